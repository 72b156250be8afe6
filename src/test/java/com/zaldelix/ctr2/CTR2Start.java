package com.zaldelix.ctr2;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelix.sdk.game.versionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the game in its host, Robolectric. It launches CTR2Activity through its real
 * lifecycle, opens the version screen it asks for and lets 5 s of looper time pass, then does the
 * part of the host that Robolectric lacks (a GL surface): the renderer's callbacks for a few frames
 * and one touch. It prints what the screens hold; the engine stand-in prints its "megjb:" lines.
 * Run: mvn -q test -Dtest=CTR2Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class CTR2Start {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<CTR2Activity> game = Robolectric.buildActivity(CTR2Activity.class, launch).setup();
        CTR2Activity activity = game.get();
        System.out.println("== CTR2Activity screen");
        print(activity.getWindow().getDecorView(), "  ");

        Intent versionIntent = shadowOf(activity).getNextStartedActivity();
        System.out.println("== started " + versionIntent.getComponent().getClassName() + " tag=" + versionIntent.getIntExtra("tag", 0));
        versionActivity version = Robolectric.buildActivity(versionActivity.class, versionIntent).setup().get();
        System.out.println("== versionActivity screen");
        print(version.getWindow().getDecorView(), "  ");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("== after 5 s the version screen is finishing: " + version.isFinishing());

        // The host's part: a surface, one touch, three frames.
        activity.view.renderer.onSurfaceCreated(null, null);
        activity.view.renderer.onSurfaceChanged(null, 640, 960);
        long now = SystemClock.uptimeMillis();
        activity.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        for (int frame = 0; frame < 3; frame++) {
            activity.view.renderer.onDrawFrame(null);
        }
        System.out.println("== frames drawn: 3");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() != View.NO_ID && view.getId() > 0x7f000000 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
