/*
 * Shares constants through an interface. Members are implicitly public static final, and nested
 * interfaces are implicitly static, so classes that implement them can use the names unqualified.
 * ParamConst gathers storage and intent keys, algorithm names, identity-document codes, view ids,
 * request codes and length limits. CertPolicyConst holds certificate policy values, and ErrorInfo
 * holds numeric error codes. Because these are compile-time constants, their values are copied
 * into the classes that use them. Changing one therefore needs those classes rebuilt.
 */
package cn.org.bjca.signet;

public interface BJCASignetInfo {
    /**
     * PLATFORM and SUCESS are strings, not numbers, so compare them with equals, as in
     * SUCESS.equals(code).
     */
    String PLATFORM = "1";
    String SMS_ID = "深圳卫计委";
    /**
     * The standard Android broadcast action for an incoming SMS; a receiver filter must match it
     * exactly.
     */
    String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    String SP = "signet";
    String SUCESS = "0";

    public interface ParamConst {
        /**
         * An int, unlike most members here, which are strings.
         */
        int TIME_OUT = 20000;

        String CERT = "cert";
        String RSA_SIGN_CERT = "RSA_SIGN_CERT";
        String SM2_SIGN_CERT = "SM2_SIGN_CERT";

        String RSA_LOGIN_CERT = "RSA_LOGIN_CERT";
        String SM2_LOGIN_CERT = "SM2_LOGIN_CERT";

        /**
         * These algorithm names are lowercase. ALGO_RSA, RSA_CERT and KEY_TYPE_RSA all equal
         * "rsa", so they compare equal to each other. They differ in case from CertPolicyConst's
         * "RSA" and "SM2", so matching across the two groups needs equalsIgnoreCase.
         */
        String ALGO_RSA = "rsa";
        String ALGO_SHA1_RSA = "sha1withrsa";
        String ALGO_SHA1 = "sha1";
        String ALGO_SHA256_RSA = "sha256withrsa";
        String ALGO_SHA256 = "sha256";

        String ALGO_SM2 = "sm2";
        String ALGO_SM3 = "sm3";
        String ALGO_SM3_SM2 = "sm3withsm2";

        String MSSP_ID = "mssp_id";

        String SIGN_DATA = "signData";

        String RSA_CERT = "rsa";

        String SM2_CERT = "sm2";

        /**
         * Two-letter document type codes. SF below repeats IDCARD_TYPE_SF with the same value.
         */
        String IDCARD_TYPE_SF = "SF"; //身份证
        String IDCARD_TYPE_JG = "JG"; //军官证
        String IDCARD_TYPE_JL = "JL"; // 居留证
        String IDCARD_TYPE_JI = "JI"; // 基金证
        String IDCARD_TYPE_SG = "SG"; // 士官证
        String IDCARD_TYPE_HK = "HK"; //港澳台来往内地通行证
        String IDCARD_TYPE_SB = "SB"; // 义务兵证
        String IDCARD_TYPE_WZ = "WZ"; // 武装警察证
        String IDCARD_TYPE_HZ = "HZ"; // 海外/华侨
        /**
         * Contains | and *, which are regex metacharacters. Passing it straight to String.split
         * would not split on this literal, so quote it first with Pattern.quote.
         */
        String OCR_ID_SPLIT = "|*|";


        String SF = "SF";

        /**
         * Each window's ids share a leading hex digit: 0x6 here, then 0x2, 0x4, 0x5 and 0x3. This
         * keeps ids from different windows apart. New ids should keep their group's prefix.
         */
        int fwin_id_title = 0x60000001;
        int fwin_id_finger = 0x60000002;
        int fwin_id_finger_fail = 0x60000003;
        int fwin_id_finger_tip = 0x60000004;
        int fwin_id_btn = 0x60000005;

        /**
         * Numbering does not follow declaration order here (btn_pos is 3, close is 4), and the
         * same holds in the pop group. Check the whole group for a free value before adding one.
         */
        int tipWin_id_txv_title = 0x20000001;
        int tipWin_id_txv_msg = 0x20000002;
        int tipWin_id_txv_close = 0x20000004;
        int tipWin_id_btn_pos = 0x20000003;

