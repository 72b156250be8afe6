/*
 * Robolectric tests of the ad layer, driven the way the game drives it. Setup builds a plain
 * Activity as the game, puts it in the static Yodo1SDKHelper.mainActivity, fetches the online
 * config from the local server and clears EngineOutput. Each test then calls Ctr2Yodo1Ad and
 * checks three things: the event lines the engine receives in EngineOutput, log lines in
 * ShadowLog, and which activities start and finish. The ads layer, EngineOutput and the helper's
 * field are static, so each setup overwrites what the previous test left.
 */
package com.drateno.advert;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.factory.Yodo1AdvertProvider;
import com.drateno.advert.factory.Yodo1SplashAdActivity;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.LocalConfigServer;
import com.drateno.sdk.kit.YLog;
import com.zaldelix.EngineOutput;
import com.zaldelix.sdk.game.Drateno4GameSplashActivity;
import com.zaldelix.sdk.ui.Ctr2Yodo1Ad;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AdvertTest {

    /**
     * Kept as a controller, not just the activity, so a test can later run the game through pause,
     * stop and destroy.
     */
    private ActivityController<Activity> game;

    /**
     * The game activity, with the online config fetched from the config server stand-in.
     */
    @Before
    public void gameWithConfig() throws Exception {
        // setup() drives the activity through create, start and resume, so it is in the state a
        // running game would be in.
        game = Robolectric.buildActivity(Activity.class).setup();
        // Only the field is set, without Yodo1SDKHelper.onCreate, so Ctr2Yodo1SDK.onCreate is
        // never called in these tests.
        Yodo1SDKHelper.mainActivity = game.get();
        // Returns at once when port 18089 already answers, so all setups share one server process.
        LocalConfigServer.start();
        // A null URL keeps the config URL the SDK would use on its own.
        LocalConfigServer.fetch(game.get(), null);
        // Cleared last so the awaits below only see output caused by the test itself.
        EngineOutput.clear();
    }

    /**
     * As Android does at process start: the app's own provider gets the Application as context.
     */
    private static void startProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.drateno.ctr2.jj.advertprovider";
        // attachInfo stores the context and runs the provider's onCreate; the tests expect the
        // adapter key "uc" to be registered after this.
        new Yodo1AdvertProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    @Test
    public void adsShowAndReportToTheEngine() {
        // Uses the same key the config was fetched with in setup.
        Ctr2Yodo1Ad.init(LocalConfigServer.APP_KEY);

        Ctr2Yodo1Ad.showInterstitial();
        // One show is expected to report both code 4 and code 0.
        assertTrue(EngineOutput.await("showInterstitialAdEvent(4)"));
        assertTrue(EngineOutput.await("showInterstitialAdEvent(0)"));

        // Cleared so get(0) below is the first log line written after the video starts.
        ShadowLog.clear();
        Ctr2Yodo1Ad.showVideo();
        assertTrue(EngineOutput.await("showVideoEvent(4)"));
        assertTrue(EngineOutput.await("showVideoEvent(1)"));
        // The reward is observed through addVideoAdReward, which logs this text under the tag
        // "Yodo1SDKHelper".
        assertEquals("video ad reward", ShadowLog.getLogsForTag("Yodo1SDKHelper").get(0).msg);

        Ctr2Yodo1Ad.showBanner();
        assertTrue(EngineOutput.await("showBanner(-1)"));
    }

    @Test
    public void providerStartsTheAdsAndOnlyTheGameActivityDropsThem() {
        startProvider();
        assertTrue(Yodo1AdvertAdapterFactory.getInstance().getAdapters().containsKey("uc"));
        Ctr2Yodo1Ad.init(LocalConfigServer.APP_KEY);
        assertTrue(Yodo1Advert.interstitialIsReady(game.get()));

        // Destroying some other activity must leave the game's ads ready.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertTrue(Yodo1Advert.videoIsReady(game.get()));

        // Destroying the game activity, in Android's order, must drop them.
        game.pause().stop().destroy();
        assertFalse(Yodo1Advert.interstitialIsReady(game.get()));
        Ctr2Yodo1Ad.showInterstitial();
        // Runs any work posted to the main thread, so a late event would reach EngineOutput before
        // the check.
        shadowOf(getMainLooper()).idle();
        assertFalse(EngineOutput.text().contains("showInterstitialAdEvent"));
    }

    @Test
    public void splashScreenShowsTheAdAndFinishes() {
        startProvider();
        Activity launcher = Robolectric.buildActivity(Drateno4GameSplashActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // A targetActivity on the resolved entry means the launcher's intent names an alias of
        // Yodo1SplashAdActivity.
        ResolveInfo target = launcher.getPackageManager().resolveActivity(intent, 0);
        assertEquals(Yodo1SplashAdActivity.class.getName(), target.activityInfo.targetActivity);

        // SDK log lines only reach ShadowLog while this is on; the finally turns it off again for
        // later tests.
        YLog.setOnLog(true);
        try {
            Activity splash = Robolectric.buildActivity(Yodo1SplashAdActivity.class, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            // After showing the ad, the splash activity is expected to finish itself.
            assertTrue(splash.isFinishing());
            assertTrue(ShadowLog.getLogsForTag(YLog.getTAG()).stream().anyMatch(l -> l.msg.contains("[Yodo1SplashAdActivity] splash广告展示成功")));
        } finally {
            YLog.setOnLog(false);
        }
    }
}
