/*
 * Callers reach it through BJCASDK.getInstance. By signature, the calls that take an Activity
 * return an int result code, while the others return nothing or answer at once with a boolean, a
 * UserBean or a String.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.entity.UserBean;

import java.util.List;

/**
 * The SDK's public calls (SDKManager does the work). Signing calls return 0 when their screen was started, else
 * 1001 no certificate, 1002 no stamp, 1003 empty input, 1004 permissions asked for, 1006 too many ids.
 */
public interface SdkInterface {

    void startDoctor(Context context, String id);

    void startUrl(Context context, String id, int model);

    int signRecipe(Activity context, String id, String dataId);

    int signBatch(Activity context, String id, List<String> dataIds);

    int qrSignRecipe(Activity context, String id, String data);

    int qrOauth(Activity context, String id, String text);

    boolean existsCert(Context context);

    UserBean getCertUser(Context context);

    String verifyStamp(Context context, String signP7Data);

    boolean clearCert(Context context);

    boolean clearPin(Context context);
}
