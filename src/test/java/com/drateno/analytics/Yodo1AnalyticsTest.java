/*
 * Each test builds CTR2Activity anew with SDK logging on and an empty ShadowLog. The assertions
 * then read what reached the plug-in only from its log text, or read values back through the
 * public analytics and config calls.
 */
package com.drateno.analytics;

import android.os.Looper;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.onlineconfig.LocalConfigServer;
import com.drateno.sdk.kit.YLog;
import com.zaldelix.ctr2.CTR2Activity;
import com.zaldelix.sdk.ui.Ctr2Yodo1Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game analytics from the game's own start: CTR2Activity starts the SDK, whose init starts the
 * analytics facade and its UMeng plug-in (real UMeng jar), which logs each event it hands on to
 * MobclickAgent.onEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class Yodo1AnalyticsTest {
    private CTR2Activity game;

    @Before
    public void startGame() {
        // Turned on before the activity is built, so the lines written during init are captured.
        YLog.setOnLog(true);
        // Cleared so pluginLogged only matches lines from this start, not from an earlier test.
        ShadowLog.clear();
        game = Robolectric.buildActivity(CTR2Activity.class).setup().get();
    }

    /**
     * True when any line under the SDK's log tag contains the text as a substring.
     */
    private boolean pluginLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YLog.getTAG())) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gameEventReachesUMeng() {
        assertTrue(pluginLogged("Initialize UMeng SDK..."));
        Ctr2Yodo1Analytics.eventAnalytics("level_won", "{\"level\":12,\"stars\":3}");
        // The event reaches the plug-in through the main looper, so idle must run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The text, including its double spaces, must match the plug-in's log line exactly.
        assertTrue(pluginLogged("Umeng  event  level_won"));
    }

    @Test
    public void eventDataThatIsNoJsonObjectDropsTheEvent() {
        // A JSON array as data drops the whole event.
        Ctr2Yodo1Analytics.eventAnalytics("bad_data", "[1,2]");
        // Empty data still lets the event through, as the asserts below show.
        Ctr2Yodo1Analytics.eventAnalytics("no_data", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pluginLogged("Umeng  event  bad_data"));
        assertTrue(pluginLogged("Umeng  event  no_data"));
    }

    @Test
    public void superPropertyReadsBackUntilUnregistered() {
        // A registered value reads back until it is unregistered; after that the read gives null.
        Yodo1Analytics.onRegisterSuperProperty(game, "channel", "UC");
        assertEquals("UC", Yodo1Analytics.onGetSuperProperty(game, "channel"));
        Yodo1Analytics.onUnregisterSuperProperty(game, "channel");
        assertNull(Yodo1Analytics.onGetSuperProperty(game, "channel"));
    }

    @Test
    public void accountCopyKeepsFrom() {
        Yodo1DMPAccount account = new Yodo1DMPAccount();
        account.setFrom("UC");
        assertEquals("UC", account.copyAccount().getFrom());
    }

    @Test
    public void onlineParamComesFromTheConfigServer() throws Exception {
        LocalConfigServer.start();
        LocalConfigServer.fetch(game, null);
        // The parameter comes back as the raw JSON string the server sent, not parsed.
        assertEquals("[{\"UC\":{\"ratio\":\"100\",\"maxShowTimes\":\"1\"}}]",
                Ctr2Yodo1Analytics.getYodo1OnlineConfigParams("Platform_SplashAdControl"));
    }
}
