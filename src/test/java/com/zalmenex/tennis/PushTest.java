/*
 * Covers local push: scheduling through AlarmManager, firing the alarm into LocalPushManager, and
 * the two-flag push agreement kept in the "ten_save" preferences. Alarms are inspected and fired
 * through the Robolectric shadow.
 */
package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class PushTest extends StartedGame {
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification notification(int type) {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(type);
    }

    private static void schedule(int type, String message) {
        // "time" is 3600 seconds, which the scheduling test expects as one hour after the call.
        MainNativeActivity.jniSetLocalPush("{\"type\":" + type + ",\"message\":\"" + message + "\",\"time\":3600}");
    }

    @Test
    public void pushAgreementIsSavedAndRead() {
        // With nothing saved, both flags read as on, giving "11".
        assertEquals("11", MainNativeActivity.jniGetPush(""));
        MainNativeActivity.jniSetPush("10");
        assertEquals("10", MainNativeActivity.jniGetPush(""));
    }

    @Test
    public void eachPushCodeStoresItsFlags() {
        SharedPreferences saved = activity.getSharedPreferences("ten_save", Context.MODE_PRIVATE);
        // Each row lists a code, the expected push_day and the expected push_night. "0" turns day
        // off, "10" turns night off, "1" and "11" leave both on, and an unknown code such as "x"
        // turns both off.
        String[][] cases = {{"0", "false", "true"}, {"1", "true", "true"}, {"10", "true", "false"}, {"11", "true", "true"}, {"x", "false", "false"}};
        for (String[] c : cases) {
            MainNativeActivity.jniSetPush(c[0]);
            // The getBoolean default is the opposite of the expected value, so a key that was
            // never written fails the assert.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), saved.getBoolean("push_day", !Boolean.parseBoolean(c[1])));
            assertEquals(c[0], Boolean.parseBoolean(c[2]), saved.getBoolean("push_night", !Boolean.parseBoolean(c[2])));
        }
        // After "x" left both flags off, the code reads back as "0".
        assertEquals("0", MainNativeActivity.jniGetPush(""));
    }

    @Test
    public void localPushShowsItsMessageWhenTheAlarmFires() {
        schedule(1, "Come back");
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        alarms().fireAlarm(alarm);
        // Idling runs the receiver that the fired alarm's broadcast reaches.
        shadowOf(activity.getMainLooper()).idle();

        Notification shown = notification(1);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        // The title is the app_name resource, "Tennis".
        assertEquals("Tennis", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(shown.contentIntent).isActivity());
    }

    @Test
    public void alarmTimeAndRequestCodeFollowTheType() {
        long before = System.currentTimeMillis();
        schedule(3, "first");
        schedule(3, "second");
        // Both calls use the same type, so the second replaces the first and only one alarm
        // remains.
        assertEquals(1, alarms().getScheduledAlarms().size());

        ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must fall between "before" and "after" plus 3,600,000 ms, which allows
        // for time passing while the test runs.
        assertTrue(alarm.triggerAtTime >= before + 3600_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3600_000);
        // The request code follows the type: 2237 for type 3 here and 2236 for type 2 below. That
        // shared code is why an alarm of the same type is replaced.
        assertEquals(2237, shadowOf(alarm.operation).getRequestCode());
        assertEquals("second", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void cancelledPushSchedulesNothing() {
        schedule(1, "Come back");
        schedule(2, "Stays");
        MainNativeActivity.jniCancelLocalPush("1");
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Cancelling type 1 leaves only the type 2 alarm, identified by request code 2236.
        assertEquals(2236, shadowOf(alarms().getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void pushTurnedOffShowsNothing() {
        // "0" clears push_day, so the alarm still fires but the receiver returns before posting.
        MainNativeActivity.jniSetPush("0");
        schedule(1, "Come back");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(activity.getMainLooper()).idle();
        assertNull(notification(1));
    }
}
