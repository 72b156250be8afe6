package com.drateno.advert.entity;

/**
 * Why an ad could not be shown: the adapter's error code and message.
 */
public class AdErrorCode {
    private final int code;
    private final String message;

    public AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdErrorCode{code=" + code + ", message=" + message + "}";
    }
}
