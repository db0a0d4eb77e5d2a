/*
 * Wraps an integer status and one payload with a url string, an integral string and a list of
 * Doc_integral records.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class GetJiFenmingxiModel {
    public int status;
    public GetJiFenMingxiData data;

    public class GetJiFenMingxiData {
        public String url;
        public List<Doc_integral> doc_integral;
        public String integral;


        /**
         * Nested two inner levels deep, so creating one with new needs a GetJiFenMingxiData
         * instance, which in turn needs a GetJiFenmingxiModel.
         */
        public class Doc_integral {
            public String addtime;
            public String credits;
            public String type;
            public String id;
            public String uid;

        }
    }
}
