// Stand-in for the NoHttp HTTP library (not served): a request whose response body is parsed
// into a T.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.BasicRequest;
import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    public Request(String url, RequestMethod method) {
        super(url, method);
    }

    public abstract T parseResponse(byte[] body);
}