        int conWin_id_title = 0x40000001;
        int conWin_id_message = 0x40000002;
        int conWin_id_btn_confirm = 0x40000003;
        int conWin_id_btn_cancel = 0x40000004;
        int conWin_id_close = 0x40000005;

        int selectWin_id_txv_title = 0x50000001;
        int selectWin_id_txv_msg = 0x50000002;
        int selectWin_id_btn_pos = 0x50000003;
        int selectWin_id_btn_neg = 0x50000004;
        int selectWin_id_txv_close = 0x50000005;

        int pop_id_title = 0x30000001;
        int pop_id_message = 0x30000003;
        int pop_id_line_one = 0x30000002;
        int pop_id_line_two = 0x30000004;
        int pop_id_edt = 0x30000007;
        int pop_id_btn_confirm = 0x30000005;
        int pop_id_layout = 0x30000006;
        int pop_id_btn_forget = 0x30000008;
        int pop_id_close = 0x30000009;

        String MSSP_DIALOG_TITLE = "MSSP TIPS";
        String MSSP_WARNING = "MSSP WARNING";
        String SIGNET_ERROR_MSG = "errMsg";
        String ANDROID_OS = "Android ";
        String RESULT_CODE = "resultCode";
        /**
         * Held as a string, so it must be parsed before it can be used as a number, e.g.
         * Integer.parseInt gives 16.
         */
        String AUTH_KEY_LENGTH = "16";
        String SIGNET_REQUEST_CODE = "requestCode";
        String KEY_TYPE_RSA = "rsa";
        String KEY_TYPE_SM2 = "sm2";

        String KEY_APP_ID = "KEY_APP_ID";
        String KEY_MSSP_ID = "KEY_MSSP_ID";
        String KEY_USER_LIST = "KEY_USER_LIST";
        String KEY_SEED_RANDOM = "KEY_SEED_RANDOM";

        String KEY_SIGN_SM2 = "KEY_SIGN_SM2";
        String KEY_SIGN_RSA = "KEY_SIGN_RSA";

        String KEY_LOGIN_SM2 = "KEY_LOGIN_SM2";
        String KEY_LOGIN_RSA = "KEY_LOGIN_RSA";

        String KEY_SERV_URL = "KEY_SERV_URL";

        String KEY_USER_ID = "KEY_USER_ID";
        String KEY_USER_NAME = "KEY_USER_NAME";
        String KEY_USER_MOBILE = "KEY_USER_MOBILE";
        String KEY_FINGER_ENC_RESULT = "KEY_FINGER_ENC_RESULT";
        String KEY_FINGER_IV = "KEY_FINGER_IV";
        String KEY_OCR_REQUEST_ID = "ocrRequestId";
        String KEY_OCR_NAME = "ocrName";
        String KEY_OCR_CARD_NUMBER = "ocrCardNumber";
        String KEY_OCR_PERIOD = "ocrPeriod";
        String KEY_OCR_COMPANY_NAME = "ocrCompanyName";
        String KEY_OCR_COMPANY_OWNER = "ocrCompanyOwner";
        String KEY_OCR_COMPANY_TAX_NUMBER = "ocrCompanyTaxNumber";
        String KEY_OCR_COMPANY_OWNER_PHONE = "ocrCompanyOwnerPhone";

        String KEY_USER_IDNUM_INFO = "KEY_USER_IDNUM_INFO";
        String KEY_USER_NAME_INFO = "KEY_USER_NAME_INFO";
        String KEY_USER_PERIOD_INFO = "KEY_USER_PERIOD_INFO";

        String KEY_SIGN_IMAGE = "KEY_SIGN_IMAGE";
        String KEY_CLIENT_RSA_RANDOM = "KEY_CLIENT_RSA_RANDOM";
        String KEY_CLIENT_SM2_RANDOM = "KEY_CLIENT_SM2_RANDOM";
        String KEY_LOGIN_RANDOM = "KEY_LOGIN_RANDOM";

