/*
 * Exercises kit utilities under Robolectric: folder size in whole megabytes over nested files, and
 * Wi-Fi state tracked through ConnectivityManager network callbacks. It also checks IMSI and
 * network-type lookups through the shadowed telephony and connectivity services, and the order in
 * which asynchronous shared-preference writes land. The folder-size and preference checks run
 * against both the kit and the kit.store variant of each class and expect the same results. Test
 * files live in a TemporaryFolder that JUnit removes after each test.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.drateno.sdk.kit.store.YSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitUtilsTest {

    /**
     * The rule creates a fresh directory for each test and deletes it afterwards, so the sized
     * files never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private static void sized(File file, long length) throws Exception {
        // setLength extends the new file to the exact byte length without writing its contents, so
        // the sizes under test are precise and cheap to create.
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
    }

    /**
     * 600,000 bytes beside a subfolder holding 1,500,000: 2,100,000 bytes are 2 whole megabytes.
     */
    @Test
    public void folderSizeCountsSubfoldersInBytes() throws Exception {
        File top = tmp.newFolder("top");
        File sub = new File(top, "sub");
        sub.mkdir();
        sized(new File(top, "a"), 600_000);
        sized(new File(sub, "b"), 1_500_000);
        // If the subfolder were skipped, the 600,000 bytes alone would give 0 whether a megabyte
        // counts as 1,000,000 or 1,048,576 bytes.
        assertEquals(2, YFileUtils.getFolderSize(top));
        assertEquals(2, com.drateno.sdk.kit.store.YFileUtils.getFolderSize(top));
    }

    @Test
    public void lostWifiNetworkIsNoLongerConnected() {
        // The test expects init to register the network callbacks that the loops below fetch from
        // the shadow ConnectivityManager; with none registered, the loops would do nothing and the
        // first assertion would fail.
        Yodo1NetWorkUtils.init(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Each registered callback gets the same Wi-Fi capabilities, as a system change would
        // deliver them; onLost for the same network id must then clear the Wi-Fi state.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, wifi);
        }
        assertTrue(Yodo1NetWorkUtils.isWifiConnected(context));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        assertFalse(Yodo1NetWorkUtils.isWifiConnected(context));
    }

    private TelephonyManager phone() {
        // READ_PHONE_STATE is granted first because TelephonyManager getters such as the
        // subscriber id require it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void imsiIsTheSubscriberId() {
        // A device id is set alongside the subscriber id, so the assertion proves getIMSI returns
        // the subscriber id and not the device id.
        shadowOf(phone()).setDeviceId("356938035643809");
        shadowOf(phone()).setSubscriberId("460001234567890");
        assertEquals("460001234567890", Yodo1OperatorUtils.getIMSI(context));
    }

    @Test
    public void lteIsFourG() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so mTypeName is set by reflection; code reading
        // getTypeName then sees "MOBILE".
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(lte);
        shadowOf(phone()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The string form and the numeric form must both map LTE to the fourth generation.
        assertEquals("4g", Yodo1OperatorUtils.getNetWorkType(context));
        assertEquals(4, Yodo1OperatorUtils.getNetworkType(context));
    }

    /**
     * The older value of a key, read slowly: until the newer put is done, or 1 s.
     */
    private static HashMap<String, String> slowOld(CountDownLatch newer) {
        HashMap<String, String> slow = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                try {
                    // The read blocks the thread writing the older value until the newer put's
                    // callback fires, or for at most 1 s.
                    newer.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.get(key);
            }
        };
        slow.put("kit_order", "old");
        return slow;
    }

    /**
     * Two puts of a key on the main thread: the newer value is kept.
     */
    @Test
    public void laterPutOfAKeyIsStoredLast() throws Exception {
        CountDownLatch newer = new CountDownLatch(1);
        CountDownLatch older = new CountDownLatch(1);
        // If puts run one after another, the older one waits out its full 1 s, because the newer
        // cannot finish first, and then the newer one runs. If they ran in parallel, the newer one
        // would finish first and release the older one, which would overwrite the key with "old".
        Yodo1SharedPreferences.put(context, slowOld(newer), older::countDown);
        Yodo1SharedPreferences.put(context, "kit_order", "new", newer::countDown);
        assertTrue(older.await(5, TimeUnit.SECONDS) && newer.await(5, TimeUnit.SECONDS));
        assertEquals("new", Yodo1SharedPreferences.getString(context, "kit_order"));

        CountDownLatch newer2 = new CountDownLatch(1);
        CountDownLatch older2 = new CountDownLatch(1);
        // The same ordering check is repeated for the kit.store variant, with fresh latches
        // because a CountDownLatch cannot be reset.
        YSharedPreferences.put(context, slowOld(newer2), older2::countDown);
        YSharedPreferences.put(context, "kit_order", "new", newer2::countDown);
        assertTrue(older2.await(5, TimeUnit.SECONDS) && newer2.await(5, TimeUnit.SECONDS));
        assertEquals("new", YSharedPreferences.getString(context, "kit_order"));
    }
}
