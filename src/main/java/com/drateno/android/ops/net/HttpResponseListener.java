/*
 * Adapts the request queue's four-step response callback to the two-method HttpListener, passing
 * success and failure through with their request code and ignoring start and finish.
 */
package com.drateno.android.ops.net;

import android.content.Context;

import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

/**
 * Hands a queued request's outcome on to an HttpListener.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Must not be null, because each success or failure calls it directly.
     */
    private final HttpListener<T> callback;

    public HttpResponseListener(Context context, Request<T> request, HttpListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        callback.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        callback.onFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
    }
}
