/*
 * Shared constants: Intent extra names exchanged with the signing activity, the package, activity
 * and service names of the signing component, parameter keys for anonymous users, batch signing
 * and identity data, and a few status values. SIGNET_REQUEST and SIGNET_REQUEST_CODE hold the same
 * name, requestCode, so either one reads the same extra. The extra names resultCode, errMsg,
 * signId, signData, signDatas, cert and userPin match the literal names CommonSigner writes, and
 * APPUtils.onSuccess depends on that match. Most uppercase parameter keys hold their own names as
 * values.
 */
package cn.org.bjca.signet.sdk;

public class MSSPConst {
	
	/** 调试数据  开始*/
	public static String REMOTE_LOGIN_PAGE = "http://" + System.getProperty("signet.debug.host", "192.168.136.191:8080") + "/hosp/index.html";	// 登录界面
	/**
	 * Both remote pages take their host from the signet.debug.host system property, with a
	 * built-in fallback. They are non-final and computed once at class load, so changing the
	 * property later has no effect unless the fields are reassigned. The sign page differs only by
	 * its #/sign fragment.
	 */
	public static String REMOTE_SIGN_PAGE = "http://" + System.getProperty("signet.debug.host", "192.168.136.191:8080") + "/hosp/index.html#/sign";  // 远程签名界面 
	/** 调试数据  结束*/

	/**签章详情库的包名**/
	public static final String SIGNET_PACKAGENAME = "cn.org.bjca.signet";

	/**签章详情库的类名**/
	public static final String SIGNET_CLASSNAME = "cn.org.bjca.signet.main.MSSPMainActivity";
	
	/**隐藏签章详情库的包名**/
	public static final String HIDE_APP = "bjca.xby.app";
	
	/**TAG log标识符**/
	public static final String TAG = "SignetLog";
	
	/**调用请求库后，返回的请求code**/
	public static final String SIGNET_REQUEST_CODE = "requestCode";
	
	/** 请求标识码**/
	public static final String SIGNET_REQUEST = "requestCode";
	
	/**调用请求库后，返回的返回码**/
	public static final String SIGNET_RESULT_CODE = "resultCode";
	
	/**签名结果信息**/
	public static final String SIGNET_RESULT_MSG = "errMsg";
	
	/**签名绑定号**/
	public static final String SIGNET_SIGNID = "signId";
	
	/**用户PIN码**/
	public static final String SIGNET_USERPIN = "userPin";
	
	/**用户私钥签名后的数据**/
	public static final String SIGNET_SIGNDATA = "signData";

	/**用户私钥签名批量上文后的数据**/
	public static final String SIGNET_SIGNDATAS = "signDatas";

	/**用户公钥数字证书**/
	public static final String SIGNET_CERT = "cert";
	
	/**用户姓名**/
	public static final String SIGNET_RESULT_NAME = "userName";
	
	/**用户手机号码**/
	public static final String SIGNET_RESULT_PHONE = "userPhoneNumber";
	
	/**用户身份证号码**/
	public static final String SIGNET_RESULT_IDNUMBER = "userIdCardNumber";
	
	/**用户签名图片b64**/
	public static final String SIGN_IMG_CODE = "signImgCode";

	/**签名请求返回MSSPid**/
	public static final String SIGNET_MSSP_ID = "msspID";
	
	
	/**匿名用户Id**/
	public static final String ANONYMOUS_USER_ID = "ANONYMOUS_USER_ID";

	/**匿名用户型**/
	public static final String ANONYMOUS_USER_TYPE = "ANONYMOUS_USER_TYPE";
	
	/**匿名用户认证码**/
	public static final String ANONYMOUS_USER_AUTH_CODE = "ANONYMOUS_USER_AUTH_CODE";
	
	/**匿名用户用户名**/
	public static final String ANONYMOUS_USER_NAME = "ANONYMOUS_USER_NAME";
	/**匿名用户注册信息**/
	public static final String ANONYMOUS_REG_INFO = "ANONYMOUS_REG_INFO";
	
	/**签名任务Id**/
	public static final String SIGN_JOB_ID = "SIGN_JOB_ID";

	/**批量签名任务Id**/
	public static final String SIGN_GROUP_ID = "SIGN_GROUP_ID";
	
	/**批量签名类型**/
	public static final String SIGN_ADD_SIGN_TYPE_SIGN = "SIGN_GROUP_TYPE_SIGN";

	/**批量上文类型**/
	public static final String SIGN_ADD_SIGN_TYPE_DATA = "SIGN_GROUP_TYPE_DATA";

	/**批量上文备注**/
	public static final String SIGN_ADD_SIGN_MEMO = "SIGN_GROUP_MEMO";

	/**批量上文策略**/
	public static final String SIGN_ADD_SIGN_POLICY = "SIGN_GROUP_POLICY";

	/**批量签名原文结构**/
	public static final String SIGN_ADD_SIGN_INFOS = "SIGN_ADD_SIGN_INFOS";
	
	/**文档id**/
	public static final String DOCU_ID = "DOCU_ID";
	
	/**激活码**/
	public static final String ACTIVE_CODE = "ACTIVE_CODE";
	
	/**证件类型**/
	public static final String ID_CARD_TYPE = "ID_CARD_TYPE";
	/**证件号码**/
	public static final String ID_CARD_NUMBER = "ID_CARD_NUMBER";
	/**证件持有者姓名**/
	public static final String USER_NAME = "USER_NAME";	
	/**企业组织代码**/
	public static final String ENTERPRISE_NUMBER = "ENTERPRISE_NUMBER";
	/**应用Id**/
	public static final String APP_ID = "APP_ID";	

	public static final String SIGN_PINCODE = "SIGN_PINCODE";

	/**签章服务类名**/	
	public static final String SIGNET_SERVICE = "cn.org.bjca.signet.service.AIDLSignet";

	/**
	 * Simple name of the service whose full class name is SIGNET_SERVICE.
	 */
	public static final String SIGNET_SERVICE_NAME = "AIDLSignet";

	/** 未知异常**/
	public static final int UNKNOW_EXCEPTION = 2998;

	/** 包名不支持 **/
	public static final int ERR_NO_PACKAGE = 3001;

	/** 验证线上保密数据成功 验证成功会返回此值 */
	public static final String VERIFY_SUCCESS = "0";

	/**
	 * APPUtils.onSuccess reads the OCR request id under the literal ocrRequestId and does not use
	 * this key.
	 */
	public static final String OCR_REQ_ID = "OCR_REQ_ID";

}
