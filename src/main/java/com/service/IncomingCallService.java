/*
 * Keeps call blocking active by registering a CallBroadcasrReceiver at runtime for phone-state
 * changes and unregistering it in onDestroy. From Android O it also runs in the foreground with a
 * low-importance notification that opens MainActivity. START_STICKY asks the system to recreate
 * the service after killing it. Recreation runs onStartCommand again, which registers the receiver
 * anew.
 */
package com.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.database.Blacklist;
import com.pikoappstudio.blacklistcallblocker.MainActivity;
import com.pikoappstudio.blacklistcallblocker.R;

public class IncomingCallService extends Service {

    public Blacklist blacklist;
    public CallBroadcasrReceiver callBroadcasrReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("CHECK_PHONE", "incoming call service started");
        // This check only logs. Only the first start command registers the receiver, which
        // onDestroy unregisters.
        if (isMyServiceRunning(IncomingCallService.class)) {
            Log.d("CHECK_PHONE", "service is running from incoming service");
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction("state");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.permission.READ_PHONE_STATE");
        filter.setPriority(999999999);

        // The null check keeps a single registration when start commands repeat, so each
        // phone-state broadcast reaches one receiver instance.
        if (callBroadcasrReceiver == null) {
            callBroadcasrReceiver = new CallBroadcasrReceiver();
            registerReceiver(callBroadcasrReceiver, filter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channel_name = "incoming call block";
            // startForeground needs the notification's channel to exist.
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channel_name, channel_name, NotificationManager.IMPORTANCE_LOW));

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), channel_name)
                    .setContentTitle("Black List Call Blocker")
                    .setContentText("Call blocker is running...")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent).build();

            // This must run soon after startForegroundService, which BootUpReceiver uses from O.
            // startForeground rejects a notification ID of 0, hence 1.
            startForeground(1, notification);
        }
        return Service.START_STICKY;
    }

    /**
     * Compares the given class name with the class name of each running service that
     * ActivityManager reports, asking for up to Integer.MAX_VALUE entries.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callBroadcasrReceiver != null) {
            // Guarded because onDestroy can run before any start command registered the receiver.
            // The field is not cleared afterwards.
            unregisterReceiver(callBroadcasrReceiver);
        }
    }
}
