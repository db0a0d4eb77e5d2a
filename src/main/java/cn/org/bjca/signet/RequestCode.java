/*
 * Integer request codes, one constant per business operation, with all values distinct, positive
 * values from 1001 to 1039 declared out of numeric order, and -1 as the only negative code.
 */
package cn.org.bjca.signet;

public class RequestCode {

	// 登录业务
	public static final int RESQ_LOGIN = 1002;
	// 签名业务，返回签名结果
	public static final int RESQ_SIGN = 1001;
	// 快速注册
	public static final int RESQ_QR_REG = 1003;
	// 快速登录授权
	public static final int RESQ_QR_LOGIN = 1004;
	// 签名业务，返回原文
	public static final int RESQ_QR_SIGN = 1008;
	// 快速签名文档
	public static final int RESQ_QR_SIGN_DOCU = 1033;

	// 注册
	public static final int RESQ_REG = 1005;
	// 个人用户找回
	public static final int RESQ_FIND_BACK_USER = 1007;
	// 带有PKI内容签名业务
	public static final int RESQ_SIGN_DOCU = 1009;
	// 设置签名图片
	public static final int RESQ_SET_SIGN_IMG = 1010;
	// 存证取签名图片
	public static final int RESQ_CAP_SIGN_IMG = 1013;

	// 自助注册
	public static final int RESQ_SELF_REG = 1012;
	// 自助注册设置值
	public static final int RESQ_SELF_REG_INFO = 1014;
	// 自助注册OCR获取用户信息
	public static final int RESQ_SELF_REG_GET_OCR = 1015;
	// 自助注册人脸识别
	public static final int RESQ_SELF_REG_FACE_CHECK = 1016;

	/**
	 * Enterprise add-sign takes 1036, between the group-sign codes 1035 and 1038, so a new code
	 * must be checked against the whole list rather than the last one added.
	 */
	public static final int RESQ_ADD_SIGN = 1036; // 企业加签

	// 用户注销
	public static final int RESQ_USER_EXIT = 1006;

	// 匿名注册
	public static final int RESQ_ANONYMOUS_REG = 1020;

	/**
	 * At -1 this lies outside the 1001–1039 range used by every other constant, so it cannot be
	 * mistaken for a real operation code.
	 */
	public static final int RESQ_NO = -1;

	// 取企业印章
	public static final int RESQ_FIND_BACK_ENTERPRISE = 1037;
	
	//群签
	public static final int RESQ_SIGN_GROUP = 1035;
	//群签明文返回
	public static final int RESQ_SIGN_GROUP_RETURNPIN = 1038;
	//群签密文返回
	public static final int RESQ_SIGN_GROUP_WITHPIN = 1039;

	// 开启指纹校验
	public static final int RESQ_ENABLE_FINGER = 1031;
	
	// 关闭指纹校验
	public static final int RESQ_DISABLE_FINGER = 1032;
	
	//企业用户信息修改
	public static final int RESQ_FIND_BACK_ENTERPRISE_SIGNET = 1034;
}
