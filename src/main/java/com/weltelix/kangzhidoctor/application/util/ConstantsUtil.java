/*
 * Shared constants for the app: integer codes that tell screens and activity results apart, fixed
 * Chinese prompt strings, the storage folders for camera images, action names that identify server
 * calls, server result codes, and a builder for the version object sent with requests. Everything
 * is static. Only the two File paths are non-final; they are computed once when the class loads.
 * getObj2 builds a fresh object on every call, so callers can add fields without affecting each
 * other.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.os.Environment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstantsUtil {

	
	/**
	 * These are char literals, so FLAG_SEX_MAN holds the code of '1', which is 49, and
	 * FLAG_SEX_WOMAN holds 50. They equal gender.charAt(0) for "1" and "2", not the ints 1 and 2.
	 */
	public static final int FLAG_SEX_MAN = '1';
	public static final int FLAG_SEX_WOMAN = '2';
	/** 拍照后操作类型FLAG */
	public static final int FLAG_TWO_DIMENSION = 7;
	public static final int FLAG_PHOTO = 6;
	public static final int FLAG_AGE = 5;
	public static final int FLAG_PHONE = 4;
	/**个性签名**/
	public static final int FLAG_SIGNURE = 4;
	public static final int FLAG_DISTRICT = 8;
	public static final int FLAG_BEIJING = 1;
	public static final int FLAG_SHANGHAI = 2;
	/**账户安全**/
	public static final int FLAG_ACCOUNT = 32;
	public static final int FLAG_PASSWORD = 33;
	public static final int FLAG_ABOUT_WELTELIX = 34;
	public static final int FLAG_NICK_NUMBER = 1;//更改健康号
	public static final int FLAG_CALLBACK = 35;
	public static final int FLAG_CODE = 36;
	/** 需求备注**/
	public static final int FLAG_REMARK = 101;
	public static final int FLAG_NAME = 2;
	public static final int FLAG_XIN_XI = 96;
	public static final int FLAG_SANG_CHANG = 97;
	/** 更换头像-裁剪图片钱的onActivityResult操作类型FLAG */
	public static final int FLAG_CROP_DATA = 19;
	/** 更换头像-裁剪图片钱的onActivityResult操作类型FLAG */
	public static final int FLAG_TAKE_PICTURE_DATA = 18;
	/** 更换头像-照相后的操作类型FLAG */
	public static final int FLAG_TAKE_PHOTO_DATA = 17;
	/** 个人信息注销按钮FLAG */
	public static final int FLAG_QUIT = 80;

	/** 医院注册FLAG */
	public static final int FLAG_REGISTER_HOSPITAL = 48;

	/** 科室注册FLAG */
	public static final int FLAG_REGISTER_DESK = 50;

	/** 职位注册FLAG */
	public static final int FLAG_REGISTER_POST = 52;

	/** 个人信息之医院FLAG */
	public static final int FLAG_PERSONAL_MESSAGE_HOSPITAL = 49;

	/** 个人信息之科室FLAG */
	public static final int FLAG_PERSONAL_MESSAGE_DESK = 51;

	/** 个人信息之职位FLAG */
	public static final int FLAG_PERSONAL_MESSAGE_POST = 53;

	/** 注册科室 */
	public static final String ZHUCE_KESHI = "皮肤科";
	/*
	 * 提示
	 */

		public static final String ROLE_CHOOSR ="请选择您的身份";

		public static final String YUYUE_SELECTED = "所在科室";

		public static final String VERIFICATION_MA  = "请输入验证码";

	public static final String VERIFICATION_PHONE_ZHENGQUE="请输入正确的手机号";
	public static final String DANGQIAN_PHONE_ZHENGQUE="手机号码不正确";
	public static final String PASSWORD_YIZHI = "密码请输入一致";
	public static final String PASSWORD_SIWENYISHANG="密码请输入六位以上字符";
	public static final String PASSWORD_BUWEIKONG_YUANSHI_MIMA ="请输入原始密码";

	public static final String PASSWORD_BUWEIKONG ="密码不能为空";
	public static final String PASSWORD_BUWEIKONGCHONG = "重复密码不能为空";
	public static final String GET_CODE_FIRST = "请先获取验证码";
	public static final String LOG_SUCCED = "登录成功";
	public static final String LOG_YANZHENG_SHIBAI = "登录失败";
	

	/**
	 * 拍照路径
	 */
	public static File IMAGE_CAMERA_SAVE_FILE = new File(
			Environment.getExternalStorageDirectory() + "/kangzhiskindoctor/image");
	/**
	 * Like the camera folder, this path is resolved from the external storage root when the class
	 * first loads and is not re-read. Neither path is created here, so code that writes into one
	 * must make the directories first.
	 */
	public static File IMAGE_ALBUM_CAMERA_SAVE_FILE = new File(
			Environment.getExternalStorageDirectory() + "/kangzhiskindoctorsave/image");
	/**
	 * 共有接口标识
	 */
	public static final String ACTION_REGISTER = "KB_register";
	
	/**
	 * Action identifiers. Only the string value matters at runtime, so a field can be renamed but
	 * its value should stay as it is.
	 */
	public static final String ACTION_DOCLOGIN = "docLogin";
	public static final String ACTION_LOGIN = "KB_login";
	public static final String ACTION_UPDATE_MYINFOR = "updateMyInfo";
	public static final String ACTION_CHECK_VERSION = "updateVersion";
	public static final String ACTION_MYASK = "myAsk";
	public static final String ACTION_HEAD_PIC_UPLOAD = "headPicUpload";
	public static final String ACTION_CHECK = "check";
	
	public static final String PHONE_ZHENGQUE = "请输入正确的手机号";
	
	public static final String NETWORK_LIANJIESHIBAI = "提交失败,请确认网络连接状况";

	/*
	 * 其他状态
	 */
	public static final String RESPONSE_SUCCESS = "成功";
	
	/**
	 * Result codes are Strings, so compare with equals, as in RESULT_HTTP_OK.equals(code), not
	 * with ==.
	 */
	public static final String RESULT_HTTP_OK = "10000";
	public static final String RESULT_HTTP_FAILER = "10001";
	
	/**
	 * 方法描述:透传头部
	 */
	public static JSONObject getObj2(){
		JSONObject json2 =new JSONObject();
		try {
			// org.json does not throw for this non-null key and string value, so the result is
			// always {"version":"1.0"}.
			json2.put("version","1.0");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json2;
	}
	
	public static final String ACTION_PRIVATE_IMG_SUBMIT = "KB_talkImg";
	public static final String ACTION_PRIVATE_TEXT_SUBMIT = "KB_talk";
	public static final String ACTION_PRIVATE_LETTER_INFO = "KB_letterInfo";
	
	public static final String NETWORK_EXCEPTION = "请确认网络连接状况";
	public static final String PARSE_EXCEPTION = "解析数据失败,请确认网络连接状况";
	
	
	
	/**
	 * 0x6f is 111. A request code only has to differ from the other codes handled by the same
	 * screen.
	 */
	public static final int PERMISSION_CAMERA_CODE = 0x6f;

	
}
