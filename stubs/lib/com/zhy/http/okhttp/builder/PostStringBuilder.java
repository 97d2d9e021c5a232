// Stand-in for the okhttputils HTTP helper (com.zhy.http.okhttp, not served by any registry): a POST
// of a string body with its media type (text/plain when none is given).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest() {
        MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        // Null content sends empty; okhttputils throws instead.
        return requestBuilder().post(RequestBody.create(type, content == null ? "" : content)).build();
    }
}
