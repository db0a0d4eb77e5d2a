/*
 * Signs an add-sign-data job's batch of items with the user's PIN on a worker thread and reports
 * the outcome on the UI thread. onPreExecute shows a progress dialog. doInBackground rejects an
 * empty PIN, then sends the job bean's item list, data type, algorithm policy and sign type to
 * SignDataUtil.signDataFinish. onPostExecute closes the dialog and either returns the signed list
 * to the caller or offers retry and back. The two steps share the response list and mErrMsg.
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
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

import java.util.List;

public class KeyBoardSignAddDataTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * mErrMsg is written on both failure paths of doInBackground and read by onPostExecute for the
     * dialog text.
     */
    private String mUserPin, mErrMsg, mToken = null, mSignType, msspID, mDataType, mAlgoPolicy;
    private Activity activity = null;
    private ProgressDialog mProgressDialog;
    private AddSignDataJobResponse mSignAddDataBean;
    private WebView contentWebView;
    private int mIntentRequestCode;
    private String signDataGroupId;

    /**
     * Set only when signDataFinish returns, and read only in the success branch of onPostExecute.
     */
    private List<SignDataInfos> response;

    public KeyBoardSignAddDataTask(){}

    /**
     * The bean must be non-null before execute is called, because its getters run in
     * doInBackground and the error dialog, outside any handling for other than SignetException.
     */
    public KeyBoardSignAddDataTask(Activity activity, String mUserPin, String msspID, String mToken,
                                   String signType, AddSignDataJobResponse mSignAddDataBean,
                                   WebView contentWebView, int mIntentRequestCode,
                                   String signDataGroupId)
    {
        this.mToken = mToken;
        this.mSignAddDataBean = mSignAddDataBean;
        this.activity = activity;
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
            // An empty PIN fails before any signing call, and this prompt becomes the dialog
            // message.
            if(StringUtils.isEmpty(mUserPin)){
                mErrMsg = "请输入6-12位口令";
                return false;
            }

            response = SignDataUtil.signDataFinish(mSignAddDataBean.getSignDataInfos(),
                    msspID, mSignAddDataBean.getDataType(), mSignAddDataBean.getAlgoPolicy(),
                    mSignAddDataBean.getSignType(), mUserPin, signDataGroupId, mToken);

            return true;
        }
        catch(SignetException e)
        {
            // Only SignetException is caught, so its message is what the user sees; other
            // exceptions pass through.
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
            // Both stored entries are overwritten with empty strings once signing succeeds, before
            // any result goes back.
            DeviceStore.setPlainInfo(activity, "KEY_NO_CERT_FLAG", "");
            DeviceStore.setPlainInfo(activity, "KEY_TMP_PIN", "");

            // Results go back only with a non-empty group id and a request code other than -1;
            // with code -1 the user just gets a short toast.
            if(!StringUtils.isEmpty(signDataGroupId) && mIntentRequestCode != -1){
                new CommonSigner(activity).signDataBackForM2(msspID, mIntentRequestCode,
                        mSignAddDataBean.getAlgoPolicy(),
                        response, mSignAddDataBean.getSignType(), signDataGroupId, "");
            }
            else
            {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            String mErrMsg = this.mErrMsg;

            // Hides the dialog by making the button's grandparent LinearLayout invisible, so the
            // button must sit two LinearLayout levels deep. An AUTH sign type, in any letter case,
            // reopens the confirm dialog. Any other type reopens the numeric keyboard for
            // userSignDataFinish. Both carry the same bean and group id.
            View.OnClickListener retryListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((LinearLayout)((LinearLayout) v.getParent()).getParent()).setVisibility(View.INVISIBLE);
                    if(mSignAddDataBean.getSignType().equalsIgnoreCase("AUTH"))
                        DialogUtils.showConfirmDlg(msspID, contentWebView, activity, null, mToken,
                                mIntentRequestCode, signDataGroupId, null, mSignAddDataBean);
                    else
                        KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, activity, null, mToken,
                                  mIntentRequestCode, "userSignDataFinish", signDataGroupId, null, mSignAddDataBean);
                }
            };
            View.OnClickListener backListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unless the request code is -1, the caller is answered with empty results and
                    // status E0001 for this group. With -1 the dialog is only hidden.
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
