// Stand-in for the NoHttp HTTP library (not served): request or response headers, one value per
// name (repeated response headers are joined with ", "), plus the response's status code.
package com.drateno.nohttp;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers extends LinkedHashMap<String, String> {

    private int responseCode;

    public Headers() {
    }

    public Headers(int responseCode, Map<String, List<String>> fields) {
        this.responseCode = responseCode;
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            // HttpURLConnection keeps the status line under the null name.
            if (field.getKey() != null) {
                put(field.getKey(), String.join(", ", field.getValue()));
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String toJSONString() {
        return new JSONObject(this).toString();
    }
}
