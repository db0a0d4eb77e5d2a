/*
 * Completes a signing job on a background thread with the user's PIN, then reports the result to
 * the user or to the calling app. The constructor captures all inputs. onPreExecute shows a
 * progress dialog. doInBackground passes the job's sign data, data type, algorithm policy and sign
 * type from the AddSignDataJobResponse to SignDataUtil.signDataFinish. onPostExecute closes the
 * dialog and branches on the Boolean, while the response and mErrMsg fields carry the outcome from
 * the worker thread to that main-thread callback.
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
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.main.CommonSigner;

import java.util.List;

public class SignAddDataJobForM2Task extends AsyncTask<Void, Void, Boolean> {

    private String mToken = null;
    private String mErrMsg;

    private AddSignDataJobResponse mSignAddDataBean;
    private ProgressDialog mProgressDialog;

    private Activity activity = null;
    private String mUserPin;
    private String msspID;

    private WebView contentWebView;
    private int mIntentRequestCode;

    private String signDataGroupId;

    /**
     * Signed items from signDataFinish, written only on success and read by onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private List<SignDataInfos> response;
    private String mAlgoPolicy;
    private String mDataType;
    private String mSignType;


    public SignAddDataJobForM2Task() {

    }

    /**
     * A request code of -1 means success is shown only as a toast and Back only hides the dialog;
     * any other value sends results or a cancellation back through CommonSigner.
     */
    public SignAddDataJobForM2Task(Activity activity, String mUserPin, String msspID, String mToken, AddSignDataJobResponse signAddDataBean, WebView contentWebView, int mIntentRequestCode, String signDataGroupId) {
        this.mToken = mToken;
        this.mSignAddDataBean = signAddDataBean;
        this.activity = activity;
        this.mUserPin = mUserPin;
        this.msspID = msspID;
        this.contentWebView = contentWebView;
        this.mIntentRequestCode = mIntentRequestCode;
        this.signDataGroupId = signDataGroupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = DialogUtils.showProcessDialog(activity, "请稍候...");
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {

            // An empty PIN fails before any signing call, and the error text asks for a 6 to 12
            // digit PIN.
            if (StringUtils.isEmpty(mUserPin)) {
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            response = SignDataUtil.signDataFinish(mSignAddDataBean.getSignDataInfos(),
                    msspID,mSignAddDataBean.getDataType(),
                    mSignAddDataBean.getAlgoPolicy(),
                    mSignAddDataBean.getSignType(),
                    mUserPin,
                    signDataGroupId,
                    mToken
            );
            return true;
        } catch (SignetException e) {
            // Only SignetException is caught here; its message becomes the body of the retry
            // dialog.
            mErrMsg = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        DialogUtils.closeProcessDialog(mProgressDialog);

        if (aBoolean) {

            // Both stored entries are blanked only on success, so a failed attempt leaves them in
            // place for the retry.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");

            // With no group id, or with request code -1, the flow ends with a toast; otherwise the
            // signed list is returned to the caller with an empty string as the last argument.
            if (StringUtils.isEmpty(signDataGroupId)) {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            } else {
                if (this.mIntentRequestCode == -1) {
                    Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
                } else {
                    CommonSigner commonSignerBack = new CommonSigner(activity);
                    commonSignerBack.signDataBackForM2(msspID, mIntentRequestCode, mSignAddDataBean.getAlgoPolicy(), response,
                            mSignAddDataBean.getSignType(), signDataGroupId,"");
                }
            }

        } else {
            DialogUtils.showMsg(activity, "提示", mErrMsg, "重试",
                    new View.OnClickListener() {
                        // Retry hides the container two layout levels above the tapped button,
                        // then reopens input. Sign type AUTH gets a confirmation dialog; anything
                        // else gets the numeric keyboard with action userSignDataFinish. This job
                        // bean goes in the last argument slot and null in the slot before it.
                        @Override
                        public void onClick(View view) {
                            ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            if (mSignAddDataBean.getSignType().equalsIgnoreCase("AUTH")) {
                                DialogUtils.showConfirmDlg(msspID, contentWebView, activity, null,mToken,mIntentRequestCode,signDataGroupId,null,mSignAddDataBean);
                            } else {
                                KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, activity, null, mToken,
                                        mIntentRequestCode,"userSignDataFinish" ,signDataGroupId,null,mSignAddDataBean);
                            }
                        }
                    }, "返回",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mIntentRequestCode == -1) {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            } else {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                                CommonSigner commonSignerBack = new CommonSigner(activity);
                                // Tells the caller of the cancellation, passing the group id and
                                // code E0001.
                                commonSignerBack.msspBack("", "", signDataGroupId, "E0001",
                                        mIntentRequestCode);
                            }
                        }
                    });
        }
    }
}
