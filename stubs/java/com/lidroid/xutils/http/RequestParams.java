/* Small replacement for xUtils 2 (not served): the parameters of a request; none are set yet, so the body is empty. */
package com.lidroid.xutils.http;

public class RequestParams {
}
