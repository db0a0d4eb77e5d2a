/* Small replacement for xUtils 2 (not served): the request methods that HttpUtils.send takes. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST here, while xUtils 2 also has GET and others.
         */
        POST
    }
}
