/*
 * A task is built with url, params and listener. execute() then runs doInBackground on the
 * AsyncTask thread pool, and onPostExecute hands the result to the listener on the main thread.
 * Every outcome becomes an HttpResultEntity: either the response code with the body or error body,
 * or -1 with the exception message when the request throws. As with any AsyncTask, each instance
 * runs only once.
 */
package cn.org.bjca.sdk.core.utils.network;

import android.os.AsyncTask;

import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One request to the certificate service, off the main thread, with the SDK's extra headers (CertManager).
 * Every caller uses type 3 (POST_JSON): the parameter "jsonMap" posted as a JSON body.
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, HttpResultEntity> {

    public static final int POST_JSON = 3;

    private final String url;
    private final Map<String, String> params;
    private final HttpResultListener listener;

    /**
     * type is not kept; doInBackground always posts JSON.
     */
    public HttpAsyncTask(int type, String url, Map<String, String> params, HttpResultListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    /** Starts the request on the thread pool (the SDK's requests don't wait for other AsyncTasks). */
    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected HttpResultEntity doInBackground(Void... nothing) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds each for connecting and reading; a timeout throws and ends as status
            // -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The extra headers go first; Content-Type is set after them, so it replaces any extra
            // header of the same name.
            for (Map.Entry<String, String> header : CertManager.getExtraParams().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            String body = params.get("jsonMap");
            OutputStream out = connection.getOutputStream();
            // A missing jsonMap sends an empty body instead of failing.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Codes of 400 and above carry their body in the error stream, which may be null, and
            // then the content is null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResultEntity(status, in == null ? null : read(in));
        } catch (Exception e) {
            // Any failure, from a bad URL to a timeout, yields -1 with the exception's message,
            // which may be null.
            return new HttpResultEntity(-1, e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on success and failure alike.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResultEntity result) {
        if (listener == null) {
            return;
        }
        // Only exactly 200 is a success; other 2xx and 3xx codes go to onFailure as well.
        if (result.getStatus() == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to the end of the stream, holds the whole body in memory and decodes it as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
