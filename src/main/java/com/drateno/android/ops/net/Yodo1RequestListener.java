package com.drateno.android.ops.net;

/**
 * Receives a finished request as a parsed Yodo1SDKResponse.
 */
public interface Yodo1RequestListener {
    void onYodo1RequestComplete(Yodo1SDKResponse response);
}
