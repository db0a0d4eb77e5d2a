/* Small replacement for xUtils 2 (not served): multipart modes, handed on to Apache httpmime. */
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
    STRICT, BROWSER_COMPATIBLE
}
