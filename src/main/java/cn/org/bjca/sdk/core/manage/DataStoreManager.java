/*
 * Persists SDK state in three private SharedPreferences files. BIND_FILE holds the binding flag,
 * server cookie, certificate style and the PIN flag with the encrypted PIN; USER_FILE holds the
 * user's ids and stamp data; APP_RECORD_FILE holds the app id and open id. Every accessor opens
 * its file from the given Context and each write builds an editor and commits synchronously, so no
 * state is cached in memory between calls. Readers return fixed defaults when a key was never
 * written, and the clear methods differ in how much they remove.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.entity.UserInnerEntity;

/**
 * 持久化功能
 */
public class DataStoreManager {

    /**
     * SharedPreferences文件名称
     */
    private static final String BIND_FILE = "bind_file";
    /**
     * USER_FILE is rewritten as a whole by setUser, so any key stored here outside setUser is lost
     * on the next user save.
     */
    private static final String USER_FILE = "user_file";
    private static final String APP_RECORD_FILE = "app_record_file";

    /****************************************
     * Bind SharedPreferences 相应的key
     ***************************************/
    private static final String IS_BIND_SUCCESS = "isBindSuccess";
    /**
     * Changing any of these key strings makes values already saved under the old string
     * unreadable.
     */
    private static final String DATA_COOKIE = "SET_COOKIE";
    private static final String CERT_STYLE = "CERT_STYLE";
    private static final String ENCRYPT_PIN = "ENCRTPT_PIN";
    private static final String PIN_BIND_FLAG = "PIN_FLAG";

    /****************************************
     * APP信息 SharedPreferences 相应的key
     ***************************************/
    private static final String APPID_INFO = "appIdInfo";
    private static final String OPEN_ID = "openId";

    /****************************************
     * User SharedPreferences 相应的key
     ***************************************/
    private static final String MSSP_ID = "msspId";
    private static final String ALIAS = "alias";
    private static final String STAMP_PIC = "stampPic";
    private static final String STAMP_VALUE = "stampValue";

