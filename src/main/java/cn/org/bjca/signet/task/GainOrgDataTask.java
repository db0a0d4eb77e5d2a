/*
 * Fetches the data to be signed for a signing request and then opens the matching signing UI.
 * doInBackground checks the token, the local certificate and the key state, then loads data by
 * request code: 1035 and 1038 fetch sign-init data for a group ID, 1036 creates an add-sign-data
 * job, and any other code fetches an existing job by sign job ID. onPostExecute picks a stored
 * certificate policy whose algorithm and sign type match the response, then opens a PIN dialog or
 * a confirm dialog. In no-certificate mode it instead starts a signing task with the temporary
 * PIN. The response fields set in doInBackground are read only in onPostExecute.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.CertPolicy;
import cn.org.bjca.signet.helper.bean.GetKeyStateResponse;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

import java.util.List;

public class GainOrgDataTask extends AsyncTask<Void, Void, Boolean>
{

    private String msspID;

    private String clientOperType;

    /**
     * Only one of these three responses is filled by doInBackground, chosen by mIntentRequestCode;
     * onPostExecute reads that same one by the same test, so the two branch sets must stay in
     * step.
     */
    private UserGetSignDataResponse getSignDataResp;

    private UserSignInitResponse getSignInitDataResp;

    private AddSignDataJobResponse getAddSignDataJobResp;

    /**
     * Key state from the server; a PIN_LOCKED state stops the task with a lock-time message.
     */
    private GetKeyStateResponse response;

    /**
     * Passed unchanged to every dialog and signing task started from onPostExecute.
     */
    private WebView contentWebView;
    private Activity mActivity;
    private ProgressDialog progressDialog;
    /**
     * Set by doInBackground for the key-lock and SignetException failures and shown in the error
     * dialog; the E0003 path reports through msspBack and leaves it unset.
     */
    private String errMsg;
    private int mIntentRequestCode;
    /**
     * Caller-supplied no-certificate switch; either it or a stored KEY_NO_CERT_FLAG of "NO_CERT"
     * selects the temporary-PIN path in onPostExecute.
     */
    private boolean noCertFlag;
    private String mToken;
    private String mSignJobId;
    private String mSignType;
    /**
     * mSignType is the caller's value for a 1036 job; signType is the effective type set in
     * doInBackground, taken from the server response for the other codes, and it decides between
     * AUTH confirmation and PIN signing when no policies apply.
     */
    private String signType;
    /**
     * The data type, memo, data items and algorithm policy are used only to create the 1036
     * add-sign-data job.
     */
    private String mDataType;
    private String mMemo;
    private List<SignDataInfos> mDataInfos;
    private String mAlgoPolicy;
    /**
     * Group ID for 1035/1038 sign-init lookups and their dialogs; for 1036 the dialogs take the
     * group ID from the job response instead.
     */
    private String mSignDataGroupId;

    public GainOrgDataTask(boolean noCertFlag, String msspID, String clientOperType,
            Activity activity, String token, String signJobId, int intentRequestCode,
            WebView contentWeb, List<SignDataInfos> dataInfos, String algoPolicy,
            String dataType, String signType, String memo, String signDataGroupID)
    {
        this.msspID = msspID;
        this.clientOperType = clientOperType;
        this.mToken = token;
        this.mSignJobId = signJobId;
        this.mIntentRequestCode = intentRequestCode;
        this.mActivity = activity;
        this.contentWebView = contentWeb;
        this.noCertFlag = noCertFlag;

        this.mDataInfos = dataInfos;
        this.mAlgoPolicy = algoPolicy;
        this.mDataType = dataType;
        this.mSignType = signType;
        this.mMemo = memo;
        this.mSignDataGroupId = signDataGroupID;

    }

    public GainOrgDataTask()
    {
        super();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Shown on the UI thread before the network work; onPostExecute closes it on both
        // outcomes.
        progressDialog = DialogUtils.showProcessDialog(mActivity, "请稍候...");

    }

    @Override
    protected Boolean doInBackground(Void... params)
    {

        // A missing token or no local certificate for the MSSP ID returns error code E0003 to the
        // caller via msspBack and ends without fetching data.
        if (StringUtils.isEmpty(mToken)
                || !DeviceStore.localHasCert(this.msspID, mActivity))
        {
            new CommonSigner(mActivity).msspBack("", "", mSignJobId,
                    "E0003", mIntentRequestCode);
            return false;
        }

        try
        {
            // Key state is checked before any data fetch, so a locked key never starts a signing
            // job.
            response = SignDataUtil.checkKeyState(mToken);

            // The state is compared ignoring case; any state other than PIN_LOCKED proceeds.
            if (response.getState().equalsIgnoreCase("PIN_LOCKED"))
            {
                // showLockTime formats the server's lock time into the retry wording of the
                // message.
                errMsg = "密钥已冻结" + "\n"
                        + "请"
                        + AndroidUtils.showLockTime(response.getLockTime())
                        + "后重试";
                return false;

            }

            // 1035 and 1038 share the sign-init path, and the sign type comes from the server.
            if (1035 == mIntentRequestCode
                    || 1038 == mIntentRequestCode)
            {
                // 从mssp-server获取委托方提供的签名数据摘要信息等内容，
                getSignInitDataResp = SignDataUtil.getSignInitData(mToken,
                        mSignDataGroupId);
                signType = getSignInitDataResp.getSignType();
            }
            else if (1036 == mIntentRequestCode)
            {

                // 1036 creates a new sign-data job from the caller's data, so signType is the
                // caller's mSignType rather than a server value.
                getAddSignDataJobResp = SignDataUtil.getAddSignDataJob(mAlgoPolicy,
                        mDataType, mSignType, mMemo, mDataInfos, mToken);
                signType = mSignType;
            }
            else
            {
                // Any other request code loads an existing job by mSignJobId.
                getSignDataResp = SignDataUtil.getSignData(mToken, mSignJobId);
                signType = getSignDataResp.getSignType();
            }

        }
        catch (SignetException e)
        {
            // Only SignetException is caught here; its message becomes the dialog text.
            errMsg = e.getMessage();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // Closed first so the progress dialog never stays over an error or signing dialog.
        DialogUtils.closeProcessDialog(progressDialog);
        if (!result)
        {
            View.OnClickListener mLi = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Hides the dialog's grandparent layout, then finishes the activity, so the
                    // signing screen is abandoned.
                    LinearLayout layout = (LinearLayout) v.getParent().getParent();
                    layout.setVisibility(View.INVISIBLE);
                    mActivity.finish();

                }
            };

            DialogUtils.showMsg(mActivity, "提示", errMsg, "确认", mLi);

        }
        else
        {
            // 获取是否无证书的数据
            String isNoCertFlag = DeviceStore.getPlainInfo(mActivity,
                    "KEY_NO_CERT_FLAG");

            if (!noCertFlag
                    && !isNoCertFlag.equalsIgnoreCase("NO_CERT"))
            {
                int policylen = 0;
                // Policies are read when the MSSP ID starts with "AU" or a count is already
                // stored; otherwise four default policies are written first.
                if (msspID.startsWith("AU")
                        || !StringUtils.isEmpty(DeviceStore.getCipherInfo(mActivity,
                                "CERT_POLICY_COUNT" + msspID)))
                {
                    // 获取证书策略个数
                    policylen = Integer.parseInt(DeviceStore.getCipherInfo(mActivity,
                            "CERT_POLICY_COUNT" + msspID));
                }
                else
                {
                    if (StringUtils.isEmpty(DeviceStore.getCipherInfo(mActivity,
                            "CERT_POLICY_COUNT" + msspID)))
                    {

                        // 未保存策略时写入默认的四条证书策略
                        DeviceStore.setCipherInfo(mActivity,
                                "CERT_POLICY_COUNT" + msspID, String.valueOf(4));
                        // Default policies 1 to 4 cover RSA and SM2, each with an AUTH policy that
                        // needs no PIN and a SIGN policy that needs a PIN; SM2 entries get key
                        // length 0.
                        CertPolicy certPolicyArray[] = new CertPolicy[4];
                        certPolicyArray[0] = new CertPolicy();
                        certPolicyArray[0].setId("1");
                        certPolicyArray[0].setAlgoPolicy("RSA");
                        certPolicyArray[0].setCertGenType("COORDINATION");
                        certPolicyArray[0].setKeyLength(1024);
                        certPolicyArray[0].setSignType("AUTH");
                        certPolicyArray[0].setUsePINPolicy("NO_PIN");

                        certPolicyArray[1] = new CertPolicy();
                        certPolicyArray[1].setId("2");
                        certPolicyArray[1].setAlgoPolicy("RSA");
                        certPolicyArray[1].setCertGenType("COORDINATION");
                        certPolicyArray[1].setKeyLength(1024);
                        certPolicyArray[1].setSignType("SIGN");
                        certPolicyArray[1].setUsePINPolicy("USE_PIN");

                        certPolicyArray[2] = new CertPolicy();
                        certPolicyArray[2].setId("3");
                        certPolicyArray[2].setAlgoPolicy("SM2");
                        certPolicyArray[2].setCertGenType("COORDINATION");
                        certPolicyArray[2].setKeyLength(0);
                        certPolicyArray[2].setSignType("AUTH");
                        certPolicyArray[2].setUsePINPolicy("NO_PIN");

                        certPolicyArray[3] = new CertPolicy();
                        certPolicyArray[3].setId("4");
                        certPolicyArray[3].setAlgoPolicy("SM2");
                        certPolicyArray[3].setCertGenType("COORDINATION");
                        certPolicyArray[3].setKeyLength(0);
                        certPolicyArray[3].setSignType("SIGN");
                        certPolicyArray[3].setUsePINPolicy("USE_PIN");

                        for (int index = 0; index < certPolicyArray.length; index++)
                        {

                            // Stored as JSON under "CERT_POLICY" + msspID + a 1-based index, so
                            // the four defaults land on suffixes 1 to 4, the same keys the read
                            // loop uses.
                            DeviceStore.setCipherInfo(mActivity,
                                    "CERT_POLICY" + msspID
                                            + String.valueOf(index + 1),
                                    JSONUtils.Object2JSON2(certPolicyArray[index]));

                        }
                        // Set directly so the policies just written are matched in this run
                        // without reading the count back.
                        policylen = 4;
                    }
                }

                // A stored count of "0" leaves policylen at 0, so matching is skipped and the
                // dialog is chosen by signType alone.
                if (policylen != 0)
                {
                    // 循环读取各条证书策略
                    for (int count = 0; count < policylen; count++)
                    {
                                // Policies are tried in stored order, and the loop stops at the
                                // first match that opens a dialog; if none match, no dialog is
                                // opened.
                                CertPolicy certPolicy = new CertPolicy();
                                // 获取证书策略中的算法、签名类型及PIN策略
                                certPolicy = JSONUtils.JSON2Object(DeviceStore
                                        .getCipherInfo(mActivity, "CERT_POLICY"
                                                + msspID + String.valueOf(count + 1)),
                                        CertPolicy.class);

                                if ((1035 == mIntentRequestCode)
                                        || (1038 == mIntentRequestCode))
                                {

                                    // A policy matches when the response's algorithm policy string
                                    // contains the policy's algorithm and the sign types are equal
                                    // ignoring case; for example, a response with "SM2" and "SIGN"
                                    // matches default policy 4.
                                    if (getSignInitDataResp.getAlgoPolicy().contains(
                                            certPolicy.getAlgoPolicy())
                                            && getSignInitDataResp.getSignType()
                                                    .equalsIgnoreCase(certPolicy.getSignType()))
                                    {
                                        // USE_PIN opens the PIN signing dialog and NO_PIN opens a
                                        // confirm-only dialog; any other PIN policy value moves on
                                        // to later policies.
                                        if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "USE_PIN"))
                                        {
                                            // For 1035/1038 the sign-init response and the
                                            // caller's group ID are passed, and the other response
                                            // arguments are null.
                                            new CommonSigner(mActivity).showSignDialog(msspID,
                                                    null, "", contentWebView, mToken,
                                                    mIntentRequestCode, mSignDataGroupId,
                                                    getSignInitDataResp, null);
                                            break;

                                        }
                                        else if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "NO_PIN"))
                                        {
                                            DialogUtils.showConfirmDlg(msspID, contentWebView,
                                                    mActivity, null, mToken, mIntentRequestCode,
                                                    mSignDataGroupId, getSignInitDataResp, null);
                                            break;
                                        }
                                    }

                                }
                                else if (1036 == mIntentRequestCode)

                                {

                                    if (getAddSignDataJobResp.getAlgoPolicy().contains(
                                            certPolicy.getAlgoPolicy())
                                            && getAddSignDataJobResp.getSignType()
                                                    .equalsIgnoreCase(certPolicy.getSignType()))
                                    {
                                        if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "USE_PIN"))
                                        {
                                            // For 1036 the group ID is taken from the job
                                            // response, and the job response goes in the last
                                            // argument.
                                            new CommonSigner(mActivity).showSignDialog(msspID,
                                                    null, "", contentWebView, mToken,
                                                    mIntentRequestCode, getAddSignDataJobResp
                                                            .getSignDataGroupId(), null, getAddSignDataJobResp);
                                            break;
                                        }
                                        else if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "NO_PIN"))
                                        {
                                            DialogUtils.showConfirmDlg(msspID, contentWebView,
                                                    mActivity, null, mToken, mIntentRequestCode,
                                                    getAddSignDataJobResp.getSignDataGroupId(),
                                                    null, getAddSignDataJobResp);
                                            break;

                                        }
                                    }

                                }
                                else
                                {
                                    if (getSignDataResp.getAlgoPolicy().contains(
                                            certPolicy.getAlgoPolicy())
                                            && getSignDataResp.getSignType().equalsIgnoreCase(
                                                    certPolicy.getSignType()))
                                    {
                                        if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "USE_PIN"))
                                        {
                                            // For other codes the sign-data response goes in the
                                            // second argument and the group ID is empty.
                                            new CommonSigner(mActivity).showSignDialog(msspID,
                                                    getSignDataResp, "", contentWebView, mToken,
                                                    mIntentRequestCode, "", null, null);
                                            break;
                                        }
                                        else if (certPolicy.getUsePINPolicy().equalsIgnoreCase(
                                                "NO_PIN"))
                                        {
                                            DialogUtils.showConfirmDlg(msspID, contentWebView,
                                                    mActivity, getSignDataResp, mToken,
                                                    mIntentRequestCode, "", null, null);
                                            break;
                                        }
                                    }

                                }
                    }

                }
                else
                {

                    // Without policies, AUTH requests go to a confirm dialog and any other sign
                    // type goes to the PIN dialog, passing the same per-code arguments as the
                    // policy branch.
                    if (signType.equalsIgnoreCase("AUTH"))
                    {
                        if (1035 == mIntentRequestCode
                                || 1038 == mIntentRequestCode)
                        {
                            DialogUtils.showConfirmDlg(msspID, contentWebView, mActivity, null,
                                    mToken, mIntentRequestCode, mSignDataGroupId,
                                    getSignInitDataResp, null);
                        }
                        else if (1036 == mIntentRequestCode)
                        {
                            DialogUtils.showConfirmDlg(msspID, contentWebView, mActivity, null,
                                    mToken, mIntentRequestCode, getAddSignDataJobResp
                                            .getSignDataGroupId(), null, getAddSignDataJobResp);
                        }
                        else
                        {
                            DialogUtils.showConfirmDlg(msspID, contentWebView, mActivity,
                                    getSignDataResp, mToken, mIntentRequestCode, "", null,
                                    null);
                        }
                    }
                    else
                    {
                        if (1035 == mIntentRequestCode
                                || 1038 == mIntentRequestCode)
                        {
                            new CommonSigner(mActivity).showSignDialog(msspID, null, "",
                                    contentWebView, mToken, mIntentRequestCode, mSignDataGroupId,
                                    getSignInitDataResp, null);
                        }
                        else if (1036 == mIntentRequestCode)
                        {
                            new CommonSigner(mActivity).showSignDialog(msspID, null, "",
                                    contentWebView, mToken, mIntentRequestCode,
                                    getAddSignDataJobResp.getSignDataGroupId(), null,
                                    getAddSignDataJobResp);
                        }
                        else
                        {
                            new CommonSigner(mActivity).showSignDialog(msspID,
                                    getSignDataResp, "", contentWebView, mToken,
                                    mIntentRequestCode, "", null, null);
                        }
                    }

                }
            }
            else
            {
                // 无证书标志时直接使用临时PIN签名
                if (1035 == mIntentRequestCode
                        || 1038 == mIntentRequestCode)
                {
                    // Each no-certificate task signs with the temporary PIN stored under
                    // KEY_TMP_PIN instead of asking the user; for 1036 the caller's group ID is
                    // passed rather than the job response's.
                    new SignDataForM2Task(mActivity, DeviceStore.getCipherInfo(mActivity,
                            "KEY_TMP_PIN"), msspID, mToken,
                            getSignInitDataResp, contentWebView, mIntentRequestCode,
                            mSignDataGroupId).execute((Void) null);
                }
                else if (1036 == mIntentRequestCode)
                {

                    new SignAddDataJobForM2Task(mActivity, DeviceStore.getCipherInfo(mActivity,
                            "KEY_TMP_PIN"), msspID, mToken,
                            getAddSignDataJobResp, contentWebView, mIntentRequestCode,
                            mSignDataGroupId).execute((Void) null);

                }
                else
                {

                    // Other codes use SignDataTask, whose argument order differs: the MSSP ID
                    // comes first and the PIN comes last.
                    new SignDataTask(msspID, contentWebView, mActivity, getSignDataResp, mToken, mIntentRequestCode, DeviceStore.getCipherInfo(mActivity,
                            "KEY_TMP_PIN")).execute((Void) null);
                }
            }

        }
        super.onPostExecute(result);
    }

}
