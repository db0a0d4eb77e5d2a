/*
 * The name, mobile number and identity card number, all kept as given. StringUtils.isChinese and
 * isCardID are the stack's checks that fit the name and idCardNum.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Page parameters of userRegiest.
 */
public class ParamUserRegiest {

	private String name;
	private String mobile;
	private String idCardNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
}
