/*
 * One Gson instance shared by both methods; Gson is thread-safe, so they can be called from any
 * thread.
 */
package cn.org.bjca.signet.helper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON of the signet beans, exchanged with the signet pages and service (Gson, field names as they are).
 */
public class JSONUtils {

	/**
	 * With HTML escaping off, characters such as < > = & are written as they are, not as unicode
	 * escapes.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static <T> T JSON2Object(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	public static String Object2JSON2(Object object) {
		return GSON.toJson(object);
	}
}
