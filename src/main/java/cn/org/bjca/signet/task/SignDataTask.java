/*
 * Signs a pending request's data in the background with the user's PIN, then reports the result on
 * the UI thread. The constructor stores the request, token, PIN and request code; onPreExecute
 * shows a progress dialog; doInBackground calls SignDataUtil.signData; onPostExecute closes the
 * dialog and either finishes the signing or shows a retry/back prompt. The retry path rebuilds the
 * right signing dialog from certificate policies held in DeviceStore under keys suffixed with
 * userMmspID.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.CertPolicy;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

public class SignDataTask extends AsyncTask<Void, Void, Boolean> {

    private String userMmspID;

    /**
     * Supplies the algorithm policy, job ID, data, data type and sign type, read both in the
     * background and again on the UI thread.
     */
    private UserGetSignDataResponse signDataBean;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible to the UI-thread callback.
     */
    private String mErrMsg;

    private String mUserPin;
    private ProgressDialog progressDialog;

    private WebView contentWebView;
    private String mToken;
    /**
     * A value of -1 makes success end with a toast only and makes "back" just hide the prompt.
     */
    private int mIntentRequestCode;

    /**
     * Set only when signing succeeds; passed to signDataBack.
     */
    private String mSignature;
    private String mSignType;

    private Activity activity;

    public SignDataTask() {
    }


    public SignDataTask(String userMmspID, WebView contentWebView, Activity activity, UserGetSignDataResponse signDataBean, String mToken, int mIntentRequestCode, String mUserPin) {
        this.userMmspID = userMmspID;
        this.signDataBean = signDataBean;
        this.contentWebView = contentWebView;
        this.mToken = mToken;
        this.mUserPin = mUserPin;
        this.mIntentRequestCode = mIntentRequestCode;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the work starts and closed in onPostExecute whatever the
        // outcome.
        progressDialog = DialogUtils.showProcessDialog(activity, "请稍候...");
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Captured before the PIN check so the retry handler has the sign type even when the
            // PIN was empty.
            mSignType = signDataBean.getSignType();
            // An empty PIN fails at once without reaching the signer, and the message sets the
            // prompt text.
            if (StringUtils.isEmpty(mUserPin)) {
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            mSignature = SignDataUtil.signData(userMmspID, mToken, signDataBean.getAlgoPolicy(), signDataBean.getSignDataJobID(),
                    signDataBean.getData(), mUserPin, signDataBean.getDataType(), signDataBean.getSignType());
            return true;
        } catch (SignetException e) {
            mErrMsg = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        DialogUtils.closeProcessDialog(progressDialog);
        if (aBoolean) {

            // Both stored values are blanked after a successful signature.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");
            
            // With no job ID or with request code -1 only a toast is shown; otherwise the
            // signature is handed back through CommonSigner with the job's policy and sign type.
            if (StringUtils.isEmpty(signDataBean.getSignDataJobID())) {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            } else {
                if (this.mIntentRequestCode == -1) {
                    Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
                } else {
                    CommonSigner commonSignerBack = new CommonSigner(activity);
                    commonSignerBack.signDataBack(userMmspID, mIntentRequestCode, signDataBean.getAlgoPolicy(), mSignature,
                            signDataBean.getSignType(), signDataBean.getSignDataJobID());
                }
            }

        } else {
            // Failure prompt: the first button retries, the second returns.
            DialogUtils.showMsg(activity, "提示", mErrMsg, "重试",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            // The count is stored per user, so each user's policies are read
                            // separately.
                            String strCount = DeviceStore.getCipherInfo(activity, "CERT_POLICY_COUNT" + userMmspID);
                            int count = Integer.parseInt(strCount);
                            if (count != 0) {
                                // Re-prompt according to each stored certificate policy matching the request
                                CertPolicy certPolicy;
                                // Policy keys are numbered from 1, so a count of 2 reads the keys
                                // ending in "1" and "2".
                                for (int i = 0; i < count; i++) {
                                    certPolicy = new CertPolicy();
                                    certPolicy = JSONUtils.JSON2Object(DeviceStore.getCipherInfo(activity, "CERT_POLICY" + userMmspID + String.valueOf(i + 1)), CertPolicy.class);
                                    // A policy matches when the request's algorithm policy
                                    // contains the policy's one or the sign types are equal
                                    // ignoring case; every matching policy opens a dialog.
                                    if (signDataBean.getAlgoPolicy().contains(certPolicy.getAlgoPolicy()) || signDataBean.getSignType().equalsIgnoreCase(certPolicy.getSignType())) {
                                        // USE_PIN reopens the PIN-entry dialog and NO_PIN opens a
                                        // confirmation without a PIN; other values open nothing.
                                        if (certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
                                            new CommonSigner(activity).showSignDialog(userMmspID, signDataBean,
                                                    "", contentWebView, mToken, mIntentRequestCode, "", null, null);
                                        } else if (certPolicy.getUsePINPolicy().equalsIgnoreCase("NO_PIN")) {
                                            DialogUtils.showConfirmDlg(userMmspID, contentWebView, activity, signDataBean, mToken, mIntentRequestCode, "", null, null);
                                        }
                                    }
                                }
                            } else {
                                // With no stored policies, AUTH requests get the confirmation
                                // dialog and every other sign type gets the PIN dialog.
                                if (mSignType.equalsIgnoreCase("AUTH")) {
                                    DialogUtils.showConfirmDlg(userMmspID, contentWebView, activity, signDataBean, mToken, mIntentRequestCode, "", null, null);
                                } else {
                                    new CommonSigner(activity).showSignDialog(userMmspID, signDataBean,
                                            "", contentWebView, mToken, mIntentRequestCode, "", null, null);
                                }
                            }


                        }
                    }, "返回",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both branches hide the prompt; when there is a caller request code,
                            // the job ID is also reported back with the code "E0001".
                            if (mIntentRequestCode == -1) {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            } else {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                                CommonSigner commonSignerBack = new CommonSigner(activity);
                                commonSignerBack.msspBack("", "", signDataBean.getSignDataJobID(), "E0001",
                                        mIntentRequestCode);
                            }
                        }
                    });
        }
    }

}
