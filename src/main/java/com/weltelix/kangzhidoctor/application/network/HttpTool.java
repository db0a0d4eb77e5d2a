/*
 * Wraps the app's HTTP calls in static and instance helpers. getResponse writes a UTF-8 body over
 * an HttpsURLConnection and returns the text on status 200. getBytes goes through getEntity, which
 * sends a GET with a query string or a POST with form fields on a fresh DefaultHttpClient. send
 * does the same but returns the entity whatever the status. requestPostHttpClientEx builds a
 * multipart POST and runs it on a pooled client that getHttpClient creates lazily through
 * createHttpClient and keeps per HttpTool instance.
 */
package com.weltelix.kangzhidoctor.application.network;

import android.util.Log;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTool {

	/**
	 * Selector values for getEntity, send and getBytes; any other value matches no case in their
	 * switches.
	 */
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/**
	 * Connect and read timeout in milliseconds (10 s), used only by getResponse.
	 */
	private static final int TIME_OUT = 10000;

	/**
	 * Pooled client reused by requestPostHttpClientEx calls on the same instance; it is null until
	 * getHttpClient first runs.
	 */
	HttpClient httpClient;

	public static String getResponse(String urlstr, String textstring)
			throws Exception {

		URL url = null;
		HttpsURLConnection urlConn = null;
		InputStream inputStream = null;

		url = new URL(urlstr);
		// The cast requires an https URL; an http URL gives a different connection class, and the
		// ClassCastException reaches the caller.
		urlConn = (HttpsURLConnection) url.openConnection();

		urlConn.setReadTimeout(TIME_OUT);
		urlConn.setConnectTimeout(TIME_OUT);
		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);
		urlConn.setUseCaches(false);
		urlConn.setRequestMethod("GET");

		BufferedReader reader = null;

		// The body is written and closed before getResponseCode, so the whole request is sent
		// before the status is read; textstring must not be null.
		OutputStream os = urlConn.getOutputStream();
		os.write(textstring.getBytes(Charset.forName("UTF-8")));
		os.close();

		StringBuilder sb = new StringBuilder("");

		// Any status other than 200 returns null without reading the body, and RequestTask turns
		// that null into its fixed message.
		if (urlConn.getResponseCode() == 200) {
			inputStream = urlConn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream,
					Charset.forName("UTF-8")));
			String temp = "";
			// readLine drops line breaks, so a multi-line reply comes back as one joined string.
			while ((temp = reader.readLine()) != null) {

				sb.append(temp);

			}

			reader.close();
			return sb.toString();

		} else {

			return null;
		}
	}

	/**
	 * Returns the raw body of a 200 reply, or null for any other status; AsyncImageLoader calls it
	 * with GET and no params.
	 */
	public static byte[] getBytes(String urlStr, ArrayList<BasicNameValuePair> params,
			String encode, int getOrPostMethod) throws Exception {
		HttpEntity entity = getEntity(urlStr, params, getOrPostMethod);
		if (entity != null) {
			return EntityUtils.toByteArray(entity);
		}

		return null;
	}

	/**
	 * Performs a GET or POST request and returns the response entity on HTTP 200.
	 */
	private static HttpEntity getEntity(String urlStr,
			ArrayList<BasicNameValuePair> params, int getOtPostMethod) throws Exception {
		// A new client is built on every call, so no connections are pooled between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpUriRequest request = null;
		switch (getOtPostMethod) {
		case METHOD_GET:

			StringBuilder url = new StringBuilder(urlStr);
			// With params a=1 and b=2 the URL becomes urlStr?a=1&b=2& and the trailing ampersand
			// is then deleted; names and values are appended without URL encoding.
			if (params != null && !params.isEmpty()) {
				url.append('?');
				for (BasicNameValuePair pair : params) {
					url.append(pair.getName());
					url.append('=');
					url.append(pair.getValue());
					url.append('&');
				}
				url.deleteCharAt(url.length() - 1);
			}
			request = new HttpGet(url.toString());

			break;
		case METHOD_POST:
			HttpPost httpPost = new HttpPost(urlStr);
			if (params != null && !params.isEmpty()) {
				httpPost.setEntity(new UrlEncodedFormEntity(params));
			}
			request = httpPost;
			break;
		}
		HttpEntity entity = null;
		HttpResponse response = httpClient.execute(request);
		// Non-200 responses give a null entity, which getBytes passes on as a null array.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			entity = response.getEntity();
		}
		return entity;
	}

	/**
	 * Performs a GET or POST request and returns the response entity.
	 * 
	 * @param mURI
	 * @param nameValuePairs
	 *            form parameters sent with a POST
	 * @return
	 */
	public static HttpEntity send(int method, String mURI,
			List<NameValuePair> nameValuePairs) throws Exception {

		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;
		HttpEntity entity = null;
		switch (method) {
		case METHOD_GET:
			HttpGet httpGet = new HttpGet(mURI);
			response = httpClient.execute(httpGet);
			break;

		case METHOD_POST:
			HttpPost hp = new HttpPost(mURI);
			// The POST is executed only when nameValuePairs is non-null; the fields are
			// form-encoded as UTF-8 with an explicit content type.
			if (nameValuePairs != null) {
				hp.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				hp.setHeader("Content-Type", "application/x-www-form-urlencoded");
				response = httpClient.execute(hp);
			}
			break;
		}
		// Unlike getEntity, this returns the entity whatever the status code, so callers must
		// judge the content themselves.
		entity = response.getEntity();
		return entity;
	}

	/**
	 * Sends a multipart POST and returns the reply as text with a newline after every line, or an
	 * empty string if any step throws.
	 */
	public String requestPostHttpClientEx(String serverUrl, String charset,
			List<NameValuePair> params, List<NameValuePair> fileparams) {

		StringBuffer rtstr = new StringBuffer();
		HttpResponse response = null;

		try {
			HttpPost request = new HttpPost(serverUrl);

			// Connect and socket timeouts are both 500000 ms, about 8 minutes 20 seconds.
			request.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT,
					500000);
			request.getParams().setParameter(
					org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT,
					500000);

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			// params is iterated without a null check, so it must be non-null; each value becomes
			// a text part encoded in charset.
			for (NameValuePair kvp : params) {
				entity.addPart(
						kvp.getName(),
						new StringBody(kvp.getValue(), Charset
								.forName(charset)));
			}

			// fileparams may be null; each value is a file path, and paths that do not exist or
			// are not regular files are skipped silently.
			if (fileparams != null) {
				for (NameValuePair kvp : fileparams) {
					File file = new File(kvp.getValue());
					if (file.exists() && file.isFile()) {
						FileBody fb = new FileBody(file);
						entity.addPart(kvp.getName(), fb);
					}
				}
			}

			request.setEntity(entity);

			// Uses the per-instance pooled client rather than a fresh one.
			response = getHttpClient().execute(request);

			InputStream inputStream = response.getEntity().getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, charset));

			String line = null;
			while ((line = reader.readLine()) != null) {
				rtstr.append(line);
				rtstr.append("\n");
			}
			// Consuming the content releases the connection back to the pool; the finally block
			// does this again on every path where a response arrived.
			response.getEntity().consumeContent();

		} catch (Exception e) {
			// Any text read before the failure is discarded.
			rtstr = new StringBuffer();
			rtstr.append("");
			Log.d("o.debug", e.toString());
		} finally {
			if (response != null) {

				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("o.debug", e.toString());
				}
			}
		}
		return rtstr.toString();
	}

	/**
	 * Get the shared thread safe client, creating it on first use.
	 * 
	 * @return HttpClient The client.
	 */
	private HttpClient getHttpClient() {

		// The client is created once per HttpTool instance on first use; later calls return the
		// same object.
		if (this.httpClient == null) {
			this.httpClient = this.createHttpClient();
		}
		return this.httpClient;
	}

	/**
	 * Create a thread safe client that handles plain http.
	 * 
	 * @return HttpClient The client.
	 */
	private HttpClient createHttpClient() {
		HttpClient client;

		try {
			KeyStore localTrustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			localTrustStore.load(null, null);

			// Register http
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only the http scheme on port 80 is registered, so this client has no socket factory
			// for https URLs.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			// Set more client parameters
			BasicHttpParams params = new BasicHttpParams();
			// The pool allows 100 connections in total and 30 per route.
			ConnManagerParams.setMaxTotalConnections(params, 100);
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(30));
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Requests with bodies send Expect: 100-continue and wait for the server's interim
			// reply before streaming the body.
			HttpProtocolParams.setUseExpectContinue(params, true);

			// Define and return the thread safe client
			ThreadSafeClientConnManager thrConnMan = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(thrConnMan, params);

		} catch (Exception e) {
			// If any setup step throws, a default client with its own connection manager is used
			// instead.
			client = new DefaultHttpClient();
		}

		return client;
	}

}
