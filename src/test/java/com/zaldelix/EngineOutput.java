package com.zaldelix;

import android.os.Looper;

import java.io.OutputStream;
import java.io.PrintStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: keeps what is written to System.err (the engine stand-in's "megjb: ..." lines) and lets a
 * test wait until a line arrives, running the main looper meanwhile.
 */
public final class EngineOutput {
    private static final StringBuffer seen = new StringBuffer();

    static {
        final PrintStream original = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                seen.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                seen.append(new String(b, off, len));
            }
        }, true));
    }

    private EngineOutput() {
    }

    /** Forgets what was seen so far. */
    public static void clear() {
        seen.setLength(0);
    }

    /** Everything seen since the last clear. */
    public static String text() {
        return seen.toString();
    }

    /** Waits up to 5 s for the engine line "megjb: " + call, idling the main looper; true when it came. */
    public static boolean await(String call) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (seen.indexOf("megjb: " + call) >= 0) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return seen.indexOf("megjb: " + call) >= 0;
    }
}
