// Stand-in for the okhttputils HTTP helper (com.zhy.http.okhttp, not served by any registry): a POST
// of the params as a form.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        // Unlike okhttputils, no addFile: always a urlencoded form.
        return requestBuilder().post(form.build()).build();
    }
}
