/*
 * Checks the periodic ad path end to end. Application start schedules one repeating alarm aimed at
 * PeriodicReceiver, and each alarm tick is sent on as a local broadcast under
 * Constant.START_STARTAPP_SERVICE. Resumed screens answer a tick by showing both ads, which the ad
 * classes record in the log, while paused screens show none. Extending FeedTest gives each test
 * the local feed server and a fresh LocalBroadcastManager.
 */
package com.prinodor.ambedkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.prinodor.ambedkar.utils.Constant;
import com.prinodor.ambedkar.utils.PeriodicReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends FeedTest {

    /**
     * Order matters: assertEquals expects the interstitial's log entry before the StartApp one on
     * each tick.
     */
    private static final List<String> BOTH_ADS = Arrays.asList("InterstitialAd", "StartAppAd");

    private static List<ScheduledAlarm> alarms(Application app) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Sends one tick as the alarm does, and returns the ad stand-ins that logged a show, in order.
     */
    private static List<String> adsShownOnTick() {
        // Clearing first keeps earlier entries, such as the loadAd lines logged at screen start,
        // out of the count.
        ShadowLog.clear();
        new PeriodicReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        // Runs what the tick posted to the main thread: the local broadcast's delivery and the
        // ads' load callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // InterstitialAd logs "show <unit id>" and StartAppAd logs "showAd", so both match,
            // while "loadAd ..." does not.
            if (BOTH_ADS.contains(item.tag) && item.msg.startsWith("show")) shown.add(item.tag);
        }
        return shown;
    }

    @Test
    public void appStartSchedulesOneRepeatingAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has already run the Application's onCreate, which scheduled the alarm, so
        // one is there before the test does anything.
        assertEquals(1, alarms(app).size());
        // A second start must leave one alarm rather than add another.
        new PeriodicReceiver().startPeriodicTask(app);
        assertEquals(1, alarms(app).size());
        ScheduledAlarm alarm = alarms(app).get(0);
        assertEquals(60000, alarm.getIntervalMs());
        // The first tick is due 30 s after scheduling; the 25 s lower bound allows up to 5 s to
        // pass before this line reads the clock.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 25000 && delay <= 30000);
        assertEquals(PeriodicReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmTickSendsTheLocalBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(Constant.START_STARTAPP_SERVICE));
        // Fires the alarm's PendingIntent as AlarmManager would.
        alarms(app).get(0).operation.send();
        // The local broadcast reaches receivers only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a tick is passed on once, not once per screen.
        assertEquals(1, received.size());
    }

    @Test
    public void viewMoreShowsBothAdsOnlyWhileResumed() {
        // setup() takes the screen through create, start and resume.
        ActivityController<ViewMoreActivity> screen = Robolectric.buildActivity(ViewMoreActivity.class).setup();
        assertEquals(BOTH_ADS, adsShownOnTick());
        screen.pause();
        // After pause the same tick shows neither ad.
        assertEquals(Collections.emptyList(), adsShownOnTick());
    }

    @Test
    public void galleryAndQuotesShowBothAds() throws Exception {
        ActivityController<MainActivity> gallery = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the first image so the gallery has finished loading before the tick.
        waitFor(() -> gallery.get().imgViewGallery.getDrawable() != null);
        assertEquals(BOTH_ADS, adsShownOnTick());
        gallery.pause();
        MessageActivityTest.start();
        // Still exactly one pair with the paused gallery and the resumed quotes screen both alive,
        // so the paused screen adds nothing.
        assertEquals(BOTH_ADS, adsShownOnTick());
    }

    @Test
    public void viewMoreShowsItsTextAndHandlesItsMenu() {
        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class).setup().get();
        assertEquals(activity.getString(R.string.view_more_text),
                ((TextView) activity.findViewById(R.id.textViewMore)).getText().toString());
        // True means the screen handled the item itself.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
