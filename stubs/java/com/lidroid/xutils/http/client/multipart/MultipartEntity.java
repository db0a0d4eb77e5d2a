/* Small replacement for xUtils 2 (not served): a multipart/form-data body, built by Apache httpmime. */
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
    public MultipartEntity(HttpMultipartMode mode) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
    }
}
