package com.drateno.sdk.adapter.callback;

/**
 * A channel adapter's answer: status, the channel's error code and its raw result.
 */
public interface ChannelSDKCallback {
    void onResult(int status, int err, String params);
}
