/*
 * Signs the items of a UserSignInitResponse with the user's PIN on a background thread and hands
 * the result to the user or the calling app. onPreExecute shows a progress dialog. doInBackground
 * checks the PIN and calls SignDataUtil.signDataFinish with the response's sign data, data type,
 * algorithm policy and sign type. onPostExecute closes the dialog, then either delivers the signed
 * list or shows a dialog offering retry or back. The response and mErrMsg fields carry the outcome
 * from the worker thread to that callback.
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
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.main.CommonSigner;

import java.util.List;

public class SignDataForM2Task extends AsyncTask<Void, Void, Boolean> {

    private String mToken = null;
    private String mErrMsg;

    private UserSignInitResponse mSignInitBean;
    private ProgressDialog mProgressDialog;

    private Activity activity = null;
    private String mUserPin;
    private String msspID;

    private WebView contentWebView;
    private int mIntentRequestCode;

    private String signDataGroupId;

    /**
     * Signed items from signDataFinish, set only when doInBackground succeeds and read on the main
     * thread afterwards.
     */
    private List<SignDataInfos> response;


    public SignDataForM2Task() {

    }

    /**
     * mUserPin is the signing PIN and, for request code 1039, also part of the result; -1 marks a
     * caller that gets a toast instead of a result.
     */
    public SignDataForM2Task(Activity activity, String mUserPin, String msspID, String mToken, UserSignInitResponse signInitBean, WebView contentWebView, int mIntentRequestCode, String signDataGroupId) {
        this.mToken = mToken;
        this.mSignInitBean = signInitBean;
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

            // An empty PIN stops here without calling the signer, and the error text asks for a 6
            // to 12 digit PIN.
            if (StringUtils.isEmpty(mUserPin)) {
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            response = SignDataUtil.signDataFinish(mSignInitBean.getSignDataInfos(),
                    msspID,mSignInitBean.getDataType(),
                    mSignInitBean.getAlgoPolicy(),
                    mSignInitBean.getSignType(),
                    mUserPin,
                    signDataGroupId,
                    mToken
            );
            return true;
        } catch (SignetException e) {
            // A SignetException becomes a false result, and its message becomes the dialog text;
            // other exception types are not caught here.
            mErrMsg = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        DialogUtils.closeProcessDialog(mProgressDialog);

        if (aBoolean) {

            // These entries are overwritten with empty strings only after a successful signing.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");

            // Results go back only when a group id exists and the request code is not -1; every
            // other case shows a success toast.
            if (StringUtils.isEmpty(signDataGroupId)) {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            } else {
                if (this.mIntentRequestCode == -1) {
                    Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
                } else {
                	// Request code 1039 hands the PIN back along with the signatures
                	if (this.mIntentRequestCode == 1039) {
                		CommonSigner commonSignerBack = new CommonSigner(activity);
                		commonSignerBack.signDataBackForM2(msspID, mIntentRequestCode, mSignInitBean.getAlgoPolicy(), response,
                                mSignInitBean.getSignType(), signDataGroupId, mUserPin);
                		
                	} else {
	                   // Every request code other than -1 and 1039 gets the same callback, with an
	                   // empty string in place of the PIN.
	                   CommonSigner commonSignerBack = new CommonSigner(activity);
	                   commonSignerBack.signDataBackForM2(msspID, mIntentRequestCode, mSignInitBean.getAlgoPolicy(), response,
	                            mSignInitBean.getSignType(), signDataGroupId,"");                      	    
                	}				
                }
            }

        } else {
            DialogUtils.showMsg(activity, "提示", mErrMsg, "重试",
                    new View.OnClickListener() {
                        // Retry hides the container two layouts above the button and reopens input
                        // by sign type: AUTH gets a confirmation dialog, anything else gets the
                        // numeric keyboard for userSignDataFinish. The init response goes in the
                        // second-to-last slot and null in the last.
                        @Override
                        public void onClick(View view) {
                            ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            if (mSignInitBean.getSignType().equalsIgnoreCase("AUTH")) {
                                DialogUtils.showConfirmDlg(msspID, contentWebView, activity, null,mToken,mIntentRequestCode,signDataGroupId,mSignInitBean,null);
                            } else {
                                KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, activity, null, mToken,
                                        mIntentRequestCode,"userSignDataFinish" ,signDataGroupId,mSignInitBean,null);
                            }
                        }
                    }, "返回",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Back always hides the dialog; with a request code other than -1 it
                            // also reports a cancellation for the group id with code E0001.
                            if (mIntentRequestCode == -1) {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                            } else {
                                ((LinearLayout) ((LinearLayout) view.getParent()).getParent()).setVisibility(View.INVISIBLE);
                                CommonSigner commonSignerBack = new CommonSigner(activity);
                                commonSignerBack.msspBack("", "", signDataGroupId, "E0001",
                                        mIntentRequestCode);
                            }
                        }
                    });
        }
    }
}
