/*
 * Finishes a sign-init job by signing its batch of items with the user's PIN on a worker thread
 * and returns the signed list or an error dialog. onPreExecute opens a progress dialog.
 * doInBackground rejects an empty PIN, then passes the init bean's item list, data type, algorithm
 * policy and sign type with the group id and token to SignDataUtil.signDataFinish. onPostExecute
 * closes the dialog and, on success, chooses a reply by group id and request code. The response
 * list and mErrMsg carry results from the worker step to the UI step.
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
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

import java.util.List;

public class KeyBoardSignFinishTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * mErrMsg is written on either failure path of doInBackground and shown by onPostExecute.
     */
    private String mUserPin, mErrMsg, mToken = null, msspID;
    private Activity activity = null;
    private ProgressDialog mProgressDialog;
    /**
     * Init bean supplying the items and signing parameters; it must be non-null before execute, as
     * its getters are called on both the signing and retry paths.
     */
    private UserSignInitResponse mSignInitBean;
    private int mIntentRequestCode;
    private String signDataGroupId;
    private WebView contentWebView;
    private String mFunction;

    /**
     * Filled only when signDataFinish returns, and read only on the success path.
     */
    private List<SignDataInfos> response;

    public KeyBoardSignFinishTask(){}

    /**
     * Keeps all arguments for the later steps; mFunction is stored but the retry handler names
     * userSignDataFinish directly.
     */
    public KeyBoardSignFinishTask(Activity activity, String mUserPin, String msspID, String mToken, String mFunction,
                                  UserSignInitResponse mSignInitBean, WebView contentWebView,
                                  int mIntentRequestCode, String signDataGroupId)
    {
        this.mToken = mToken;
        this.mSignInitBean = mSignInitBean;
        this.activity = activity;
        this.mFunction = mFunction;
        this.mUserPin = mUserPin;
        this.msspID = msspID;
        this.contentWebView = contentWebView;
        this.mIntentRequestCode = mIntentRequestCode;
        this.signDataGroupId = signDataGroupId;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        mProgressDialog = DialogUtils.showProcessDialog(activity, "请稍候...");
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        try
        {
            // An empty PIN stops here, and this prompt is what the failure dialog shows.
            if(StringUtils.isEmpty(mUserPin)){
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            response = SignDataUtil.signDataFinish(mSignInitBean.getSignDataInfos(),
                    msspID, mSignInitBean.getDataType(), mSignInitBean.getAlgoPolicy(),
                    mSignInitBean.getSignType(), mUserPin, signDataGroupId, mToken);

            return true;
        }
        catch(SignetException e)
        {
            // Only SignetException becomes dialog text; other exceptions leave doInBackground.
            mErrMsg = e.getMessage();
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
            // Both stored entries are overwritten with empty strings once signing succeeds.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");

            // A missing group id or a request code of -1 ends in a toast; only a group id together
            // with a code other than -1 sends results back through signDataBackForM2.
            if(!StringUtils.isEmpty(signDataGroupId))
            {
                if(mIntentRequestCode != -1)
                {
                    // Only request code 1038 also hands back the entered PIN; any other code, for
                    // example 1040, passes an empty string in that place instead.
                    if(mIntentRequestCode == 1038)
                    {
                        new CommonSigner(activity).signDataBackForM2(msspID, mIntentRequestCode,
                                mSignInitBean.getAlgoPolicy(),
                                response, mSignInitBean.getSignType(), signDataGroupId, mUserPin);
                    }
                    else
                    {
                        new CommonSigner(activity).signDataBackForM2(msspID, mIntentRequestCode,
                                mSignInitBean.getAlgoPolicy(),
                                response, mSignInitBean.getSignType(), signDataGroupId, "");
                    }
                }
                else
                {
                    Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            String mErrMsg = this.mErrMsg;

            // Hides the dialog through the button's grandparent LinearLayout. It then reopens
            // input with this init bean and group id: the confirm dialog for an AUTH sign type in
            // any case, otherwise the numeric keyboard for userSignDataFinish.
            View.OnClickListener retryListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    if(mSignInitBean.getSignType().equalsIgnoreCase("AUTH"))
                        DialogUtils.showConfirmDlg(msspID, contentWebView, activity, null, mToken,
                                mIntentRequestCode, signDataGroupId, mSignInitBean, null);
                    else
                        KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, activity, null, mToken,
                                mIntentRequestCode, "userSignDataFinish", signDataGroupId, mSignInitBean, null);
                }
            };
            View.OnClickListener backListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With a request code other than -1, the caller receives empty results, status
                    // E0001 and this group id. With -1 the dialog is only hidden.
                    if(mIntentRequestCode != -1)
                    {
                        ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                        new CommonSigner(activity).msspBack("", "", signDataGroupId, "E0001", mIntentRequestCode);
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
