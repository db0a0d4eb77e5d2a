/* Small replacement for xUtils 2 (not served): the body parameters of a request, text and files, in the order added. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    public final List<String[]> texts = new ArrayList<>();
    public final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        texts.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }
}
