package com.zaldelix.zframework.pushes;

/**
 * Passes the push registration id to native code.
 */
public class ZPushesGCM {
    /**
     * The body is native; its library must be loaded before the first call.
     */
    public static native void pushRegIdReceived(String regId);
}
