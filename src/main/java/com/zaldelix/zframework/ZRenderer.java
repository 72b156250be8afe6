/*
 * Bridges a GLSurfaceView to native rendering code: the GL callbacks forward surface creation and
 * size changes to native methods, and each frame hands native code the elapsed milliseconds. Touch
 * input is queued per pointer id in TouchSequence objects by onTouchEvent. onDrawFrame then drains
 * those queues and passes them to native code one event at a time, followed by the latest
 * accelerometer reading copied in by onSensorChanged. Frame pacing sleeps out the rest of
 * FRAME_LENGTH after each draw. The timing fields and touch queues are static, so every instance
 * shares them.
 */
package com.zaldelix.zframework;

import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class ZRenderer implements GLSurfaceView.Renderer {
    protected static int MAX_FPS = 62;
    /**
     * Whole milliseconds from integer division: 1000 / 62 gives 16, capping the rate near 62
     * frames per second.
     */
    protected static long FRAME_LENGTH = 1000 / MAX_FPS;
    protected float[] accelerometerValues = new float[]{0, 0, 0};
    /**
     * Wall-clock start times of the current and previous frame; oldmills is 0 only before the
     * first frame.
     */
    static long mills = 0;
    static long oldmills = 0;
    static long dt;
    public ZJNIManager jniManager;
    public int width;
    public int height;
    /**
     * When true, onDrawFrame holds back native view creation and drawing until delayedFrames
     * frames have passed.
     */
    protected static final boolean delayedDebug = false;
    protected static final int delayedFrames = 200;
    /**
     * Outside delayed mode this is only a flag: 0 until the first frame has called
     * nativeViewCreated.
     */
    int delay = 0;

    protected static final int MAX_TOUCHES = 5;

    /**
     * One queue per pointer id 0 to 4, filled from the touch handler and drained on the GL thread;
     * each queue is guarded by TouchSequence's synchronized methods.
     */
    protected static TouchSequence[] touchsequences = new TouchSequence[MAX_TOUCHES];
    static {
        for (int i = 0; i < MAX_TOUCHES; i++) {
            touchsequences[i] = new TouchSequence();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        nativeSurfaceCreated();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {

        oldmills = mills;
        mills = System.currentTimeMillis();
        // On the first frame there is no previous time, so dt comes out 0 rather than the whole
        // clock value.
        if (oldmills == 0)
            oldmills = mills;
        dt = mills - oldmills;

        boolean drawneeded = true;

        if (delayedDebug) {
            delay += 1;
            if (delay == delayedFrames) {
                nativeViewCreated(jniManager);
            }
            if (delay > delayedFrames) {
                drawneeded = true;
            } else {
                drawneeded = false;
            }
        } else {
            // With delayed mode off, nativeViewCreated runs once, on the first frame, and receives
            // whatever jniManager holds at that moment.
            if (delay == 0) {
                nativeViewCreated(jniManager);
                delay = 1;
            }
        }

        if (drawneeded) {
            // Each event is sent with its slot index as the pointer id and its TouchType ordinal
            // (DOWN 0, MOVE 1, UP 2, CANCEL 3) as the type code, so reordering the enum changes
            // what native code receives.
            for (int i = 0; i < MAX_TOUCHES; ++i) {
                if (!touchsequences[i].hasTouches()) {
                    continue;
                }

                for (TouchSequence.TouchInfo ti : touchsequences[i].getTouchesAndClear()) {
                    nativePassTouch(ti.x, ti.y, i, ti.type.ordinal());
                }
            }

            nativePassAccelerometer(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);

            drawFrame(dt);
        }
    }

    private void drawFrame(long dt) {
        nativeDrawFrame(dt);

        // sleep out the rest of the frame to cap the frame rate
        long d = System.currentTimeMillis() - mills;
        if (d < FRAME_LENGTH) {
            try {
                Thread.sleep(FRAME_LENGTH - d);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        this.width = width;
        this.height = height;
        nativeSurfaceChanged(width, height);
    }

    protected void addEventToTouchSequences(int index, MotionEvent e, TouchSequence.TouchType type) {
        // The pointer id, not the index, picks the queue, so a finger keeps its queue as other
        // pointers come and go; ids of 5 and above are dropped.
        int pid = e.getPointerId(index);
        if (pid < MAX_TOUCHES) {
            touchsequences[pid].addTouchInfo(type, e.getX(index), e.getY(index));
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Down and up actions concern one pointer, at index 0 or at the action index; move and
        // cancel report every pointer. The event is always consumed by returning true.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                addEventToTouchSequences(0, event, TouchSequence.TouchType.DOWN);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                addEventToTouchSequences(event.getActionIndex(), event, TouchSequence.TouchType.DOWN);
                break;
            case MotionEvent.ACTION_UP:
                addEventToTouchSequences(0, event, TouchSequence.TouchType.UP);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                addEventToTouchSequences(event.getActionIndex(), event, TouchSequence.TouchType.UP);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); ++i) {
                    addEventToTouchSequences(i, event, TouchSequence.TouchType.MOVE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < event.getPointerCount(); ++i) {
                    addEventToTouchSequences(i, event, TouchSequence.TouchType.CANCEL);
                }
                break;
        }
        return true;
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        // Copies only the first three values, which the event must contain; onDrawFrame reads the
        // latest copy each frame.
        for (int i=0; i < 3; i++) {
            accelerometerValues[i] = sensorEvent.values[i];
        }
    }

    public void clearTouchQueue() {
        // Runs on every slot, including ones never touched; those stay empty because their state
        // starts at UP and a CANCEL is rejected there.
        for (int i = 0; i < MAX_TOUCHES; ++i) {
            touchsequences[i].cancel();
        }
    }

    /**
     * fps must be positive because it divides 1000; for example, 30 gives a 33 ms frame. Being
     * static, it changes the cap for every renderer.
     */
    public void setFps(int fps) {
        MAX_FPS = fps;
        FRAME_LENGTH = 1000 / MAX_FPS;
    }

    private native void nativeSurfaceCreated();

    private native void nativeDrawFrame(long dt);

    private native void nativeSurfaceChanged(long width, long height);

    private native void nativeViewCreated(ZJNIManager jniManager);

    private native void nativePassTouch(float x, float y, int pointerId, int type);

    private native void nativePassAccelerometer(float x, float y, float z);

    public native void nativeSaveState(Bundle bundle);

    public native void nativeRestoreState(Bundle bundle);

    public native void nativeOnPause();

    public native void nativeOnResume();

    public native void nativeOnDestroy();

    public native void nativeProfile(boolean on);

    public native void nativeEmulateResolution(int resX, int resY);

    public native boolean nativeMenuPressed();

    public native boolean nativeBackPressed();

    public native void nativeResetEmulatedResolution();

    static class TouchSequence {
        enum TouchType {
            DOWN,
            MOVE,
            UP,
            CANCEL
        };

        /**
         * Type of the last event already drained to native code; starting at UP means a pointer's
         * first accepted event must be DOWN.
         */
        TouchType previousFrame = TouchType.UP;

        class TouchInfo {
            TouchInfo(TouchType type, float x, float y) {
                this.type = type;
                this.x = x;
                this.y = y;
            }

            void setXY(float x, float y) {
                this.x = x;
                this.y = y;
            }

            public TouchType type;
            public float x;
            public float y;
        }

        /**
         * Events queued since the last drain, in arrival order.
         */
        LinkedList<TouchInfo> currentFrame = new LinkedList<TouchInfo>();

        public TouchSequence() {
        }

        /**
         * The shallow copy lets the queue be cleared while the caller iterates the result. getLast
         * needs a non-empty queue, which onDrawFrame checks with hasTouches first.
         */
        synchronized public List<TouchInfo> getTouchesAndClear() {
            List<TouchInfo> result = (List<TouchInfo>)currentFrame.clone();
            previousFrame = currentFrame.getLast().type;
            currentFrame.clear();
            return result;
        }

        synchronized public String toString() {
            // Builds the previous state and then each queued type, e.g. "UP:DOWN->MOVE->".
            String s = previousFrame.toString() + ":";
            Iterator it = currentFrame.iterator();
            while (it.hasNext()) {
                TouchInfo ti = (TouchInfo) it.next();
                s += ti.type.toString() + "->";
            }
            return s;
        }

        synchronized public void addTouchInfo(TouchType type, float x, float y) {
            // The last known state comes from the queue when it has entries, and otherwise from
            // the previous drain.
            TouchType lastElem = previousFrame;
            boolean wasNotEmptyBefore = !currentFrame.isEmpty();
            if (wasNotEmptyBefore) {
                lastElem = currentFrame.getLast().type;
            }

            // Events that don't fit the cycle of DOWN, any MOVEs, then UP or CANCEL are silently
            // dropped; for example, a second DOWN without an UP is ignored.
            switch (type) {
                case DOWN:
                    if (lastElem == TouchType.UP || lastElem == TouchType.CANCEL) {
                        currentFrame.addLast(new TouchInfo(type, x, y));
                    }
                    break;
                case CANCEL:
                    if (lastElem == TouchType.DOWN || lastElem == TouchType.MOVE) {
                        currentFrame.addLast(new TouchInfo(type, x, y));
                    }
                    break;
                case MOVE:
                    // Consecutive moves within one frame collapse into one entry holding the
                    // newest position: DOWN, MOVE(1,1), MOVE(2,2) queue as DOWN, MOVE(2,2). After
                    // a drain, the first move gets a new entry because the old one was already
                    // sent.
                    if (lastElem == TouchType.MOVE && wasNotEmptyBefore) {
                        currentFrame.getLast().setXY(x, y);
                    } else if (lastElem == TouchType.DOWN || lastElem == TouchType.MOVE) {
                        currentFrame.addLast(new TouchInfo(type, x, y));
                    }
                    break;
                case UP:
                    if (lastElem == TouchType.DOWN || lastElem == TouchType.MOVE) {
                        currentFrame.addLast(new TouchInfo(type, x, y));
                    }
                    break;
            }
        }

        synchronized public boolean hasTouches() {
            return !currentFrame.isEmpty();
        }

        synchronized public void cancel() {
            // Goes through addTouchInfo, so the CANCEL is queued only when the pointer's last
            // state is DOWN or MOVE.
            addTouchInfo(TouchType.CANCEL, -1000000, -1000000);
        }

    }

}
