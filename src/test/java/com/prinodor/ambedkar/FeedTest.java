package com.prinodor.ambedkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Serves stubs/feed where album_url and message_url point, as the README's feed server does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTest {

    /**
     * Port and host must match the server bound in startFeed.
     */
    static final String FEED = "http://localhost:8765/";
    HttpServer server;

    @Before
    public void startFeed() throws Exception {
        // Loopback only, on a fixed port, so stopFeed has to free it before the next test binds.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            File file = new File("stubs/feed", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // -1 tells HttpServer there is no body; 0 would mean a chunked body of any length. An
            // empty file thus gets 200 with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The host's media length, without which MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The support library keeps one manager for the whole run: drop earlier tests' screens.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the receiver object is null.
        instance.set(null, null);
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    /**
     * Lets the worker threads run and the main looper's clock go on until the condition holds, or
     * 5 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms: up to 5 s of real time and 5 s of looper time. On timeout it
        // returns without failing, so callers assert afterwards.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // Real time for the worker threads, which the looper idling does not run.
            Thread.sleep(20);
        }
    }

    /**
     * The menu item plays the sound and opens the developer's store page when connected, else it
     * toasts the internet error. Home/up goes back.
     */
    static void checkMenu(Activity activity, MediaPlayer sound) {
        ShadowActivity screen = shadowOf(activity);
        // As on a device, a call in the wrong state throws.
        shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        assertTrue(screen.clickMenuItem(R.id.action_settings));
        assertTrue(sound.isPlaying());
        Intent store = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", store.getDataString());

        // No active network makes the screen take its offline branch.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Pressed again while the sound plays: it starts over.
        screen.clickMenuItem(R.id.action_settings);
        assertTrue(sound.isPlaying());
        assertNull(screen.getNextStartedActivity());
        assertEquals(activity.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());

        screen.clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
