package com.zaldelix.ctr2;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.drateno.sdk.kit.store.YSharedPreferences;
import com.zaldelix.EngineOutput;
import com.zaldelix.sdk.game.versionActivity;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher activity starts the game. */
@RunWith(RobolectricTestRunner.class)
public class CTR2ActivityTest {

    @Test
    public void startShowsTheGameViewOpensTheVersionScreenAndStartsTheSdk() {
        EngineOutput.clear();
        CTR2Activity activity = Robolectric.buildActivity(CTR2Activity.class).setup().get();

        // The engine library is loaded: the resumed view reached it on the GL thread.
        assertTrue(EngineOutput.await("nativeOnResume()"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.view, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertTrue(activity.view instanceof GLSurfaceView);

        // The SDK runs on this activity, with the app key of the settings.
        assertSame(activity, Yodo1SDKHelper.mainActivity);
        assertEquals("ctr2-local-appkey", YSharedPreferences.getString(activity, "game_appkey"));

        // The version screen opens above with tag 1 and only closes itself after 5 s.
        Intent version = shadowOf(activity).getNextStartedActivity();
        assertEquals(versionActivity.class.getName(), version.getComponent().getClassName());
        assertEquals(1, version.getIntExtra("tag", 0));
        versionActivity screen = Robolectric.buildActivity(versionActivity.class, version).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
