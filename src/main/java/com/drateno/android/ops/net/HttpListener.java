package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * Outcome of a request sent with Yodo1HttpManage.connect.
 */
public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
