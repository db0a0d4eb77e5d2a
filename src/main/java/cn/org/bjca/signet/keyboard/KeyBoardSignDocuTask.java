/*
 * Signs one document, picked by its id, with the user's PIN on a worker thread and returns the
 * result to the caller. The constructor reads the access token and signature image from the cipher
 * store under keys ending in the app id. doInBackground passes these values and the PIN to
 * SignDataUtil.signDocu. onPostExecute closes the progress dialog, then either sends the result
 * with the stored RSA signing certificate or offers retry and cancel.
 */
package cn.org.bjca.signet.keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

public class KeyBoardSignDocuTask extends AsyncTask<Void, Void, Boolean>
{
    private String mUserPin, mSignResult, mError, mToken = null, mSignImg = "";
    private String mMsspID = "";
    private Activity activity = null;
    private String mDocuId;
    private ProgressDialog mProgressDialog;
    private String mFunction;

    private WebView webView;

    public KeyBoardSignDocuTask(){}

    public KeyBoardSignDocuTask(String mMsspID, Activity activity, String mDocuId, String mUserPin,
                                WebView webView, String mFunction)
    {
        this.mMsspID = mMsspID;
        this.mDocuId = mDocuId;
        this.mUserPin = mUserPin;
        this.activity = activity;
        this.webView = webView;
        this.mFunction = mFunction;

        // The stored key is the fixed prefix plus the app id, so for app id app1 the token comes
        // from KEY_ACCESS_TOKENapp1. These lookups run when the task is built, not on the worker
        // thread.
        this.mToken = DeviceStore.getCipherInfo(activity, "KEY_ACCESS_TOKEN" + mMsspID);
        this.mSignImg = DeviceStore.getCipherInfo(activity, "KEY_SIGN_IMAGE" + mMsspID);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        mProgressDialog = DialogUtils.showProcessDialog(activity, "签名中...");
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        try
        {
            // An empty PIN returns false without calling signDocu.
            if(StringUtils.isEmpty(mUserPin)){
                mError = "请输入6-12位PIN码";
                return false;
            }
            // The signed output is stored for onPostExecute, which passes it back as the first
            // msspBack argument.
            mSignResult = SignDataUtil.signDocu(mMsspID, mDocuId, mUserPin, mToken, mSignImg);

            return true;
        }
        catch(SignetException e)
        {
            mError = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(final Boolean result)
    {
        super.onPostExecute(result);
        DialogUtils.closeProcessDialog(mProgressDialog);
        if(result)
        {
            // The certificate uses the same app-id suffix and is sent with the result, the
            // document id, status 0000 and request code 1009.
            String rsaCert = DeviceStore.getCipherInfo(activity, "RSA_SIGN_CERT" + mMsspID);
            new CommonSigner(activity).msspBack(mSignResult, rsaCert, mDocuId, "0000", 1009);
        }
        else
        {
            // Hides the dialog through the button's grandparent LinearLayout, then reopens the
            // numeric keyboard for the same document id and function name with request code 0.
            View.OnClickListener retryListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    KeyBoardUtils.showNumKeyBoard(mMsspID, webView, activity, null,
                            mDocuId, 0, mFunction, "", null, null);
                }
            };
            // Cancel hides the dialog and finishes the hosting activity instead of answering the
            // caller.
            View.OnClickListener cancelListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    activity.finish();
                }
            };
            DialogUtils.showMsg(activity, "提示", "签名失败", "重试", retryListener, "取消", cancelListener);
        }
    }
}
