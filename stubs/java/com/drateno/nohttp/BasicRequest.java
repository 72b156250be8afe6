// Stand-in for the NoHttp HTTP library (not served): what a request sends.
package com.drateno.nohttp;

import java.nio.charset.StandardCharsets;

/**
 * Holds only a URL, a method, headers and one string body, sent as UTF-8; NoHttp's own requests
 * also take parameters through add().
 */
public abstract class BasicRequest {

    private final String url;
    private final RequestMethod method;
    private final Headers headers = new Headers();
    private String body;
    private String contentType;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    /**
     * Null when the request has no body.
     */
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public String getContentType() {
        return contentType;
    }
}
