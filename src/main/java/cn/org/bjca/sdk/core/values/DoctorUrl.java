/*
 * Each address is SERVER plus a fixed path, built fresh on every call. SERVER ends with a slash,
 * so the paths start without one. getXbyUrl returns the SIGNET base as is.
 */
package cn.org.bjca.sdk.core.values;

import android.content.Context;

/**
 * Addresses of the doctor certificate service (the certificate pages and the recipe, binding and OAuth
 * requests) and of the signet service the soft certificate lives on.
 */
public final class DoctorUrl {

    private static final String SERVER = "http://ywq.signet.example/am/";
    private static final String SIGNET = "http://mssp.signet.example/MSSPServer/";

    private static DoctorUrl instance;

    private DoctorUrl() {
    }

    /**
     * A lazy, synchronized singleton. The context is not kept and the instance has no fields, so
     * every caller gets the same answers.
     */
    public static synchronized DoctorUrl getInstance(Context context) {
        if (instance == null) {
            instance = new DoctorUrl();
        }
        return instance;
    }

    /** The certificate pages (download, recover, stamp, details), shown by CertMainActivity. */
    public String getDoctorPage() {
        return SERVER + "h5/index.html";
    }

    public String getSignRequestInfo() {
        return SERVER + "v1/recipe/signRequestInfo";
    }

    public String verifySigned() {
        return SERVER + "v1/recipe/verifySigned";
    }

    public String getBatchSignId() {
        return SERVER + "v1/recipe/batchSignId";
    }

    public String verifyBatchSignedDatas() {
        return SERVER + "v1/recipe/verifyBatchSignedDatas";
    }

    public String getBindDevice() {
        return SERVER + "v1/device/bind";
    }

    public String getOAuthToken() {
        return SERVER + "v1/oauth/token";
    }

    public String getXbyUrl() {
        return SIGNET;
    }
}
