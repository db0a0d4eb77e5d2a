/*
 * Gathers server result codes, relative request paths, host roots, fixed strings and one helper
 * that builds the file provider authority from the package name. Most paths end in a question mark
 * or an equals sign, so query text can be appended straight after them. They are joined to a root
 * that ends in a slash.
 */
package com.weltelix.kangzhidoctor.interfaces;

import android.content.Context;

public class Constants {
    /**
     * These four codes are numbers. STATUS_SUCCESS below holds the same success value as text, so
     * the two must change together.
     */
    public static final int RESULT_SUCCESS = 10000;
    public static final int RESULT_PARAMS_EXCEPTION = 30001;
    public static final int RESULT_DATA_NOT_FOUND = 30002;
    public static final int RESULT_OPERATION_ERROR = 30003;
	public static final String MESSAGE_NUM = "app/kzfound/notMessageNumber?";
    public static final String KZ_COLLAGE_LIST = "app/kzfound/Kangzhixueyuan?";
	public static final String TUIJIAN_LIST = "app/kzfound/tuiji";
    /**
     * Ends with day= so a day value can be appended directly.
     */
    public static final String ZHUANJIA_LIST = "app/kzfound/todaydoc?day=";
    public static final String LUNWEN_LIST = "app/kzfound/the?";
    public static final String CASE_LIST = "app/kzfound/medicalrecord?";
    public static final String ALLCASE_LIST = "app/kzfound/thisbingli?";
	public static final String AD_INFO = "app/kzapi/ad?";
    public static final String POST_CHANNELID = "app/kzapi/addToken?";
    public static final String NOTIFICATION_LIST = "app/kzuser/docPush?";
    public static final String SYSTEM_NOTIFICATION = "app/kzuser/pushList?";
    /**
     * Unlike KZ_COLLAGE_LIST, this path has no app/ prefix, so the two reach different URLs.
     */
    public static final String COLLAGE_LIST = "kzfound/Kangzhixueyuan?";
    public static final String SEARCH_HOSPITAL = "app/kzyisheng/searchHospital?";
    public static final String OFFICE = "app/kzyisheng/keshito";
    public static final String ADD_HOSPITAL = "app/kzyisheng/addHospital?";
    public static final String ADD_FFRIENDS = "app/kzfound/addfriends?";
    public static final String ADD_TAOLUN = "app/kzfound/addtaolun";
    public static final String POST_COMMENT = "app/kzfound/addpinglun?";
    public static final String WAP_ZAN = "app/kzfound/zan?";
    public static final String WAP_SHOUCANG = "app/kzfound/collection?";
    public static final String GET_COMMENT_LIST = "app/kzfound/pinglunlist?";
    public static final String GET_CHAT_INFO = "app/kzfound/chatinfo?";
    public static final String SEND_MESSAGE = "app/kzfound/sendmessage?";
    /**
     * Same value as ADD_FFRIENDS.
     */
    public static final String GET_FRIENDS_HID = "app/kzfound/addfriends?";
    /**
     * The trailing space lets an amount follow directly.
     */
    public static final String ICON_RMB = "¥ ";
    public static final String STATUS_KEY = "status";
    public static final String DATA_KEY = "data";
    public static final String SUCCESS = "success";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String STATUS_SUCCESS = "10000";


    /**
     * For a context whose package name is a.b this returns a.b.fileprovider. It must equal the
     * FileProvider authority declared in the manifest, or URI lookups fail.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static final String URL_UPDATE_APK = "http://www.clinic-app.example/app/kzyisheng/versionnumber";
    public static final String PINGLUN_DETAIL = "app/kzfound/pingluncontent?";
    public static final String HUANZHE_LIST = "app/kzfound/";

	public static final String JPUSH_ALIA = "docuid_";
	
	/**
	 * These roots have no trailing slash, which suits paths that begin with one, like those in the
	 * API interfaces. DOMAIN_ID and HZ_DOMAIN_ID below do end with a slash, so the relative paths
	 * above can be joined to them.
	 */
	public static final String ENDPOINT = "http://www.clinic-app.example";
	public static final String HZ_ENDPOINT = "http://hz.clinic-app.example";
	public static final String IMG_ENDPOINT = "https://img.clinic-app.example";

    public static final String LUNWEN_WAP_LIST = "kzwap/content?id=";
    public static final String BINGLI_WAP_LIST = "kzwap/bingli?bid=";

    public static final String DOMAIN_ID = "http://www.clinic-app.example/";
    public static final String HZ_DOMAIN_ID = "http://hz.clinic-app.example/";
}
