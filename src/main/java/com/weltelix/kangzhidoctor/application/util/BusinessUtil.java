/*
 * Static helpers for input checks and small conversions used across screens: regex tests for
 * mobile numbers, landline numbers, area codes and mixed letter-digit strings, dp-to-pixel
 * conversion, reading a message out of a JSON reply header, and decoding image bytes. Every check
 * uses String.matches, which must match the whole string, so each pattern acts as a full-string
 * test. Null input returns false rather than throwing.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 业务常用方法
 */
public class BusinessUtil {
	/**
	 * Eleven digits: a leading 1, then a second digit from 3, 4, 5, 7, 8 or 9. "13812345678"
	 * passes and "12812345678" fails.
	 */
	private static final String telephoneRegex ="^1[345789][0-9]{9}$";//手机号正则表达式
	private static final String areaCodephoneRegex = "^(010|02\\d|0[3-9]\\d{2})";//固定电话区号正则表达式
	private static final String DIGIT_REGEX = "[0-9]+";
	private static final String Numbersletters = "^[0-9a-zA-Z]*$";
	private static final String LETTER_REGEX = "[a-zA-Z]+";
	/**
	 * Seven or eight digits starting with 2-9 and no area code, so "87654321" passes and
	 * "010-87654321" fails.
	 */
	private static final String phonehaoma = "^([2-9][0-9]{6,7})";//座机号正则表达式
	/**
	 * 方法描述:dp转px
	 */
	public static int dip2px(float dpValue,Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 验证手机号码
	 * @return
	 */
	public static boolean vertifyTelePhoneNumber(String phoneNumber){
		boolean isPhoneFlag = false;
		if(phoneNumber==null){
			return false;
		}
		if(!phoneNumber.matches(telephoneRegex)){
			return false;		
		}
		isPhoneFlag = true;
		return isPhoneFlag;
	}
	
	public static boolean PhoneNumber(String phone){
		boolean isPhoneFlag = false;
		if(phone==null){
			return false;
		}
		if(!phone.matches(phonehaoma)){
			return false;		
		}
		isPhoneFlag = true;
		return isPhoneFlag;
	}
	
	/**
	 * 仅按区号正则表达式判断
	 * @return
	 */

	public static boolean vertifyTelePhoneNumber1(String phoneNumber){
		boolean isPhoneFlag = false;
		if(phoneNumber==null){
			return false;
		}
		// Because the match is full-string, only a bare area code such as "010" or "0755" passes;
		// "01012345678" fails.
		if(!phoneNumber.matches(areaCodephoneRegex)){
			return false;
		}
		isPhoneFlag = true;
		return isPhoneFlag;
	}
	/**
	 * 方法描述:必须同时包含字母和数字
	 */
	public static boolean vertifyTeleNumbersLetters(String number){
		if(number == null){
			return false;
		}
		// The string must be letters and digits only, and then all-digit and all-letter strings
		// are rejected: "abc123" is true, "123" and "ab_1" are false. An empty string passes all
		// three tests and returns true.
		if (!number.matches(Numbersletters)) {
			return false;
		} else if (number.matches(DIGIT_REGEX)) {
			return false;
		} else if (number.matches(LETTER_REGEX)) {
			return false;
		}	
		return true;
	}
	
	/**
	 * 方法描述:解析头部信息，取出msg 信息
	 */
	public static String parseHeader(String arg){
		try {
			// Expects {"header":{"msg":...}}. Malformed text, or a missing header or msg key,
			// raises JSONException, which ends in null.
			JSONObject jsonObject = new JSONObject(arg);
			JSONObject heaJson = jsonObject.getJSONObject("header");
			return heaJson.getString("msg");
		} catch (JSONException e) {
		}
		return null;
	}
	/**
	 * 方法描述:读取服务器的图片资源
	 */
	public static Bitmap getBitmap(byte[] bytes){
		// Returns null when the bytes are not a decodable image; a null array fails on
		// bytes.length.
		return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
		
	}
}
