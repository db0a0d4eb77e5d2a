/*
 * Logs the user in again in the background, using the mobile number cached for an MSSP ID, then
 * caches the returned access token, user name and sign image under keys suffixed with that ID.
 * onPreExecute builds the request on the UI thread, doInBackground posts it, and onPostExecute
 * stores the results. For request code 1039 it then starts a PIN signing task with the token read
 * through DeviceStore. On failure it shows the server's error message and exits the process when
 * the button is tapped.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ParamAutoLoginRequest;
import cn.org.bjca.signet.helper.bean.ParamAutoLoginResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

public class AutoLoginTask extends AsyncTask<Void, Void, Boolean>
{
    private Context context;
    private String msspID;
    private String signJobId;
    private String userPin;
    private String appId;
    private Signet iSignet;
    private ParamAutoLoginRequest autoLoginReq;
    private ParamAutoLoginResponse autoLoginResp;
    private int intentRequestCode;

    public AutoLoginTask(Context context, String msspID, String signJobId, String userPin,
            int intentRequestCode, final String appId)
    {
        this.context = context;
        this.msspID = msspID;
        this.intentRequestCode = intentRequestCode;
        this.signJobId = signJobId;
        this.userPin = userPin;
        this.appId = appId;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Created here rather than in the constructor and reused by onPostExecute for the property
        // writes; the mobile number must already be cached under "KEY_USER_MOBILE" plus the MSSP
        // ID.
        iSignet = new Signet(this.context);
        String mobileNumber = iSignet.getProperty("KEY_USER_MOBILE" + this.msspID);
        autoLoginReq = new ParamAutoLoginRequest();
        autoLoginReq.setMobile(mobileNumber);
        autoLoginReq.setMsspID(this.msspID);
        autoLoginReq.setOtp("");
        autoLoginReq.setVersion("2.0");
        autoLoginReq.setDeviceInfo(iSignet.getDeviceInfo());
        autoLoginReq.setAppId(appId);
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        autoLoginResp = HTTPUtils.postRequest("m2/userlogin",
                autoLoginReq, ParamAutoLoginResponse.class);
        // Only an error code of "0", in any case, counts as success; any other code sends
        // onPostExecute to the error dialog.
        if (autoLoginResp.getErrCode().equalsIgnoreCase("0"))
        {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (result)
        {
            // 缓存信息
            iSignet.setProperty("KEY_MSSP_ID", msspID);
            iSignet.setProperty("KEY_ACCESS_TOKEN" + msspID,
                    autoLoginResp.getAccessToken());
            iSignet.setProperty("KEY_USER_NAME" + msspID,
                    autoLoginResp.getUserName());
            iSignet.setProperty("KEY_SIGN_IMAGE" + msspID,
                    autoLoginResp.getSignImage());

            // The token is read back through DeviceStore.getCipherInfo under the key name just
            // set, not taken from autoLoginResp; other request codes stop after caching.
            if (intentRequestCode == 1039)
            {
                String accessToken = DeviceStore.getCipherInfo(context,
                        "KEY_ACCESS_TOKEN" + msspID);
                new SignDataWithPinInitDataForM2Task(context, accessToken, signJobId,
                        userPin, msspID).execute((Void) null);
            }
        }
        else
        {

            View.OnClickListener mLi = new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Hides the dialog's container before System.exit ends the whole process, so
                    // the app does not continue after a failed login.
                    LinearLayout layout = (LinearLayout) v.getParent();
                    layout.setVisibility(View.INVISIBLE);
                    
                    System.exit(0);
                }
            };
            DialogUtils.showMsg((Activity) context, "提示", autoLoginResp.getErrMsg(), "确定", mLi);
        }
        super.onPostExecute(result);
    }

}
