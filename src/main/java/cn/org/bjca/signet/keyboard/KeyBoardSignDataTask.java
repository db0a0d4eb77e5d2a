/*
 * Signs the data of a single sign job with the user's PIN on a worker thread, then hands the
 * signature back or shows an error dialog. onPreExecute opens a progress dialog. doInBackground
 * reads the sign type from the job bean, rejects an empty PIN and calls SignDataUtil.signData with
 * the bean's job id, data, data type, algorithm policy and sign type. onPostExecute closes the
 * progress dialog and branches on the Boolean result. Between these steps, mSignature carries the
 * result and mErrMsg the failure text.
 */
package cn.org.bjca.signet.keyboard;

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
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

public class KeyBoardSignDataTask extends AsyncTask<Void, Void, Boolean>
{
    private String mUserPin;
    //mSignature是用来保存签名结果的
    private String mSignature;
    private String mErrMsg;
    private Activity activity;
    //mToken用来保存access_token
    private String mToken;
    //mMsspID保存应用ID
    private String mMsspID = "";
    /**
     * Read by the retry handler to choose between the confirm dialog and the numeric keyboard.
     */
    private String mSignType;
    private int mIntentRequestCode;
    //progressDialog进度条Dialog
    private ProgressDialog progressDialog;
    /**
     * Job bean supplying every signing input and the job id used in both the success and back
     * replies; it must be non-null before execute.
     */
    private UserGetSignDataResponse signDataBean;
    private WebView contentWebView;
    private String mFunction;

    public KeyBoardSignDataTask(){}

    /**
     * Stores the arguments only; mSignType is filled later in doInBackground, not here.
     */
    public KeyBoardSignDataTask(String mMsspID, WebView contentWebView,
                         Activity activity, UserGetSignDataResponse signDataBean,
                         String mToken, int mIntentRequestCode, String mUserPin,
                         String mFunction)
    {
        this.mMsspID = mMsspID;
        this.signDataBean = signDataBean;
        this.contentWebView = contentWebView;
        this.mToken = mToken;
        this.mUserPin = mUserPin;
        this.mIntentRequestCode = mIntentRequestCode;
        this.activity = activity;
        this.mFunction = mFunction;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = DialogUtils.showProcessDialog(activity, "请稍候...");
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        try
        {
            // Set first, so the retry handler can read it on every failure path.
            mSignType = signDataBean.getSignType();

            // An empty PIN returns false without calling the signer, and this prompt is shown in
            // the failure dialog.
            if(StringUtils.isEmpty(mUserPin)){
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            // The returned signature string is kept for onPostExecute, which sends it back with
            // the job id.
            mSignature = SignDataUtil.signData(mMsspID, mToken, signDataBean.getAlgoPolicy(),
                    signDataBean.getSignDataJobID(), signDataBean.getData(),
                    mUserPin, signDataBean.getDataType(), signDataBean.getSignType());

            return true;
        }
        catch(SignetException e)
        {
            // Only SignetException is turned into dialog text; other exceptions are not caught
            // here.
            mErrMsg = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(final Boolean result)
    {
        super.onPostExecute(result);
        //关闭进度条Dialog
        DialogUtils.closeProcessDialog(progressDialog);
        //result会有两种情况，一种是成功一种是失败
        if(result)
        {
            // After success, both stored entries are overwritten with empty strings.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");

            // The signature is handed back only when the job id is non-empty and the request code
            // is not -1; otherwise, e.g. with code -1, a toast confirms success.
            if(!StringUtils.isEmpty(signDataBean.getSignDataJobID()) && mIntentRequestCode != -1)
            {
                new CommonSigner(activity).signDataBack(mMsspID, mIntentRequestCode,
                        signDataBean.getAlgoPolicy(), mSignature, signDataBean.getSignType(),
                        signDataBean.getSignDataJobID());
            }
            else
            {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            String mErrMsg = this.mErrMsg;

            // Retry passes the job bean itself with an empty group id, and uses the userSignData
            // function for the keyboard, so a new PIN entry repeats this single-job signing.
            View.OnClickListener retryListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //隐藏前一个对话框
                    ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    if(mSignType.equalsIgnoreCase("AUTH"))
                        DialogUtils.showConfirmDlg(mMsspID, contentWebView, activity, signDataBean,
                                mToken, mIntentRequestCode, "", null, null);
                    else
                        KeyBoardUtils.showNumKeyBoard(mMsspID, contentWebView, activity, signDataBean, mToken,
                                mIntentRequestCode, "userSignData", "", null, null);
                }
            };
            View.OnClickListener backListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With a request code other than -1, the caller is answered with empty
                    // results, status E0001 and the job id. With -1 the dialog is just hidden.
                    if(mIntentRequestCode != -1)
                    {
                        ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                        new CommonSigner(activity).msspBack("", "", signDataBean.getSignDataJobID(), "E0001", mIntentRequestCode);
                    }
                    else
                    {
                        ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    }
                }
            };

            DialogUtils.showMsg(activity, "提示", mErrMsg, "重试", retryListener, "返回", backListener);
        }
    }
}
