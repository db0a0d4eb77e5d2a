/*
 * Uploads the app's crash log in the background once a network check against a configurable URL
 * succeeds, and deletes the log when the server answers with error code "0". The URL comes from
 * the system property signet.crash.url, with a built-in fallback; onPostExecute adds nothing
 * beyond the superclass.
 */
package cn.org.bjca.signet.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.org.bjca.signet.helper.bean.ReportBugResponse;
import cn.org.bjca.signet.helper.utils.HTTPUtils;

import java.io.File;
import java.io.FileInputStream;

public class CrashCheckTask extends AsyncTask<Void, Void, Boolean>
{
    private Context context;

    public CrashCheckTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        Log.d(getClass().getName(), "CrashCheckTask begin.");
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        String accessUrl = System.getProperty("signet.crash.url", "http://203.0.113.10");
        // If the URL is unreachable, the task returns false and leaves the log in place for a
        // later run.
        if (!HTTPUtils.netWorkAvaliable(accessUrl))
        {
            return false;
        }
        // 网络状态良好，进行crash日志上传操作
        try
        {

            String fullName = context.getFilesDir().getPath()
                    + "/"
                    + "msspcrash.log";
            File f = new File(fullName);
            if (f.exists())
            {
                try
                {
                    FileInputStream in = new FileInputStream(f);
                    int len = in.available();
                    // Caps the upload at 16 KiB: a 40000-byte log sends only its first 16384
                    // bytes, and a successful upload still deletes the full file.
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

        // Returns true whenever the network was reachable, even if reading or uploading failed,
        // since those failures are only logged.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
    }
}