        String KEY_NO_CERT_FLAG = "KEY_NO_CERT_FLAG";

        /**
         * The data-URI prefix for PNG. Prepending it to Base64 image bytes gives a string that can
         * be used directly as an image source.
         */
        String SIGN_IMG_PREFIX = "data:image/png;base64,";

        String SCAN_TYPE = "SCAN_TYPE";
        String USER_NAME = "USER_NAME";
        String USER_INFO = "USER_INFO";
        String QR_ERR_TYPE = "QR_ERR_TYPEQR_ERR_TYPE";
        String ACTIVE_CODE = "ACTIVE_CODE";
        String PARAM_MSSP_ID = "YOUR_MSSP_ID";
        String SIGN_USERPIN ="userPin";

        String TEMP_KEY_SIGN_RSA = "TEMP_KEY_SIGN_RSA";
        String TEMP_KEY_SIGN_SM2 = "TEMP_KEY_SIGN_SM2";
        String TEMP_KEY_LOGIN_RSA = "TEMP_KEY_LOGIN_RSA";
        String TEMP_KEY_LOGIN_SM2 = "TEMP_KEY_LOGIN_SM2";
        String TEMP_KEY_LOGIN_RANDOM = "TEMP_KEY_LOGIN_RANDOM";
        String TEMP_KEY_ACCESSTOKEN = "TEMP_KEY_ACCESSTOKEN";
        String TEMP_KEY_MSSPID = "TEMP_KEY_MSSPID";
        String TEMP_KEY_ACTIVE_PARAM = "TEMP_KEY_ACTIVE_PARAM";
        String TMP_HEAD_RANDOM = "TMP_HEAD_RANDOM";
        String TMP_POSPIC_RANDOM = "TMP_POSPIC_RANDOM";
        String TMP_NEGPIC_RANDOM = "TMP_NEGPIC_RANDOM";
        String KEY_IDCARD_HEAD_CODE = "KEY_IDCARD_HEAD_CODE";
        String KEY_LIVE_CHECK_BEST_IMG = "KEY_LIVE_CHECK_BEST_IMG";
        String SIGN_JOB_ID = "SIGN_JOB_ID";

        String SIGN_TYPE_AUTH = "AUTH";

        int REQ_DOCULISI_START = 0;
        int REQ_DOCULIST_STEP = 10;
        /**
         * Activity request and result codes 301 to 305. They must stay distinct from one another
         * to be told apart in a result callback.
         */
        int REQ_MAIN_QRSCAN = 301;
        int BACK_QRSCAN_MAIN = 302;
        int BACK_QRSCAN_MAIN_FAIL = 303;

        int REQ_MAIN_QRSCAN_ACTIVE = 304;
        int REQ_MAIN_QRSCAN_DOCUID = 305;

        String SIGN_GROUP_ID = "SIGN_GROUP_ID";

        String DATA_TYPE_HASH = "HASH";
        String DATA_TYPE_TEXT = "TEXT";

        String SIGN_ADD_SIGN_MEMO = "SIGN_GROUP_MEMO";
        String SIGN_ADD_SIGN_POLICY = "SIGN_GROUP_POLICY";
        String SIGN_ADD_SIGN_TYPE_DATA = "SIGN_GROUP_TYPE_DATA";
        String SIGN_ADD_SIGN_TYPE_SIGN = "SIGN_GROUP_TYPE_SIGN";
        String SIGN_ADD_SIGN_INFOS = "SIGN_ADD_SIGN_INFOS";

        String ENTERPRISE_NUMBER = "ENTERPRISE_NUMBER";
        String DOCU_STATUS_SIGNED = "USER_SIGN_FINISH";
        String DOCU_STATUS_UNSIGNED = "WAITING_USER_SIGN_NOTIFYED";
        String DOCU_ID = "DOCU_ID";
        String APP_ID = "APP_ID";
        String APP_VERSION = "YWQ_SDK";
        String SIGN_ID = "signId";
        String SIGN_DATA_LIST = "signDatas";

