/*
 * Opens the version screen with no intent extras and checks that it logs the channel under its own
 * tag and shows the versionInfo view; after 5 s of looper time, it expects the screen to start
 * CTR2Activity and finish itself.
 */
package com.zaldelix.sdk.game;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaldelix.ctr2.CTR2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version screen opened without the extra leads into the game. */
@RunWith(RobolectricTestRunner.class)
public class versionActivityTest {

    @Test
    public void showsVersionViewThenOpensTheGameAfterFiveSeconds() {
        versionActivity screen = Robolectric.buildActivity(versionActivity.class).setup().get();
        // The channel (which picks the layout) is read even when this screen opens first.
        assertEquals("channel:UC", ShadowLog.getLogsForTag("versionActivity").get(0).msg);
        // versionInfo is resolved by name through getIdentifier at run time rather than through an
        // R constant.
        int versionInfo = screen.getResources().getIdentifier("versionInfo", "id", screen.getPackageName());
        assertEquals(View.VISIBLE, screen.findViewById(versionInfo).getVisibility());

        // idleFor runs every delayed message due within the 5 s, which is the point at which the
        // screen is expected to hand over to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CTR2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
