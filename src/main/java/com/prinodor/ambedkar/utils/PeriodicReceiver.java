/*
 * Schedules a repeating alarm that is delivered to this receiver, and re-sends each alarm as a
 * local broadcast with the START_STARTAPP_SERVICE action for listeners in the same process.
 */
package com.prinodor.ambedkar.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Relays alarm ticks as the in-app local broadcast that triggers the screens' ads.
 */
public class PeriodicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent adIntent = new Intent(Constant.START_STARTAPP_SERVICE);
            LocalBroadcastManager.getInstance(context).sendBroadcast(adIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPeriodicTask(Context context) {
        long sleepTime = System.currentTimeMillis() + 30000;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, PeriodicReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // Cancelling the matching PendingIntent first means repeated calls replace the alarm
        // instead of stacking it. The first tick comes 30 s from now and then every 60 s, and
        // RTC_WAKEUP wakes the device for it.
        am.cancel(pendingIntent);
        am.setRepeating(AlarmManager.RTC_WAKEUP, sleepTime, 60000, pendingIntent);
    }
}
