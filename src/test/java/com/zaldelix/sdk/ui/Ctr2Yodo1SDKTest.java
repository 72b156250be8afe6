/*
 * Starts CTR2Activity before each test, which brings up the SDK, then calls the game-side login,
 * billing, product and play-time entry points. Engine callbacks are read from the lines
 * EngineOutput captures. Setup clears the static login flag and empties the captured output after
 * start-up, so only lines from a test's own calls are checked. Certification is faked by writing
 * an age into the anti-addiction preferences under this device's id. Network loss is faked by
 * clearing the shadow ConnectivityManager's active network.
 */
package com.zaldelix.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.open.Yodo1AntiAddiction;
import com.drateno.bridge.api.Yodo1GameUtils;
import com.drateno.sdk.adapter.entity.User;
import com.zaldelix.EngineOutput;
import com.zaldelix.ctr2.CTR2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchase, products, login and play-time limits from the game's own start: CTR2Activity starts the
 * SDK (core, UC channel, anti-addiction stand-in), then each test plays the engine's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Ctr2Yodo1SDKTest {
    private static final String CR1 = "com.zaldelix.ctr2.cr1";
    private CTR2Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(CTR2Activity.class).setup().get();
        // isLogin is static, so a login from an earlier test would otherwise carry over into this
        // one.
        Ctr2Yodo1Login.isLogin = false;
        // The buffer is cleared after setup so that start-up lines cannot satisfy an await meant
        // for a test's own call.
        EngineOutput.clear();
    }

    /** The anti-addiction service knows this device's player as certified, of this age. */
    private void certify(int age) {
        // The key joins "age_" with the device id, so the age applies to this device; commit
        // writes synchronously before login runs.
        game.getSharedPreferences("drateno_anti", Context.MODE_PRIVATE).edit()
                .putInt("age_" + Yodo1GameUtils.getDeviceId(), age).commit();
    }

    private void login() {
        Ctr2Yodo1Login.login("");
        // userLoginResult(1) marks a successful login, and clearing afterwards leaves only the
        // output of the purchase or logout that follows.
        assertTrue(EngineOutput.await("userLoginResult(1)"));
        EngineOutput.clear();
    }

    @Test
    public void purchaseOfUnknownOrUnpaidProductFails() {
        certify(30);
        login();
        game.view.billingManager.purchase("com.zaldelix.ctr2.nosuch");
        // An unknown id fails, and so does a known product when no payment event is delivered;
        // awaiting each exact id keeps one failure from satisfying the other check.
        assertTrue(EngineOutput.await("payFail(com.zaldelix.ctr2.nosuch)"));
        game.view.billingManager.purchase(CR1);
        assertTrue(EngineOutput.await("payFail(" + CR1 + ")"));
        assertFalse(EngineOutput.text().contains("paySuccess"));
    }

    @Test
    public void paidEventReachesPaySuccess() {
        certify(30);
        login();
        game.view.billingManager.purchase(CR1);
        Bundle paid = new Bundle();
        paid.putString("response", "{\"ORDER_STATUS\":\"00\"}");
        // The event delivered through UCGameSdk carries ORDER_STATUS "00", which the test expects
        // to turn the pending purchase into paySuccess.
        UCGameSdk.defaultSdk().deliver(7, paid);
        assertTrue(EngineOutput.await("paySuccess(" + CR1 + ")"));
        // Idling afterwards lets any queued failure run, so the absence of payFail really shows
        // that no failure was reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EngineOutput.text().contains("payFail"));
    }

    @Test
    public void spendLimitOfMinorStopsPurchase() {
        certify(15);
        login();
        // A receipt of 19900 for a player certified at age 15 is reported first; the next purchase
        // is expected to hit the minor's spending limit and call onImpubicProtectPay instead of
        // reporting success or failure.
        Yodo1AntiAddiction.reportProductReceipt(new Yodo1ProductReceipt("o1", CR1, "1", 19900, "CNY"));
        game.view.billingManager.purchase(CR1);
        assertTrue(EngineOutput.await("onImpubicProtectPay("));
        assertFalse(EngineOutput.text().contains("payFail") || EngineOutput.text().contains("paySuccess"));
    }

    @Test
    public void productsMissedOrdersAndRestore() {
        Ctr2Yodo1Pay.productMap.clear();
        Ctr2Yodo1Pay.requestProducts();
        // After products are requested, the cr1 entry is expected to carry a price of 2.0.
        assertEquals(2.0, Ctr2Yodo1Pay.productMap.get(CR1).optDouble("price"), 0);
        // An order saved as paid but never delivered should be reported as payLoss by
        // queryMissorder and as paySuccess by restoreProduct, each with an empty second argument.
        game.getSharedPreferences("drateno_games_orders", Context.MODE_PRIVATE).edit().putString("o1",
                "{\"orderId\":\"o1\",\"productId\":\"com.zaldelix.ctr2.key\",\"price\":24,\"ProductType\":0,\"state\":\"paid\"}").commit();
        Ctr2Yodo1Pay.queryMissorder();
        assertTrue(EngineOutput.await("payLoss(com.zaldelix.ctr2.key,)"));
        Ctr2Yodo1Pay.restoreProduct();
        assertTrue(EngineOutput.await("paySuccess(com.zaldelix.ctr2.key,)"));
    }

    @Test
    public void loginSwitchAndLogout() {
        login();
        Ctr2Yodo1Login.changeAccount();
        Ctr2Yodo1Login.Logout();
        assertTrue(EngineOutput.await("userLogout()"));
        // Splitting on "userLogout" gives one more piece than there are matches; switching
        // accounts and then logging out must report exactly one logout.
        assertEquals(1, EngineOutput.text().split("userLogout").length - 1);
    }

    @Test
    public void userKeepsItsChannelThroughJson() {
        User user = new User();
        user.setThirdpartyChannel("{\"channel\":2}");
        assertEquals(User.CONST_CHANNEL_QQ, User.getEntry(user.toJson()).getThirdpartyChannel());
    }

    @Test
    public void loginWithoutNetworkAlertsAndFails() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so login must fail with userLoginResult(0)
        // and show an alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        Ctr2Yodo1Login.login("");
        assertTrue(EngineOutput.await("userLoginResult(0)"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void guestPlayTimeEndsGameAndBlocksNextLogin() {
        login();
        // A minute without network: the clock goes on once it is back.
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shadowOf(cm).setActiveNetworkInfo(network);
        // After 50 online minutes, a notice ending in "false)" is expected; after 10 more, one
        // ending in "true)" marks the time as used up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
        assertTrue(EngineOutput.text().contains("分钟,false)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(EngineOutput.text().contains(",true)"));

        Ctr2Yodo1Login.isLogin = false;
        EngineOutput.clear();
        // With the guest's time used up, a new login shows an alert, and its positive button
        // finishes the game without any login result.
        Ctr2Yodo1Login.login("");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertFalse(EngineOutput.text().contains("userLoginResult"));
    }
}