    /**
     * Cookie存取器
     *
     * @param context
     * @param cookie
     * @return
     */
    public static boolean setCookie(Context context, String cookie) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DATA_COOKIE, cookie);
        // Returns the commit result, so false means the cookie was not written to disk.
        return editor.commit();
    }

    public static String getCookie(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        // Null when no cookie was saved; StampChecker then skips the cookie and falls back to the
        // local stamp value.
        return sharedPreferences.getString(DATA_COOKIE, null);
    }

    /**
     * PIN存取器
     *
     * @param context
     * @param flag
     * @param encryptPIN
     */
    public static void setWsecxPreferences(Context context, String flag, String encryptPIN) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Flag and encrypted PIN are written in one commit, so they are updated together.
        editor.putString(PIN_BIND_FLAG, flag);
        editor.putString(ENCRYPT_PIN, encryptPIN);
        editor.commit();
    }

    public static String getPINFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        // Defaults to "0" when setWsecxPreferences has never run, while getEncryptPIN defaults to
        // an empty string.
        return sharedPreferences.getString(PIN_BIND_FLAG, "0");
    }

    public static String getEncryptPIN(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ENCRYPT_PIN, "");
    }

    /**
     * 证书类型存取器
     *
     * @param context
     * @param mode    0 - 硬件， 1 - 云证书
     */
    public static void setCertStyle(Context context, int mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CERT_STYLE, mode);
        editor.commit();
    }

    public static int getCertStyle(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        // Returns -1 when no style was stored; CertManager.getCertStrategy maps only 0 and 1 to a
        // provider, so -1 or any other value yields null there.
        return sharedPreferences.getInt(CERT_STYLE, -1);
    }

    /**
     * 绑定信息存取器
     *
     * @param context
     * @param isSuccess
     */
    public static void setBind(Context context, boolean isSuccess) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_BIND_SUCCESS, isSuccess);
        editor.commit();
    }

    public static boolean isBind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_BIND_SUCCESS, false);
    }

    public static boolean clearAllBind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in BIND_FILE, including cookie, certificate style and PIN data,
        // whereas clearBind only resets the flag.
        editor.clear();
        return editor.commit();
    }

    public static boolean clearBind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BIND_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes false instead of removing the key; cookie, certificate style and PIN entries
        // stay, so a provider can still be chosen after a reset.
        editor.putBoolean(IS_BIND_SUCCESS, false);
        return editor.commit();
    }

    /**
     * 印章信息存取器
     *
     * @param context
     * @param pic
     * @param value
     * @return
     */
    public static boolean setStamp(Context context, String pic, String value) {
        // getUser always builds a new entity, so this reads all four user fields, changes the
        // stamp pair and writes the whole record back through setUser, keeping msspId and alias.
        UserInnerEntity userInnerEntity = getUser(context);
        if (userInnerEntity == null) return false;
        userInnerEntity.setStampValue(value);
        userInnerEntity.setStampPic(pic);
        return setUser(context, userInnerEntity);
    }

    public static String getStampPic(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(STAMP_PIC, null);
    }

    public static String getStampValue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(STAMP_VALUE, null);
    }

    /**
     * 用户信息存取器
     *
     * @param context
     * @param user
     * @return
     * @throws NullPointerException
     */
    public static boolean setUser(Context context, UserInnerEntity user) throws NullPointerException {
        if (user == null) {
            throw new NullPointerException("UserInnerEntity can not be null!");
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // This first commit empties USER_FILE at once, so keys not set below do not survive;
            // the puts that follow go into the same editor and are persisted by the second commit.
            // A null field is stored as a removal, since putString with null acts like remove.
            editor.clear().commit();
            editor.putString(MSSP_ID, user.getMsspId());
            editor.putString(ALIAS, user.getAlias());
            editor.putString(STAMP_PIC, user.getStampPic());
            editor.putString(STAMP_VALUE, user.getStampValue());
            return editor.commit();
        }
    }

    public static UserInnerEntity getUser(Context context) {
        // Missing keys come back as null fields; the returned entity is never null, even when
        // nothing was saved.
        UserInnerEntity user = new UserInnerEntity();
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        String msspId = sharedPreferences.getString(MSSP_ID, null);
        String alias = sharedPreferences.getString(ALIAS, null);
        String stampPic = sharedPreferences.getString(STAMP_PIC, null);
        String stampValue = sharedPreferences.getString(STAMP_VALUE, null);
        user.setMsspId(msspId);
        user.setAlias(alias);
        user.setStampPic(stampPic);
        user.setStampValue(stampValue);

        return user;
    }

    public static boolean clearUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return editor.clear().commit();
    }

    public static String getMsspId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(MSSP_ID, null);
    }

    /**
     * 应用信息存取器
     *
     * @param context
     * @return
     */
    public static String getAppId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
        // Null until saveAppId has stored a value; SignetSdkProvider passes this value straight to
        // the SDK instance.
        return sharedPreferences.getString(APPID_INFO, null);
    }

    public static void saveAppId(Context context, String appInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(APPID_INFO, appInfo);
        // The commit result is discarded, so a failed write is not reported to the caller.
        editor.commit();
    }

    public static String getOpenId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(OPEN_ID, null);
    }

    public static void saveOpenId(Context context, String openId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(OPEN_ID, openId);
        editor.commit();
    }

    /**
     * 清除所有SP
     *
     * @param context
     */
    public static void clearAllData(Context context) {
        SharedPreferences sharedPreferences = null;
        SharedPreferences.Editor editor = null;
        // Each of the three files is cleared with its own commit, so a failure part way leaves
        // earlier files cleared and later ones intact; no commit result is checked.
        sharedPreferences = context.getSharedPreferences(APP_RECORD_FILE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();

        clearUser(context);
        clearAllBind(context);
    }
}
