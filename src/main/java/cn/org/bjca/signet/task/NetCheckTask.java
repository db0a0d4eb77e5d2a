/*
 * Checks that the configured service host is reachable before running a caller's request,
 * uploading any pending crash log on the way. doInBackground derives the host from SERVICE_URL,
 * then sends up to 16 KiB of msspcrash.log and deletes the file on error code "0". onPostExecute
 * calls ireq.reqProcess() on success, or shows a network-unavailable dialog whose button exits the
 * process.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.signet.IReqProcess;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.helper.bean.ReportBugResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

import java.io.File;
import java.io.FileInputStream;

public class NetCheckTask extends AsyncTask<Void, Void, Boolean>
{
    private Activity mActivity;
    private IReqProcess ireq;

    public NetCheckTask(Activity mActivity, IReqProcess ireq)
    {
        this.mActivity = mActivity;
        this.ireq = ireq;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // Removing "/MSSPServer/m/" turns a service URL ending in that path into its base address
        // for the reachability test; a URL without that segment is used unchanged.
        String accessUrl = SignetConfig.getSignetConfigInfo("SERVICE_URL")
                .replace("/MSSPServer/m/", "");
        if (!HTTPUtils.netWorkAvaliable(accessUrl))
        {
            return false;
        }
        // 网络状态良好，进行crash日志上传操作
        try
        {

            String fullName = mActivity.getFilesDir().getPath()
                    + "/"
                    + "msspcrash.log";
            File f = new File(fullName);
            if (f.exists())
            {
                try
                {
                    FileInputStream in = new FileInputStream(f);
                    // A log longer than 16384 bytes is cut to its first 16384 bytes for upload.
                    int len = in.available();
                    if (len > 16 * 1024)
                    {
                        len = 16 * 1024;
                    }
                    byte[] file = new byte[(int) len];
                    in.read(file, 0, len);
                    String reportBugReq = new String(file);
                    ReportBugResponse reportBugResp = null;
                    in.close();

                    reportBugResp = HTTPUtils.postRequest("m/reportbug",
                            reportBugReq, ReportBugResponse.class);

                    if (reportBugResp.getErrCode().equals("0"))
                    {
                        f.delete();
                    }
                }
                catch (Exception e)
                {
                    Log.e(getClass().getName(), "错误日志上传失败。", e);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(getClass().getName(), "上传错误文件错误", e);
        }

        // Upload problems are only logged and still yield true, so reqProcess runs whenever the
        // network check passed.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        if (result)
        {
            ireq.reqProcess();
        }
        else
        {
            View.OnClickListener mLi = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener takes the clicked button's direct parent to be a LinearLayout
                    // in the dialog and hides it before System.exit.
                    LinearLayout layout = (LinearLayout) v.getParent();
                    layout.setVisibility(View.INVISIBLE);

                    System.exit(0);
                }
            };
            DialogUtils.showMsg(mActivity, "提示", "当前网络不可用，请检查网络连接", "关闭", mLi);
        }
    }
}
