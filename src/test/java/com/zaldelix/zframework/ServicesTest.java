/*
 * Starts CTR2Activity before each test, takes services from the view's jniManager by name and
 * drives each one directly. It covers sound effects and music volume, preferences read from a
 * second activity, file saving, listing and zip reads, and HTTP fetches against a local server. It
 * also covers review dialog buttons, analytics logging, the product catalogue, slot backups and
 * font letter bitmaps. Results are read from the services themselves, from Robolectric shadows
 * (logs, dialogs, media players) or from EngineOutput, which is cleared just before the activity
 * starts.
 */
package com.zaldelix.zframework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaldelix.EngineOutput;
import com.zaldelix.ctr2.CTR2Activity;
import com.zaldelix.zframework.cloudstorage.ZCloudStorage;
import com.zaldelix.zframework.cloudstorage.ZFileStorage;
import com.zaldelix.zframework.font.ZFontGenerator;
import com.zaldelix.zframework.font.ZFontGeneratorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the engine reaches through the registry that the game view built.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private CTR2Activity activity;

    @Before
    public void startGame() {
        EngineOutput.clear();
        activity = Robolectric.buildActivity(CTR2Activity.class).setup().get();
    }

    private Object service(String name) {
        // Names are the keys the game view registered its services under, and each caller casts
        // the result to the class it expects.
        return activity.view.jniManager.get(name);
    }

    @Test
    public void soundPlaysEffectsAndMusicFromAssets() {
        // Every media source gets a 100 ms duration with no preparation delay, so players opened
        // from assets can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ZSoundPlayer sound = (ZSoundPlayer) service("soundPlayer");
        sound.load(1, 0, "sounds/tap.wav");
        sound.play(1, 0, 1f);
        sound.load(2, 1, "sounds/tap.wav");
        sound.play(2, 0, 1f);

        // The music volume changes only while a track is open.
        sound.setMusicVolume(0.25f);
        assertEquals(0.25f, sound.getMusicVolume(), 0f);
        sound.suspend();
        sound.resume();
        sound.stopAllSounds();
        // After stopAllSounds no track is open, so 0.5 is ignored and the volume stays at 0.25.
        sound.setMusicVolume(0.5f);
        assertEquals(0.25f, sound.getMusicVolume(), 0f);

        // A track that has played its loops stays ended when the game comes back.
        MediaPlayer[] music = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        sound.play(2, 1, 1f);
        // 200 ms of looper time exceeds the 100 ms duration, so the track has completed before
        // suspend and resume run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        sound.suspend();
        sound.resume();
        assertFalse(music[0].isPlaying());
    }

    @Test
    public void preferencesSurviveANewGameStart() {
        ZPreferences prefs = (ZPreferences) service("preferences");
        prefs.setIntForKey("stars", 42, false);
        prefs.setStringForKey("name", "Om Nom", false);
        prefs.setBooleanForKey("tmp.hint", true, true);
        // Deleting by prefix removes tmp.hint, so the second activity reads false for it;
        // savePreferences and flush must persist the other keys before that activity starts.
        prefs.deleteKeysStartingWith("tmp.", false);
        prefs.savePreferences();
        prefs.flush();

        // Reading 42 through the second activity's registry shows that the values were persisted
        // and not only held by the first instance.
        CTR2Activity again = Robolectric.buildActivity(CTR2Activity.class).setup().get();
        ZPreferences read = (ZPreferences) again.view.jniManager.get("preferences");
        assertEquals(42, read.getIntForKey("stars"));
        assertEquals("Om Nom", read.getStringForKey("name"));
        assertFalse(read.getBooleanForKey("tmp.hint"));
    }

    @Test
    public void filesAreSavedListedReadFromZipsAndRemoved() throws Exception {
        ZResourceLoader loader = (ZResourceLoader) service("resourceLoader");
        // A canonical WAV header is 44 bytes, so more than 44 bytes means audio data was actually
        // read from assets.
        assertTrue(loader.loadData("assets://sounds/tap.wav").length > 44);

        // A file right under internal:// (no folder) is saved too.
        loader.saveData("progress".getBytes(), "internal://save.dat");
        assertArrayEquals("progress".getBytes(), loader.loadData("internal://save.dat"));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("level1.txt"));
        out.write("rope".getBytes());
        out.close();
        loader.saveData(zip.toByteArray(), "internal://packs/pack1.zip");
        // The entry is stored as "level1.txt" but requested as "LEVEL1.TXT", so the lookup is
        // expected to ignore case; a missing entry gives an empty array rather than null.
        assertArrayEquals("rope".getBytes(), loader.loadZip("internal://packs/pack1.zip", "LEVEL1.TXT"));
        assertEquals(0, loader.loadZip("internal://packs/pack1.zip", "level2.txt").length);
        // getFiles filters the folder by the prefix "pack" and the suffix ".zip" and returns bare
        // file names.
        assertArrayEquals(new String[] {"pack1.zip"}, loader.getFiles("internal://packs", "pack", ".zip"));

        loader.remove("internal://save.dat");
        assertFalse(loader.isFileExists("internal://save.dat"));
        // A removed file reads as null, unlike a missing zip entry, which reads as an empty array.
        assertNull(loader.loadData("internal://save.dat"));
    }

    @Test
    public void urlsAreFetchedAndAsyncOnesAnswerTheEngine() throws Exception {
        // Port 0 lets the OS pick a free port. The handler echoes POST bodies, answers other
        // requests with "hello", and returns status 404 for /missing.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "POST".equals(exchange.getRequestMethod()) ? exchange.getRequestBody().readAllBytes()
                    : "hello".getBytes();
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        try {
            ZResourceLoader loader = (ZResourceLoader) service("resourceLoader");
            int[] status = new int[1];
            assertArrayEquals("hello".getBytes(), loader.loadURLWithStatusCode(url, status));
            assertEquals(200, status[0]);
            loader.loadURLWithStatusCode(url + "missing", status);
            assertEquals(404, status[0]);
            // The parameters are sent form-encoded, so the space in "1 2" becomes "+" and the
            // echoed body is "a=1+2".
            assertArrayEquals("a=1+2".getBytes(),
                    loader.postUrlWithParamsAndStatusCode(url, Collections.singletonMap("a", "1 2"), status));

            loader.loadURLAsync(url, 7);
            // Async results reach the engine as byte count, request tag and status: 5 bytes of
            // "hello" for tag 7, then the 3 posted bytes echoed with 404 for tag 8.
            assertTrue(EngineOutput.await("nativeAsyncLoadFinished(5 bytes,7,200)"));
            loader.postUrlWithDataAsync(url + "missing", "abc".getBytes(), 8);
            assertTrue(EngineOutput.await("nativeAsyncLoadFinished(3 bytes,8,404)"));
        } finally {
            // Stopping in finally releases the port and the server thread even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void reviewButtonsReachTheEngine() {
        ZReviewRequest review = (ZReviewRequest) service("reviewRequest");
        review.showReviewRequest("Like it?", "Rate the game", "Later", "Rate", "Never");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must report pressedYes and then pressedDontAsk, which the index
        // comparison checks.
        assertTrue(EngineOutput.await("pressedDontAsk()"));
        assertTrue(EngineOutput.text().indexOf("megjb: pressedYes()") < EngineOutput.text().indexOf("megjb: pressedDontAsk()"));

        review.showReviewRequest("Like it?", "Rate the game", "Later", "Rate", "Never");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button must report pressedRemindMeLater.
        assertTrue(EngineOutput.await("pressedRemindMeLater()"));
    }

    @Test
    public void analyticsLogsEventsAndProperties() {
        ZAnalytics analytics = (ZAnalytics) service("analytics");
        analytics.logEvent("LEVEL_WON", 1);
        analytics.setProperty("boxes", "3");
        String log = "";
        // Log messages under the Analytics tag are joined with newlines, so contains can match
        // whole lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            log += item.msg + "\n";
        }
        assertTrue(log.contains("Event faired: LEVEL_WON\n"));
        assertTrue(log.contains("Property set: boxes = 3\n"));
    }

    @Test
    public void catalogueReportsTheYodo1ProductsThenCompletes() {
        activity.view.billingManager.requestProductsData();
        String text = EngineOutput.text();
        // With limit -1, split keeps every piece, so the piece count minus one is the number of
        // productDataReceived lines, which must be 51.
        assertEquals(51, text.split("megjb: productDataReceived\\(", -1).length - 1);
        assertTrue(text.contains("megjb: productDataReceived(com.zaldelix.ctr2.cr1,2.00,3,"));
        assertFalse(text.contains("coins1"));
        // The completion line must come after the last product line, so the engine only sees
        // completion once the whole catalogue has been sent.
        assertTrue(text.indexOf("megjb: productDataRequestCompleted()") > text.lastIndexOf("productDataReceived("));
    }

    @Test
    public void backupIsStoredAndRestoredWithItsMarker() {
        ZFileStorage storage = (ZFileStorage) service("fileStorage");
        Map<String, Object> save = new HashMap<String, Object>();
        save.put("stars", 42);
        storage.backup(save, ZCloudStorage.SLOT_PROGRESS);
        storage.flush();
        // Once the backup is flushed, the metadata string is expected to begin with "1;".
        assertTrue(storage.getMetaData().startsWith("1;"));

        Map<String, Object> restored = new HashMap<String, Object>();
        // restore returns an iterator over the saved entries, which are collected into a map; the
        // value 42 must come back as an Integer for the map comparison to pass.
        for (Iterator<Map.Entry<String, Object>> it = storage.restore(ZCloudStorage.SLOT_PROGRESS); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            restored.put(entry.getKey(), entry.getValue());
        }
        assertEquals(Collections.singletonMap("stars", 42), restored);
        // The other slot was stored empty, without the marker, so it is refused.
        assertNull(storage.restore(ZCloudStorage.SLOT_PURCHASES));
    }

    @Test
    public void fontGeneratorDrawsLettersWithTheGamesConfigs() throws Exception {
        ZFontGeneratorFactory factory = (ZFontGeneratorFactory) service("fontGeneratorFactory");
        ZFontGenerator big = factory.getFontGenerator(2, "FONT_BIG");
        big.registerLetters("Om");
        Bitmap letter = big.getLetter('O');
        // For the big font, the letter height is expected to be the ceiling of 65.5 + 26 + 27 =
        // 118.5, that is 119 pixels.
        assertEquals((int) Math.ceil(65.5f + 26f + 27f), letter.getHeight());
        // The '.' letter was never registered, yet it is expected to yield a bitmap.
        assertNotNull(big.getLetter('.'));
        assertNotNull(big.config.strokePaint);

        ZFontGenerator small = factory.getFontGenerator(0, "FONT_SMALL");
        // The small config has size 17.5 and no stroke paint, unlike the big config, which has
        // one.
        assertEquals(17.5f, small.config.size, 0f);
        assertNull(small.config.strokePaint);
    }
}
