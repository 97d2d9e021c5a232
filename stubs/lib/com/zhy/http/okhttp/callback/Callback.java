// Stand-in for the okhttputils HTTP helper (com.zhy.http.okhttp, not served by any registry): the
// callback of a request. parseNetworkResponse runs on the worker thread, the rest on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike okhttputils, this stub has no onAfter.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** Progress of a body being read: progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
