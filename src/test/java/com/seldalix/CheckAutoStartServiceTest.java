/*
 * Walks CheckAutoStartService through a kill and an alarm-driven restart, reading the same shared
 * preferences the service writes. A first plain start clears the suspended flag and asks to be
 * sticky. Removing the task sets the flag again and arms a one-shot wakeup alarm that restarts the
 * service with autorestart set. A restart that finds the flag still set records autoStartChecked;
 * from then on, starts are non-sticky, leave the flags alone and schedule nothing.
 */
package com.seldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import chat.ola.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class CheckAutoStartServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened by the file name in the seldalix_shared_references string, the same file the service
     * uses, so flags written here are the ones it reads.
     */
    private final SharedPreferences preferences =
            app.getSharedPreferences(app.getString(R.string.seldalix_shared_references), Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void killThenRestartRecordsTheCheckAndStopsScheduling() {
        // Set beforehand so that the check after the first start shows that start clearing it.
        preferences.edit().putBoolean("suspended", true).commit();
        ServiceController<CheckAutoStartService> controller = Robolectric.buildService(CheckAutoStartService.class).create();
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        assertFalse(preferences.getBoolean("suspended", true));

        controller.get().onTaskRemoved(null);
        assertTrue(preferences.getBoolean("suspended", false));
        // getNextScheduledAlarm removes the alarm it returns, so the null on the next line proves
        // onTaskRemoved set exactly one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        ShadowPendingIntent pendingIntent = shadowOf(alarm.operation);
        assertEquals(1001, pendingIntent.getRequestCode());
        // Masked so that other flags on the pending intent do not fail the one-shot check.
        assertEquals(PendingIntent.FLAG_ONE_SHOT, pendingIntent.getFlags() & PendingIntent.FLAG_ONE_SHOT);
        assertTrue(pendingIntent.isServiceIntent());
        Intent restart = pendingIntent.getSavedIntent();
        assertEquals(CheckAutoStartService.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("autorestart", false));

        // Destroying while autoStartChecked is unrecorded schedules another alarm; the same step
        // after recording, at the end, schedules none.
        controller.destroy();
        assertNotNull(alarms.getNextScheduledAlarm());

        // The system restarts the service through the alarm while it is still suspended.
        CheckAutoStartService restarted = Robolectric.buildService(CheckAutoStartService.class, restart).create().get();
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(restart, 0, 1));
        assertTrue(preferences.getBoolean("autoStartChecked", false));
        assertFalse(preferences.getBoolean("suspended", true));

        // Once recorded, the flags stay as they are and nothing is scheduled.
        preferences.edit().putBoolean("suspended", true).commit();
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(new Intent(), 0, 2));
        assertTrue(preferences.getBoolean("suspended", false));
        restarted.onDestroy();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
