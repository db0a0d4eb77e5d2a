/*
 * Wraps an integer status and a payload whose only field is a url string.
 */
package com.weltelix.kangzhidoctor.model;

public class GetJiFenMallModel {
    public int status;
    public GetJiFenMallData data;

    public class GetJiFenMallData {
        public String url;

    }
}
