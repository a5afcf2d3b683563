/*
 * Runs a service that, when its task is removed or it is destroyed, schedules its own restart one
 * second later and records in shared preferences whether that restart arrived. The "suspended"
 * flag is set just before scheduling. A start that carries the autorestart extra and still finds
 * that flag set stores "autoStartChecked" and stops being sticky. Once "autoStartChecked" is true,
 * every later start returns at once, no further restart is scheduled, and MainApplication no
 * longer starts the service.
 */
package com.seldalix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import chat.ola.vn.R;

public class CheckAutoStartService extends Service {

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.seldalix_shared_references), Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it recreates a sticky service, counts as a
        // plain start.
        boolean autoRestart = false;
        if (intent != null) {
            autoRestart = intent.getBooleanExtra("autorestart", false);
        }
        if (preferences.getBoolean("autoStartChecked", false)) {
            return START_NOT_STICKY;
        }
        if (autoRestart) {
            boolean suspended = preferences.getBoolean("suspended", false);
            if (suspended) {
                preferences.edit().putBoolean("autoStartChecked", true).apply();
                preferences.edit().putBoolean("suspended", false).apply();
                return START_NOT_STICKY;
            }
        } else {
            // A plain start clears a pending "suspended" flag, so a scheduled restart that arrives
            // after it is not counted as checked.
            preferences.edit().putBoolean("suspended", false).apply();
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        restartService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restartService();
    }

    private void restartService() {
        boolean checked = preferences.getBoolean("autoStartChecked", false);
        if (checked) {
            return;
        }
        preferences.edit().putBoolean("autoStartChecked", false).apply();
        preferences.edit().putBoolean("suspended", true).apply();
        Intent restartIntent = new Intent(getApplicationContext(), CheckAutoStartService.class);
        restartIntent.putExtra("autorestart", true);
        // FLAG_ONE_SHOT lets this pending intent fire once; the alarm goes off 1000 ms of elapsed
        // time from now and may wake the device.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1001, restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
