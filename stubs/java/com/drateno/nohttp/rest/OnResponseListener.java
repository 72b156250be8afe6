// Stand-in for the NoHttp HTTP library (not served): a queued request's callbacks, delivered on
// the main thread.
package com.drateno.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    /**
     * The server answered (whatever its status code).
     */
    void onSucceed(int what, Response<T> response);

    /**
     * The exchange failed (no connection, timeout...); the response holds the exception.
     */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
