package com.zaldelix.zframework;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the Java objects the engine works with. The view puts each service under a plain
 * name, and the renderer hands the registry to the engine on the first frame (nativeViewCreated),
 * which looks the services up by name.
 */
public class ZJNIManager {
    private final Map<String, Object> objects = new HashMap<String, Object>();

    public synchronized void put(String name, Object object) {
        objects.put(name, object);
    }

    public synchronized Object get(String name) {
        return objects.get(name);
    }
}
