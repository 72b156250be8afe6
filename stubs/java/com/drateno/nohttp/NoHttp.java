// Stand-in for the NoHttp HTTP library (repackaged as com.drateno.nohttp), which no registry
// serves: a small working replacement over HttpURLConnection with only the members this program
// calls.
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.StringRequest;

public class NoHttp {

    private static InitializationConfig config;

    public static InitializationConfig getInitializeConfig() {
        return config;
    }

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    /**
     * A queue sending its requests on threadPoolSize threads.
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }
}
