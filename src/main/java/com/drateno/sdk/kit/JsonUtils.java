/*
 * Parses a JSON string into an object whose get and opt both return Java null for an absent key or
 * a JSON null value.
 */
package com.drateno.sdk.kit;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class JsonUtils {

    public static WrapJSONObject toJSONObject(String result) throws JSONException {
        return new WrapJSONObject(result);
    }

    public static class WrapJSONObject extends JSONObject {

        public WrapJSONObject(String result) throws JSONException {
            super(result);
        }

        @Override
        public Object get(String key) {
            // Unlike JSONObject.get, this never throws for a missing key, because it delegates to
            // opt.
            return opt(key);
        }

        @Override
        public Object opt(String key) {
            Object obj = super.opt(key);
            // JSONObject.NULL is mapped to null, so callers need only one null check.
            return (obj == null || obj == NULL) ? null : obj;
        }

    }

}
