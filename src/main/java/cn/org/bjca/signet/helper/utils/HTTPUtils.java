/*
 * postRequest builds the full address from SERVICE_URL plus the path, writes the body as UTF-8,
 * reads the whole answer into memory and parses it with JSONUtils into the caller's type, and
 * every failure comes out as a SignetException. Both calls share open, which installs the custom
 * socket factory only on https connections and only once certificates have been set, so plain http
 * or an empty list keeps the platform defaults. trustCert is static, so every call shares it.
 */
package cn.org.bjca.signet.helper.utils;

import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.SignetException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * HTTP of the signet stack: JSON posts to the signet service (its address is SERVICE_URL of SignetConfig, the
 * path is appended) and the reachability check. With trusted certificates set, an https server must show one
 * of them in its chain (MSSPTrustManager).
 */
public class HTTPUtils {

	/**
	 * The connect and read timeouts for posts, in milliseconds (15 s each); the reachability check
	 * uses 5 s instead.
	 */
	private static final int TIMEOUT = 15000;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Every later connection reads this; null or empty keeps the default trust.
	 */
	private static String[] trustCert;

	public static void setTrustCert(String[] certs) {
		trustCert = certs;
	}

	/** True when the address answers at all. */
	public static boolean netWorkAvaliable(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Any status counts, even 404 or 500; only a failure to connect or read returns false.
			connection.getResponseCode();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Posts the request (a JSON string as it is, else the bean as JSON) and reads the answer as the given type. */
	public static <T> T postRequest(String path, Object request, Class<T> type) throws SignetException {
		String url = SignetConfig.getSignetConfigInfo(SignetConfig.SERVICE_URL) + path;
		// A String goes out unchanged, so a caller can pass ready-made JSON; anything else is
		// serialised by Gson.
		String body = request instanceof String ? (String) request : JSONUtils.Object2JSON2(request);
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(UTF8));
			out.close();
			// getResponseCode sends the request and waits for the status line.
			int status = connection.getResponseCode();
			// Only 200 passes, so any other 2xx such as 204 also throws.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new SignetException("网络请求失败:" + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			T result = JSONUtils.JSON2Object(new String(answer.toByteArray(), UTF8), type);
			// Gson returns null for an empty body, so an empty 200 answer ends up here.
			if (result == null) {
				throw new SignetException("网络请求失败:" + path);
			}
			return result;
		} catch (SignetException e) {
			throw e;
		} catch (Exception e) {
			// IO, URL and parse errors all become a SignetException that carries the cause's
			// message.
			throw new SignetException("网络请求失败:" + e.getMessage());
		} finally {
			// Runs on every path, including the rethrows.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection instanceof HttpsURLConnection && trustCert != null && trustCert.length > 0) {
			// A new SSLContext for each connection, with no key managers and the default
			// SecureRandom.
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] {new MSSPTrustManager(trustCert)}, null);
			((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
		}
		return connection;
	}
}
