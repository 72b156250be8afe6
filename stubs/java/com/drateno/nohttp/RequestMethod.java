// Stand-in for the NoHttp HTTP library (not served): the HTTP methods used here.
package com.drateno.nohttp;

public enum RequestMethod {
    GET,
    POST
}
