// Stand-in for the NoHttp HTTP library (not served): what a request got back.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.BasicRequest;
import com.drateno.nohttp.Headers;

public interface Response<T> {

    BasicRequest request();

    /**
     * The parsed body, null when the request failed.
     */
    T get();

    Exception getException();

    int responseCode();

    Headers getHeaders();
}
