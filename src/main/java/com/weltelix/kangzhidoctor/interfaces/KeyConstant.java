/*
 * Holds preference key names, preference file names and string codes for order and doctor types.
 * As interface fields they are all implicitly public, static and final.
 */
package com.weltelix.kangzhidoctor.interfaces;

public interface KeyConstant {

	/**
	 * These are keys inside preference files, so changing a value hides data saved under the old
	 * key.
	 */
	String LOGIN_USER_NAME = "use_Name";
	String LOGIN_USER_ID = "use_Id";

	String LOGIN_IS_YIZHU = "is_yizhu";
	String LOGIN_HZ_DOCTOR_TYPE = "hz_doctor_type";

	String PERSONAL_TEL = "tel";
	String PERSONAL_ACCOUNT = "username";
	String PERSONAL_SEX = "sex";
	String PERSONAL_YUANTOUXIANG = "yuantouxiang";
	String PERSON_TOKEN = "token";
	String YIN_DAO1 = "yindao1";
	String YIN_DAO2 = "yindao2";
	String YIN_DAO3 = "yindao3";
	String YIN_DAO4 = "yindao4";
	String YIN_DAO5 = "yindao5";

	/**
	 * The codes are the strings 1 through 8, not ints.
	 */
	interface OrderType {
		String IMAGE_TEXT = "1";//图文
		String TELEPHONE = "2";//电话
		String PRIVATE_DOCTOR = "3";//私人
		String REGISTER = "4";//挂号
		String OUTPATIENT = "5";//门诊
		String ANSWER = "6";//公开问答
		String PRESCRIPTION = "7";//处方
		String VIDEO = "8";//视频
	}


	/**
	 * Each value names a preference file on disk. Changing any value, including hosiptal, leaves
	 * data saved under the old name unread.
	 */
	interface SharedPreferencesName {
		// 个人信息数据
		String LOG_INFO = "log_Id_Name";
		String SP = "sp";
		String PERSON = "person";
		String YANZHENG_FILE = "yanzheng_file";
		String USE_MY_PERSONAL = "use_myPersona";
		String CITY = "city";
		String HOSPITAL = "hosiptal";
		String DEPARTMENT = "department";
		String INFIRMARY = "infirmary";
		String CAPITAL = "capital";
		String PHONE = "phone";
		String PHONE_HAO = "phone_hao";
		String RENZHENG_STATUS = "renzhengStatus";

		String YIN_DAO_INFO = "yindao_info";

		String OPINION_BIZ = "OpinionBiz";
		String MT_CONFIG = "mt_config";

		String YUAN_JING_LONG = "Yuanjinglong";
		String SC = "sc";
		String USER_ID = "user_id";

		String EM_SP_AT_MESSAGE = "EM_SP_AT_MESSAGE";

		String POLIS = "polis";
		String POST = "post";
		String WENZHENG_QR_CODE = "wenzheng_qrcode";
		String USE_TWO_DIMENTION = "use_two_dimension";

	}

	/**
	 * The codes are the strings 0 to 2.
	 */
	interface HzType {
		String DOCTOR_NORMAL = "0";//普通医生
		String DOCTOR_PATHOLOGY = "1";//病理医生
		String DOCTOR_EXPERT = "2";//专家专升助
	}
}
