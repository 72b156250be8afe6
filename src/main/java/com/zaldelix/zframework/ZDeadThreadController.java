/*
 * Acts as an uncaught-exception handler that matches the dead thread's stack against named
 * callbacks. setDeadable registers a Deadable under a name. When a thread dies, the handler logs
 * and prints the exception, then scans the stack frames and calls dead() on the first registered
 * callback whose name appears in a frame's class or method name.
 */
package com.zaldelix.zframework;

import com.zaldelix.zframework.utils.ZLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ZDeadThreadController implements Thread.UncaughtExceptionHandler
{
    public interface Deadable {
        public void dead();
    }

    static final String TAG = "ZDeadThreadController";

    /**
     * A TreeMap, so names are tried in sorted order within each frame; registering a name again
     * replaces its callback.
     */
    public Map<String,Deadable> deadables = new TreeMap<String,Deadable>();

    public void setDeadable(String name, Deadable deadable) {
        deadables.put(name, deadable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ZLog.i(TAG, "Thread " + thread.getName() + " died, exception was: ");
        e.printStackTrace();
        ZLog.i(TAG, "Trying to handling exception");
        for( StackTraceElement traceElement : e.getStackTrace() ) {
            Iterator<String> deadabledKeys = deadables.keySet().iterator();
            while( deadabledKeys.hasNext() ) {
                String key = deadabledKeys.next();
                if( traceElement.getClassName().contains(key) ||
                    traceElement.getMethodName().contains(key) ) {
                    ZLog.i(TAG, "Handle found! I hope, we will not die!");
                    deadables.get(key).dead();
                    return;
                }
            }
        }
    }
}
