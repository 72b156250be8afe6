package com.drateno.bridge.interfaces;

/**
 * Where the SDK core sends its results: the game object and method they are for, and a JSON with
 * "resulType", "code" (1 ok, 0 failed, 2 cancelled), "error", "data" and the type's own fields.
 */
public interface IYodo1CallBack {
    void callBackParameter(String objectName, String methodName, String result);
}