        String ID_CARD_TYPE = "ID_CARD_TYPE";
        String ID_CARD_NUMBER = "ID_CARD_NUMBER";
        String KEY_TMP_PIN = "KEY_TMP_PIN";
        String CLEAR_DATA = "CLEAR_DATA";
        String CLIENT_APP_LOGIN = "CLIENT_APP_LOGIN";
        String CLIENT_SYS_LOGIN = "CLIENT_SYS_LOGIN";
        String FINGER_SET_CALLBACK = "FingerSetCallBack";
        String FINGER_CANCEL_CALLBACK = "FingerCancelCallBack";

        /**
         * The SMS code is 6 characters long, and PIN length is bounded by 6 and 12. OTP_LENGTH and
         * PIN_MIN_LENGTH share a value but are separate settings.
         */
        int OTP_LENGTH = 6;     //短信码长度
        int PIN_MIN_LENGTH = 6; //PIN码最小长度
        int PIN_MAX_LENGTH = 12; //PIN码最大长度

        /**
         * A string, so compare it as text.
         */
        String SDK_VERSION_NUM = "2.0";   //当前项目版本号

        String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    }

    public interface CertPolicyConst {
        /**
         * Policy values are uppercase; CP_AUTH_TYPE equals ParamConst.SIGN_TYPE_AUTH, since both
         * are "AUTH".
         */
        String CERT_POLICY = "CERT_POLICY"; //用户证书策略

        String CERT_POLICY_COUNT = "CERT_POLICY_COUNT"; //用户证书策略个数

        String CP_SIGN_TYPE = "SIGN"; //用户证书策略（签名）

        String CP_AUTH_TYPE = "AUTH"; //用户证书策略（认证）

        String CP_NO_PIN = "NO_PIN"; //用户证书策略（免pin）
        String CP_USE_PIN = "USE_PIN"; //用户证书策略（使用pin）

        String CP_ALGO_RSA = "RSA"; //用户证书策略对应证书 算法为RSA的证书
        String CP_ALGO_SM2 = "SM2"; //用户证书策略对应证书 算法为SM2的证书
    }

    public interface ErrorInfo {
        /**
         * Most codes are offsets from this base: CERT_ERROR is 2000 + 5 = 2005, and the series
         * runs from 2002 to 2010. SIGNETFACTORY_EXCEPTION is the literal 2001, so it does not move
         * if the base changes.
         */
        public static final int ERROR_INFO_BEGIN = 2000;

        int SIGNETFACTORY_EXCEPTION = 2001; //实例化BJSignetAction异常
        int CLIENT_CIPHER_ERROR = ERROR_INFO_BEGIN + 2; //客户端密码相关错误
        int PARAM_ERROR = ERROR_INFO_BEGIN + 3; //请求参数错误
        int DEVICE_INFO_ERROR = ERROR_INFO_BEGIN + 4; //设备指纹相关错误
        int CERT_ERROR = ERROR_INFO_BEGIN + 5; //证书相关错误
        int View_TO_APP_ERROR = ERROR_INFO_BEGIN + 6; //View与APP交互失败

        int USERACTIVE_ERROR = ERROR_INFO_BEGIN + 7; //用户激活失败
        int REQUEST_CERT_ERROR = ERROR_INFO_BEGIN + 8; //申请证书失败
        int READ_USERCERT_ERROR = ERROR_INFO_BEGIN + 9; //读取用户证书失败
        int USERCERT_PRASE_ERROR = ERROR_INFO_BEGIN + 10; //准备用户证书失败

        //server异常返回
        int SERVER_RETURN_ERROR = 2100;

        //网络通讯异常
        int NETWORK_ERROR = 2101;
        int SSL_ERROR = 2102;

        /**
         * The catch-all codes sit at the top of the range, at 2998 and 2999.
         */
        int UNIMPL_METHOD = 2999; //请求的方法名不存在

        int UNKNOW_EXCEPTION = 2998; // 未知异常
    }

}
