/* Small replacement for xUtils 2 (not served): sends a request over HttpURLConnection on a worker thread and delivers the answer on the main thread.
   A POST carries its RequestParams as a form (multipart when a file is among them); download saves the answer to a file. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * This returns nothing, so a request cannot be cancelled, and only onSuccess or onFailure is
     * ever called, while xUtils 2 returns an HttpHandler and also reports start and progress.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                try {
                    HttpURLConnection conn = open(url);
                    try {
                        conn.setRequestMethod(method.name());
                        if (method == HttpRequest.HttpMethod.POST) {
                            writeBody(conn, params);
                        }
                        int status = conn.getResponseCode();
                        if (status >= 200 && status < 300) {
                            deliverSuccess(callBack, read(conn.getInputStream()));
                            return;
                        }
                        InputStream err = conn.getErrorStream();
                        String body = err == null ? "" : read(err);
                        // The error body, when there is one, becomes the failure message, while
                        // xUtils 2 gives the status reason phrase.
                        error = new HttpException(status, body.isEmpty() ? conn.getResponseMessage() : body);
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                deliverFailure(callBack, error);
            }
        });
    }

    /** GETs url into the file target (replacing it) and hands that file to the callback. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                try {
                    HttpURLConnection conn = open(url);
                    try {
                        int status = conn.getResponseCode();
                        if (status >= 200 && status < 300) {
                            final File file = new File(target);
                            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                                copy(in, out);
                            }
                            deliverSuccess(callBack, file);
                            return;
                        }
                        error = new HttpException(status, conn.getResponseMessage());
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                deliverFailure(callBack, error);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        return conn;
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        conn.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (params == null || params.files.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (String[] text : params.texts) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(text[0], "UTF-8"))
                            .append('=').append(URLEncoder.encode(text[1] == null ? "" : text[1], "UTF-8"));
                }
            }
            body.write(form.toString().getBytes("UTF-8"));
        } else {
            String boundary = "----xutils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] text : params.texts) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + text[0] + "\"\r\n\r\n"
                        + (text[1] == null ? "" : text[1]) + "\r\n").getBytes("UTF-8"));
            }
            for (Object[] part : params.files) {
                File file = (File) part[1];
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, body);
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        conn.setFixedLengthStreamingMode(body.size());
        try (OutputStream out = conn.getOutputStream()) {
            body.writeTo(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
