/*
 * Carries one case record as plain fields with getters and setters: room, order and group ids,
 * times, status flags, the patient's name, sex, tel and age, plus a nested Doc holding the
 * doctor's details and IM identifier. Every scalar, including the times and the yes/no flags, is
 * kept as a String, except send, which is a boxed Integer. No method checks or converts anything;
 * each setter stores exactly what it is given and each getter returns that same value.
 */
package com.weltelix.kangzhidoctor.model;

public class HuiBingliInfo extends BaseMd<HuiBingliInfo> {
	  private String room_id;//"8707408604237585659",
	  private String addtime;//"1425874817",
	  private String endtime;
	  private String order_id;
	  /**
	   * is_bingli, is_finish, is_edit and is_blfuwu are Strings, not booleans, so callers test
	   * them by comparing text, and an unset one stays null.
	   */
	  private String  is_bingli;
	  private String  is_finish;
	  private String  order_sn;
	  private String  burl;
	  private String  group_id;
	  private String  zurl;
	  private String  is_edit;
	  private String  is_blfuwu;
	  private String  type;
	  /**
	   * Boxed, so it stays null when never set; comparing it to 1 through auto-unboxing then
	   * throws NullPointerException, while Integer.valueOf(1).equals(send) simply returns false.
	   */
	  private Integer send;// 发送处方   如果有该字段 且等于1 医生端所有的这个病人的所有处方都置为无效显示一个小标签
	  private String  statusstr;// 病例流程状态  确诊，辨证，治疗，复诊，随访
    private String id;
    private String title;
    private String name;
    private String sex;
    private String tel;
    private String age;
    /**
     * Null until setDoctorinfo runs; the getter hands back this same Doc object, so edits made
     * through it change this record.
     */
    private Doc doctorinfo;
    /**
     * Non-static inner class, so code that builds one needs an enclosing HuiBingliInfo, as in
     * record.new Doc(); its two flags are primitive booleans and read false rather than null until
     * set.
     */
    public class Doc{
        private String docid;//":"3",
        private String docname;
        private String dochyname;//":"中医",
        private String dockname;
        private String docgoodat;
        private String dochospital;
        private boolean is_tuwen;
        private boolean is_shipin;
        private String touxiang;
        private String identifier;//IM id
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		public String getTouxiang() {
			return touxiang;
		}
		public void setTouxiang(String touxiang) {
			this.touxiang = touxiang;
		}
		public String getDocid() {
			return docid;
		}
		public void setDocid(String docid) {
			this.docid = docid;
		}
		public String getDocname() {
			return docname;
		}
		public void setDocname(String docname) {
			this.docname = docname;
		}
		public String getDochyname() {
			return dochyname;
		}
		public void setDochyname(String dochyname) {
			this.dochyname = dochyname;
		}
		public String getDockname() {
		
			return dockname;
		}
		public void setDockname(String dockname) {
			this.dockname = dockname;
		}
		public String getDocgoodat() {
			return docgoodat;
		}
		public void setDocgoodat(String docgoodat) {
			this.docgoodat = docgoodat;
		}
		public String getDochospital() {
			return dochospital;
		}
		public void setDochospital(String dochospital) {
			this.dochospital = dochospital;
		}
		/**
		 * These two accessors have no get prefix and return the raw field, so each reads false
		 * until its setter runs.
		 */
		public boolean is_tuwen() {
			return is_tuwen;
		}
		public void setIs_tuwen(boolean is_tuwen) {
			this.is_tuwen = is_tuwen;
		}
		public boolean is_shipin() {
			return is_shipin;
		}
		public void setIs_shipin(boolean is_shipin) {
			this.is_shipin = is_shipin;
		}
      
        
    }
    
    
    
	public String getStatusstr() {
		return statusstr;
	}
	public void setStatusstr(String statusstr) {
		this.statusstr = statusstr;
	}
	public Integer getSend() {
		return send;
	}
	public void setSend(Integer send) {
		this.send = send;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getIs_blfuwu() {
		return is_blfuwu;
	}
	public void setIs_blfuwu(String is_blfuwu) {
		this.is_blfuwu = is_blfuwu;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getIs_bingli() {
		return is_bingli;
	}
	public void setIs_bingli(String is_bingli) {
		this.is_bingli = is_bingli;
	}
	public String getIs_finish() {
		return is_finish;
	}
	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getZurl() {
		return zurl;
	}
	public void setZurl(String zurl) {
		this.zurl = zurl;
	}
	public String getBurl() {
		return burl;
	}
	public void setBurl(String burl) {
		this.burl = burl;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getIs_edit() {
		return is_edit;
	}
	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * Returns the stored reference itself, not a copy, and null if no Doc was ever set.
	 */
	public Doc getDoctorinfo() {
		return doctorinfo;
	}
	public void setDoctorinfo(Doc doctorinfo) {
		this.doctorinfo = doctorinfo;
	}
	   
}
