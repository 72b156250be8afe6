// Stand-in for the NoHttp HTTP library (not served): a plain Response.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.BasicRequest;
import com.drateno.nohttp.Headers;

public class RestResponse<T> implements Response<T> {

    private final BasicRequest request;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    /**
     * The stub drops fromCache and networkMillis, which NoHttp's RestResponse keeps for
     * isFromCache and getNetworkMillis.
     */
    public RestResponse(BasicRequest request, boolean fromCache, Headers headers, T result, long networkMillis, Exception exception) {
        this.request = request;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public BasicRequest request() {
        return request;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public int responseCode() {
        return headers == null ? 0 : headers.getResponseCode();
    }

    @Override
    public Headers getHeaders() {
        return headers;
    }
}
