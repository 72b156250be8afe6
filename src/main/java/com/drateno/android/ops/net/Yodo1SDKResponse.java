/*
 * Carries the outcome of one HTTP request: a success flag, an error code, an optional message, the
 * raw reply text and the parsed JSON object. getResponseObject in the HTTP manager fills these
 * fields from a reply, and HttpStringListener reads them to choose between its success and failure
 * callbacks.
 */
package com.drateno.android.ops.net;

import android.text.TextUtils;

import org.json.JSONObject;

public class Yodo1SDKResponse {
    private boolean success;
    private String message;
    private int errorCode;
    private int requestType;

    private String rawData;
    private JSONObject response;

    /**
     * This form fixes errorCode at 0; message, rawData and response stay null until their setters
     * run.
     */
    public Yodo1SDKResponse(int requestType, boolean success) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = 0;
    }

    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRawData() {
        return rawData;
    }

    public int getRequestType() {
        return requestType;
    }

    public JSONObject getResponse() {
        return response;
    }

    /**
     * An empty rawData is returned as null, so callers see null for both a missing and an empty
     * reply.
     */
    public String getResponseString() {
        if (TextUtils.isEmpty(rawData)) {
            return null;
        } else {
            return rawData;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
