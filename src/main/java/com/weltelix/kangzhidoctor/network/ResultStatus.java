/*
 * Defines the status codes and messages that callers compare against server responses. 200 means
 * success, and failures are negative codes grouped by thousands per area: -1xxx user, -2xxx points
 * shop, -3xxx doctor server, -4xxx other, -6xxx appointment.
 */
package com.weltelix.kangzhidoctor.network;

public enum ResultStatus {
	// 公用
	STATUS_SUCCESS(200, "success"),

	// 用户
	USER_USERNAME_OR_PASSWORD_ERROR(-1001, "密码错误"), USER_NOT_FOUND(-1002,
			"用户不存在"), USER_NOT_LOGIN(-1003, "用户未登录"), USER_CODE_ERROR(
			-1004, "验证码错误"), USER_WX_BOUND(-1006, "已绑定其他微信号"), USER_WX_NOTBOUND(
            -1007, "没有绑定微信号"), USER_PHONE_NOTBOUND(-1008, "该微信用户没有注册"), USER_EXIST(-1005, "用户已存在"),

	// 积分商城 shop
	SHOP_SECRET_ERROR(-2001, "secret异常"), SHOP_GETUSER_ERROR(-2002, "获取用户信息失败"), SHOP_CREDIT_ERROR(
			-2003, "同步积分更改数据失败"),

	// 医生APP 通过 doctor 服务端
	DOC_USERNAME_OR_PASSWORD_ERROR(-3001, "用户名或密码错误"), DOC_NOT_FOUND(-3002,
			"医生不存在"), DOC_NOT_LOGIN(-3003, "医生未登录"), DOC_CODE_ERROR(-3004,
			"验证码错误"), DOC_EXIST(-3005, "医生已存在"), TYPE_ERROR(-3006, "参数类型错误"), SYSTEM_ERROR(
			-3007, "系统异常"), DOC_DIDNT_REG(-3008, ""), ASK_ERROR(-3009,
			"医生问答参数异常"), ARTICLE_ADD_FAVORITE_ERROR(-3011, "圈子添加收藏失败"), ARTICLE_STORE_FAVORITE_EXISTS(
			-3012, "该内容已收藏"), ARTICLE_DELETE_FAVORITE_ERROR(-3013, "圈子删除收藏失败"), COMMENT_ADD_ERROR(
			-3014, "评论失败"), BINGLI_CODE_ERROR(-3015, "病例验证码异常"), BINGLI_PARAM_ERROR(
			-3016, "病例请求参数异常"), COMMENT_REPLY_ERROR(-3017, "保存评论回复异常"),

	// 其他

	STATUS_EXCEPTED_PARAMS(-4001, "请求参数异常"), STATUS_FORCED_SUSPEND(-4002, "操作失败"),

	// 预约 appointment 服务端
	DOCTOR_NOT_REG(-6001, "该医生还没有在当前时间段注册");

	/**
	 * This field is not final, so setCode can rewrite it at run time. Each constant is one shared
	 * instance, so such a change is seen everywhere, including the success check in RetrofitUtils.
	 */
	protected int code;

	protected String message;

	private ResultStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		// The message comes back as set, so a prior setMessage call on a constant changes the text
		// for every caller.
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
