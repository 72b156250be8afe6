package com.zaldelix.zframework;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.drateno.ctr2.R;
import com.zaldelix.EngineOutput;
import com.zaldelix.ctr2.CTR2Activity;
import com.zaldelix.ctr2.WidgetIntentInterpreter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game view as the host drives it: frames, input, keys, lifecycle, state, intents, video and
 * dead threads. No CTR2Activity is destroyed here (ZActivity.onDestroy ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public class ZViewTest {
    @Before
    public void clear() {
        EngineOutput.clear();
    }

    private static int at(String call) {
        return EngineOutput.text().indexOf("megjb: " + call);
    }

    private static void touch(ZView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void firstFrameHandsOverTheRegistryThenTouchesAccelerometerAndDraw() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ZView view = Robolectric.buildActivity(CTR2Activity.class).setup().get().view;

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1, 2, 3}).build());
        view.renderer.clearTouchQueue();
        touch(view, MotionEvent.ACTION_DOWN, 10, 20);
        touch(view, MotionEvent.ACTION_UP, 10, 20);
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, 640, 960);
        view.renderer.onDrawFrame(null);

        assertTrue(at("nativeSurfaceCreated()") >= 0);
        assertTrue(at("nativeSurfaceChanged(640,960)") > at("nativeSurfaceCreated()"));
        assertTrue(at("nativeViewCreated(ZJNIManager)") > at("nativeSurfaceChanged(640,960)"));
        assertTrue(at("nativePassTouch(10,20,0,0)") > at("nativeViewCreated(ZJNIManager)"));
        assertTrue(at("nativePassTouch(10,20,0,2)") > at("nativePassTouch(10,20,0,0)"));
        assertTrue(at("nativePassAccelerometer(1,2,3)") > at("nativePassTouch(10,20,0,2)"));
        assertTrue(at("nativeDrawFrame(") > at("nativePassAccelerometer(1,2,3)"));
        assertTrue(view.jniManager.get("renderer") == view.renderer);
    }

    @Test
    public void touchesAreMergedAndMalformedOnesDropped() {
        ZView view = Robolectric.buildActivity(CTR2Activity.class).setup().get().view;
        view.renderer.clearTouchQueue();
        view.renderer.onDrawFrame(null);
        EngineOutput.clear();
        touch(view, MotionEvent.ACTION_DOWN, 10, 20);
        touch(view, MotionEvent.ACTION_MOVE, 11, 21);
        touch(view, MotionEvent.ACTION_MOVE, 12, 22);
        view.renderer.onDrawFrame(null);
        touch(view, MotionEvent.ACTION_UP, 13, 23);
        touch(view, MotionEvent.ACTION_MOVE, 14, 24);
        view.renderer.onDrawFrame(null);

        StringBuilder touches = new StringBuilder();
        for (String line : EngineOutput.text().split("\n")) {
            if (line.startsWith("megjb: nativePassTouch(")) {
                touches.append(line.substring(7)).append(' ');
            }
        }
        assertEquals("nativePassTouch(10,20,0,0) nativePassTouch(12,22,0,1) nativePassTouch(13,23,0,2) ", touches.toString());
    }

    @Test
    public void keysLifecycleAndStateReachTheEngineOnTheGlThread() {
        ActivityController<CTR2Activity> controller = Robolectric.buildActivity(CTR2Activity.class).setup();
        CTR2Activity activity = controller.get();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(EngineOutput.await("nativeBackPressed()"));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(EngineOutput.await("nativeMenuPressed()"));
        controller.pause();
        assertTrue(EngineOutput.await("nativeOnPause()"));
        controller.resume();
        assertTrue(EngineOutput.await("nativeOnResume()"));

        // Android calls the one-argument form; the engine has written its state when it returns.
        Bundle out = new Bundle();
        controller.saveInstanceState(out);
        assertTrue(at("nativeSaveState(Bundle)") >= 0);
        // The activity's own views are saved with it.
        assertTrue(out.containsKey("android:viewHierarchyState"));
        Bundle saved = new Bundle();
        saved.putInt("level", 3);
        controller.restoreInstanceState(saved);
        assertTrue(EngineOutput.await("nativeRestoreState(Bundle)"));
    }

    @Test
    public void newIntentBecomesTheNextEvent() {
        ActivityController<CTR2Activity> controller = Robolectric.buildActivity(CTR2Activity.class).setup();
        CTR2Activity activity = controller.get();
        assertTrue(activity.view.jniManager.get("intentInterpreter") instanceof WidgetIntentInterpreter);

        activity.setIntentInterpreter(new AbstractIntentInterpreter() {
            @Override
            public int getIdForString(String name) {
                return 0;
            }

            @Override
            public String getStringForId(int id) {
                return "";
            }

            @Override
            public int processIntent(Intent intent) {
                return intent.getIntExtra("event", 0);
            }
        });
        controller.newIntent(new Intent().putExtra("event", 3));

        ZEventDispatcher events = (ZEventDispatcher) activity.view.jniManager.get("eventDispatcher");
        assertEquals(3, events.getNextEvent(true));
        assertEquals(0, events.getNextEvent(true));
    }

    @Test
    public void videoPlaysForResultZeroAndTellsTheEngineWhenDone() {
        CTR2Activity game = Robolectric.buildActivity(CTR2Activity.class).setup().get();
        game.view.playVideo("outro_640_960");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);

        ZVideoActivity video = Robolectric.buildActivity(ZVideoActivity.class, started.intent).setup().get();
        VideoView player = video.findViewById(R.id.video_player);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/" + R.raw.outro_640_960));
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        shadowOf(game).receiveResult(started.intent, shadowOf(video).getResultCode(), null);
        assertTrue(EngineOutput.await("nativePlaybackFinished()"));
    }

    @Test
    public void assertionScreenShowsTheText() {
        ZAssertActivity.assertionText = "Assertion failed: rope < 0";
        ZAssertActivity activity = Robolectric.buildActivity(ZAssertActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Assertion failed: rope < 0", text.getText().toString());
    }

    /** A worker named like the Deadable the engine registered. */
    static class SoundWorker implements Runnable {
        @Override
        public void run() {
            throw new IllegalStateException("sound device lost");
        }
    }

    @Test
    public void deadThreadIsHandedToItsDeadable() throws Exception {
        ZView view = Robolectric.buildActivity(CTR2Activity.class).setup().get().view;
        ZDeadThreadController controller = (ZDeadThreadController) view.jniManager.get("deadThreadController");
        final CountDownLatch dead = new CountDownLatch(1);
        final CountDownLatch other = new CountDownLatch(1);
        controller.setDeadable("SoundWorker", dead::countDown);
        controller.setDeadable("Network", other::countDown);

        Thread thread = new Thread(new SoundWorker());
        thread.start();
        thread.join();
        assertTrue(dead.await(5, TimeUnit.SECONDS));
        assertEquals(1, other.getCount());
    }
}
