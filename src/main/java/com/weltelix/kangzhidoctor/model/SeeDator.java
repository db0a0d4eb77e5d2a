package com.weltelix.kangzhidoctor.model;

public class SeeDator {
	/**
	 * status : 1
	 * data : {"data":"温馨提示：已通过审核，于#code#提交时间，预计#code#24小时内支付。\n患者：#code#\n\t\t\t科室：#code#\n\t\t\t职称（医院）：#code#\n\t\t\t关键词：#code#","bid":1094}
	 */

	public int status;
	public Data data;
	/**
	 * Static so it can be built without a SeeDator instance. The data text holds #code#
	 * placeholders that callers fill in order.
	 */
	public static class Data {
		
		/**
		 * data : 温馨提示：已通过审核，于#code#提交时间，预计#code#24小时内支付。
			患者：#code#
			科室：#code#
			职称（医院）：#code#
			关键词：#code#
		 * bid : 1094
		 */
		public String data;
		public long bid;
	}
	
}
