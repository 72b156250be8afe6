/*
 * Wraps the NoHttp library as one shared client that sends GET and POST string requests and turns
 * JSON replies into result objects. initHttp must run first: it stores the context, makes sure
 * NoHttp has a global configuration, creates the request queue and sets the initialized flag. get
 * and post build a request under a random what id, add headers and body, and enqueue it with the
 * caller's HttpStringListener; while the flag is unset they report failure at once.
 * HttpStringListener passes each reply to getResponseObject, which reads error_code to tell
 * success from failure, and onDestroy clears the flag so initHttp can run again.
 */
package com.drateno.android.ops.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.nohttp.InitializationConfig;
import com.drateno.nohttp.Logger;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.URLConnectionNetworkExecutor;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.RestResponse;
import com.drateno.nohttp.rest.StringRequest;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Yodo1HttpManage {

    private static Yodo1HttpManage instance;

    private InitializationConfig config;

    private Object lock = new Object();
    private Context context;

    private RequestQueue requestQueue;
    private boolean initialized = false;

    /**
     * Creates the instance on first use and returns that same one on every later call, so
     * configuration and queue state are shared by all callers.
     */
    public static Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /**
     * Builds and installs a configuration only while NoHttp has none, so once NoHttp is
     * initialized later calls do nothing. The stored context is preferred; otherwise the
     * argument's application context is saved and used. If both are null, no configuration is
     * built and NoHttp stays uninitialized. Both branches set 30-second connect and read timeouts
     * and the URLConnection executor.
     */
    private synchronized void initNoHttp(Context context) {
        if (NoHttp.getInitializeConfig() == null) {
            if (config == null) {
                if (this.context != null) {
                    config = InitializationConfig.newBuilder(this.context)
                            // 连接超时时间
                            .connectionTimeout(30 * 1000)
                            // 全局服务器超时时间，单位毫秒
                            .readTimeout(30 * 1000)
                            .networkExecutor(new URLConnectionNetworkExecutor())
                            .build();
                    Logger.d("[Yodo1HttpManage] ：NoHttp.conifg = " + System.currentTimeMillis());
                } else if (context != null) {
                    this.context = context.getApplicationContext();
                    config = InitializationConfig.newBuilder(context)
                            // 连接超时时间
                            .connectionTimeout(30 * 1000)
                            // 全局服务器超时时间，单位毫秒
                            .readTimeout(30 * 1000)
                            .networkExecutor(new URLConnectionNetworkExecutor())
                            .build();
                    Logger.d("[Yodo1HttpManage] ：NoHttp.conifg: " + System.currentTimeMillis());
                }
            }

            if (config != null) {
                Logger.d("[Yodo1HttpManage] ：NoHttp.initialize: " + System.currentTimeMillis());
                NoHttp.initialize(config);
            }
        }
    }

    public static String getNoHttpVersion() {
        return "1.1.0";
    }

    @Deprecated
    public <T> void connect(final int what, final Request<T> request, final HttpListener<T> callback, final boolean canCancel) {
        initNoHttp(context);
        // The readiness check runs later on the main thread, so it sees the state at that moment
        // rather than at call time; the failure path also reaches the callback on the main thread,
        // with what 0 and a response built from null fields.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialized && context != null && requestQueue != null) {
                    requestQueue.add(what, request, new HttpResponseListener<>(context, request, callback));
                } else {
                    callback.onFailed(0, new RestResponse<>(null, true, null, null, 0L, null));
                }
            }
        });
    }
    
    public void debug(boolean debug, String logTag) {
        // Prefixing an empty string turns a null tag into the text "null" instead of passing null
        // on.
        Logger.setTag("" + logTag);
        Logger.setDebug(debug);
        Logger.i("debug state = " + debug + " , log tag = " + logTag);
    }

    //get请求
    public void get(String url, Map<String, String> params, HttpStringListener callback) {
        get(url, null, params, callback);
    }

    //get带params请求
    public void get(String url, Map<String, String> headers, Map<String, String> params, HttpStringListener callback) {
        initNoHttp(context);
        int what = new Random().nextInt();
        // params must not be null. An empty map gives "url". Keys and values are encoded with the
        // default charset, so {a:1, b:2} builds "url?a=1&b=2".
        StringBuilder newUrl = new StringBuilder(url);
        newUrl.append("?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            newUrl.append(URLEncoder.encode(param.getKey()));
            newUrl.append("=");
            newUrl.append(URLEncoder.encode(param.getValue()));
            newUrl.append("&");
        }
        // Drops the last character appended: the trailing '&' after the final pair, or the lone
        // '?' when no pair was added.
        newUrl.deleteCharAt(newUrl.length() - 1);
        String finalUrl = newUrl.toString();
        StringRequest request = new StringRequest(finalUrl, RequestMethod.GET);
        // Headers are applied only when the map is non-null and non-empty, so null and an empty
        // map behave the same.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        Logger.d("[Yodo1HttpManage] ：start get request,url:" + finalUrl);
        if (request.getHeaders() != null) {
            Logger.d("[Yodo1HttpManage] ：start get request,headers:" + request.getHeaders().toJSONString());
        }
        // When initHttp has not run, or onDestroy has run since, the request is never sent and
        // onFailure(0, null) is called synchronously on the caller's thread.
        if (initialized && requestQueue != null) {
            requestQueue.add(what, request, callback);
        } else {
            callback.onFailure(0, null);
        }
    }

    //post普通字符串请求
    public void post(String url, String body, HttpStringListener callback) {
        // Chains through the four-argument overload to the full one with no headers and no body
        // type, so the body goes out as plain UTF-8 text.
        post(url, body, null, callback);
    }


    public void post(String url, String body, String bodyType, HttpStringListener callback) {
        post(url, null, body, bodyType, callback);
    }

    //post带header并且字符串body请求
    public void post(String url, Map<String, String> headers, String body, HttpStringListener callback) {
        post(url, headers, body, null, callback);
    }

    //post带header、字符串bodyType和字符串body请求
    public void post(String url, Map<String, String> headers, String body, String bodyType, HttpStringListener callback) {
        initNoHttp(context);
        int what = new Random().nextInt();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        // A null or empty bodyType falls back to text/plain with UTF-8; any other value is used
        // verbatim as the content type.
        if (TextUtils.isEmpty(bodyType)) {
            request.setDefineRequestBody(body, "text/plain;charset=UTF-8");
        } else {
            request.setDefineRequestBody(body, bodyType);
        }
        Logger.d("[Yodo1HttpManage] ：start post request,url:" + url);
        Logger.d("[Yodo1HttpManage] ：start post request,body:" + body);
        if (request.getHeaders() != null) {
            Logger.d("[Yodo1HttpManage] ：start post request,headers:" + request.getHeaders().toJSONString());
        }
        if (initialized && requestQueue != null) {
            requestQueue.add(what, request, callback);
        } else {
            callback.onFailure(0, null);
        }

    }

    //post请求json数据
    public void post(String url, JSONObject body, HttpStringListener callback) {
        // The JSON goes out as its string form through the overload without a body type, so its
        // content type is text/plain rather than a JSON type; body must not be null, since
        // toString is called on it.
        post(url, body.toString(), callback);
    }

    /**
     * Maps a raw string reply to a result object. A null reply or an empty body fails with code
     * 10102, no message and no raw data. Otherwise the body is parsed as JSON: an error_code of 0,
     * or no error_code at all because optInt then returns 0, counts as success and keeps the whole
     * object as the response. For example {"error_code":3,"error":"bad"} fails with code 3 and
     * message "bad", while {"data":1} succeeds with code 0.
     */
    public Yodo1SDKResponse getResponseObject(int requestType, Response<String> response) {
        boolean success = false;
        int errorCode = 10102;
        String message = null;
        String rawData = null;
        JSONObject responseObj = null;
        if (response != null) {
            if (TextUtils.isEmpty(response.get())) {
                errorCode = 10102;
                message = null;
                rawData = null;
            } else {
                rawData = response.get();
                try {
                    JSONObject json = new JSONObject(rawData);
                    if (json.optInt("error_code") != 0) {
                        errorCode = json.getInt("error_code");
                        // optString gives an empty string, not null, when the error field is
                        // absent.
                        message = json.optString("error");
                    } else {
                        success = true;
                        errorCode = 0;
                        message = null;
                        responseObj = json;
                    }
                } catch (Exception e) {
                    //JSON 解析异常
                    errorCode = 10102;
                    // Unparseable text such as "abc" fails with code 10102, yet rawData keeps that
                    // text because it was assigned before parsing.
                    message = null;
                }
            }
        }
        Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(requestType, success, errorCode);
        sdkResponse.setRawData(rawData);
        sdkResponse.setMessage(message);
        sdkResponse.setResponse(responseObj);
        Logger.i("[Yodo1HttpManage] ：getResponseObject data:" + rawData);
        return sdkResponse;
    }

    /**
     * Runs only while the flag is unset, so repeated calls are ignored until onDestroy. The
     * context is stored as passed before initNoHttp, so the configuration is built from it; the
     * queue is created with argument 1.
     */
    public void initHttp(Context context) {
        if (!this.initialized) {
            this.context = context;
            Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init..begin ." + System.currentTimeMillis());
            initNoHttp(this.context);
            requestQueue = NoHttp.newRequestQueue(1);
            this.initialized = true;
            Logger.d( "[Yodo1HttpManage] ：Yodo1HttpManage init...end " + System.currentTimeMillis());
        }
    }

    @Deprecated
    public void initHttp(Context context, boolean debug) {
        if (!this.initialized) {
            this.context = context;
            // This variant also turns logging on or off under a fixed tag before initializing.
            debug(debug, "drateno-games-sdk-noHttp");
            Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init..begin2 . " + this.context + "  " + context);
            initNoHttp(this.context);
            requestQueue = NoHttp.newRequestQueue(1);
            this.initialized = true;
            Logger.d("[Yodo1HttpManage] ：Yodo1HttpManage init...end2 " + System.currentTimeMillis());
        }
    }

    /**
     * Cancels queued requests whose sign is the lock object, stops and drops the queue, and clears
     * the context and flag; after that, get and post fail at once until initHttp runs again. The
     * NoHttp global configuration stays in place, so a later initNoHttp skips rebuilding it.
     */
    public void onDestroy() {
        context = null;
        if (requestQueue != null) {
            requestQueue.cancelBySign(lock);
            requestQueue.stop();
            requestQueue = null;
        }
        this.initialized = false;
    }
}
