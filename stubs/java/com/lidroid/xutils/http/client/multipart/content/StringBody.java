/* Small replacement for xUtils 2 (not served): a text part, built by Apache httpmime. */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
