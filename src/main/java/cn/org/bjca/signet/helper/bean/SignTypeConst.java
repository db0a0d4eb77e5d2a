package cn.org.bjca.signet.helper.bean;

/**
 * 签名请求类型
 */
public class SignTypeConst {
	/**
	 * 签名请求类型：身份认证签名
	 */
	public static final String AUTH = "AUTH";
	/**
	 * 签名请求类型：数字签名请求
	 */
	public static final String SIGN = "SIGN";
}
