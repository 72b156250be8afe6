package com.zaldelix.zframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.billing.ZYodo1BillingManager;
import com.zaldelix.zframework.cloudstorage.ZFileStorage;
import com.zaldelix.zframework.font.ZFontGeneratorFactory;
import com.zaldelix.zframework.pushes.ZPushesLocalScheduler;
import com.zaldelix.zframework.utils.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game's GL view. It creates the services the engine uses and puts each into jniManager under
 * a plain name; the renderer hands jniManager to the engine on the first frame. Touches, sensor
 * values, keys, lifecycle and saved state go to the renderer, whose natives run on the GL thread.
 * Subclasses set renderer and call setRenderer in their constructor.
 */
public class ZView extends GLSurfaceView {
    private static final String TAG = "ZView";
    /**
     * Name of the SharedPreferences file behind ZPreferences.
     */
    private static final String PREFERENCES = "preferences";
    /**
     * Longest wait, in seconds, for the GL thread where a caller must wait for the engine.
     */
    private static final int GL_WAIT = 2;

    public ZRenderer renderer;
    public ZJNIManager jniManager = new ZJNIManager();
    public ZBillingManager billingManager;

    protected Activity activity;
    private SensorManager sensorManager;
    private ZEventDispatcher eventDispatcher;
    private ZSoundPlayer soundPlayer;
    private ZPreferences preferences;
    private ZAnalytics analytics;
    private ZFileStorage fileStorage;
    private List<ZLifecycle> lifecycles = new ArrayList<ZLifecycle>();

    public ZView(Activity activity, RelativeLayout layout) {
        super(activity);
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        ZYodo1BillingManager billing = new ZYodo1BillingManager(activity, this);
        billingManager = billing;
        ZSystemInfo systemInfo = new ZSystemInfo(activity);
        preferences = new ZPreferences(activity, PREFERENCES);
        soundPlayer = new ZSoundPlayer(activity.getAssets());
        analytics = new ZAnalytics(activity, systemInfo, preferences);
        fileStorage = new ZFileStorage();
        eventDispatcher = new ZEventDispatcher(activity);
        ZDeadThreadController deadThreadController = new ZDeadThreadController();
        Thread.setDefaultUncaughtExceptionHandler(deadThreadController);
        lifecycles.add(analytics);
        lifecycles.add(billing);

        jniManager.put("view", this);
        jniManager.put("systemInfo", systemInfo);
        jniManager.put("billingManager", billingManager);
        jniManager.put("preferences", preferences);
        jniManager.put("soundPlayer", soundPlayer);
        jniManager.put("resourceLoader", new ZResourceLoader(activity, this));
        jniManager.put("reviewRequest", new ZReviewRequest(activity, this));
        jniManager.put("analytics", analytics);
        jniManager.put("fileStorage", fileStorage);
        jniManager.put("pushesLocalScheduler", new ZPushesLocalScheduler(activity));
        jniManager.put("fontGeneratorFactory", new ZFontGeneratorFactory(activity.getAssets()));
        jniManager.put("deadThreadController", deadThreadController);
        jniManager.put("eventDispatcher", eventDispatcher);
    }

    /**
     * Hooks of the game's view: its font sets, and the store catalogues for markets that take a
     * hardcoded list. ZYodo1BillingManager brings its own catalogue, so no list is added to it.
     */
    protected void updateFontConfigs(AssetManager assets) {
    }

    protected void hardcodeF2PInApps() {
    }

    protected void hardcodeStandardInApps() {
    }

    /**
     * The engine maps event ids and names through the interpreter.
     */
    public void setIntentInterpreter(AbstractIntentInterpreter interpreter) {
        jniManager.put("intentInterpreter", interpreter);
    }

    public void addEvent(int eventId) {
        eventDispatcher.addEvent(eventId);
    }

    /**
     * Plays the raw video of that name in ZVideoActivity; the activity's result (request code 0)
     * tells the engine the playback has finished.
     */
    public void playVideo(String name) {
        final Intent intent = new Intent(activity, ZVideoActivity.class);
        intent.putExtra(ZVideoActivity.VIDEO, name);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    public void onStart() {
        analytics.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.nativeOnResume();
            }
        });
        sensorManager.registerListener((SensorEventListener) activity,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        soundPlayer.resume();
        for (ZLifecycle lifecycle : lifecycles) {
            lifecycle.zOnResume();
        }
    }

    @Override
    public void onPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.nativeOnPause();
            }
        });
        super.onPause();
        sensorManager.unregisterListener((SensorEventListener) activity);
        soundPlayer.suspend();
        for (ZLifecycle lifecycle : lifecycles) {
            lifecycle.zOnPause();
        }
    }

    public void onStop() {
        analytics.onStop();
    }

    public void onDestroy() {
        runOnGLThreadAndWait(new Runnable() {
            @Override
            public void run() {
                renderer.nativeOnDestroy();
            }
        });
        for (ZLifecycle lifecycle : lifecycles) {
            lifecycle.zOnDestroy();
        }
    }

    /**
     * Waits until the queued preference writes and backups have been done.
     */
    public void finishJobs() {
        preferences.flush();
        fileStorage.flush();
    }

    public void onBackPressed() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.nativeBackPressed();
            }
        });
    }

    public void onMenuPressed() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.nativeMenuPressed();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return renderer.onTouchEvent(event);
    }

    public void onSensorChanged(SensorEvent event) {
        renderer.onSensorChanged(event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The engine writes its state into the bundle on the GL thread; the caller waits for it, since
     * the bundle is stored once the activity's callback returns.
     */
    public void saveState(final Bundle bundle) {
        runOnGLThreadAndWait(new Runnable() {
            @Override
            public void run() {
                renderer.nativeSaveState(bundle);
            }
        });
    }

    public void restoreState(final Bundle bundle) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.nativeRestoreState(bundle);
            }
        });
    }

    private void runOnGLThreadAndWait(final Runnable job) {
        final CountDownLatch done = new CountDownLatch(1);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                job.run();
                done.countDown();
            }
        });
        try {
            if (!done.await(GL_WAIT, TimeUnit.SECONDS)) {
                ZLog.w(TAG, "GL thread did not answer");
            }
        } catch (InterruptedException e) {
            ZLog.w(TAG, "Interrupted while waiting for the GL thread");
        }
    }
}
