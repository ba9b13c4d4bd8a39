/*
 * When a phone-state broadcast reports ringing, decides whether to end the incoming call. It uses
 * the block mode from default shared preferences and the lists stored through BlacklistDAO. A
 * blocked call is ended through ITelephony reached by reflection. It is then logged by
 * CheckEverything with a timestamp and, if the preference allows, announced in a notification.
 * onReceive fills the fields that sendDataToService and notification read, so it must run before
 * them.
 */
package com.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.lanmeVo.CheckEverything;
import com.database.Blacklist;
import com.database.BlacklistDAO;
import com.pikoappstudio.blacklistcallblocker.MainActivity;
import com.wang.avi.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallBroadcasrReceiver extends BroadcastReceiver {
    public Context context;

    public Blacklist blacklist;
    public CheckEverything checkEverything;
    public SharedPreferences sharedPreferences;
    public String incommingName = null;
    private String actionNumber;
    private String number;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private boolean notification_show;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        BlacklistDAO blacklistDAO = new BlacklistDAO(context);
        // Loaded on every broadcast, even non-ringing ones; white-list mode replaces it below.
        ArrayList<Blacklist> arrBlockList = blacklistDAO.getAllBlackListForBlocking();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        checkEverything = new CheckEverything(context.getApplicationContext());

        // An empty or unrecognised mode matches no branch, so no call is ended.
        String selected_block = sharedPreferences.getString("prefSyncFrequency", "");
        // Notifications default to on when the key was never saved.
        notification_show = sharedPreferences.getBoolean("notification_key", true);

        blacklist = new Blacklist();
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        Log.d("CHECK_PHONE", "state " + stateStr);
        Log.d("CHECK_PHONE", "extra state " + stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING));

        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // The lists are compared against the DAO's result for the number, not the raw
                // number. With no number, no lookup is done.
                if (number != null && !number.isEmpty()) {
                    actionNumber = blacklistDAO.getNumber(number);
                }

                // Null when the number matches no contact.
                incommingName = getContactDisplayNameByNumber(number, context);

                if (selected_block.equals("Block_All_Calls")) {
                    disconnectPhoneItelephony(context);
                    sendDataToService(context, incommingName, number);

                } else if (selected_block.equals("Block_Unknown_Calls")) {
                    // Unknown means no contact name or a one-character name, so a contact saved as
                    // "A" is blocked too.
                    if (incommingName == null || incommingName.length() <= 1) {
                        disconnectPhoneItelephony(context);
                        sendDataToService(context, incommingName, number);
                    }

                } else if (selected_block.equals("Block_Black_List")) {
                    // Membership uses Blacklist's equals on a Blacklist built from the looked-up
                    // number.
                    if (arrBlockList.contains(new Blacklist(actionNumber))) {
                        disconnectPhoneItelephony(context);
                        sendDataToService(context, incommingName, number);
                    }
                } else if (selected_block.equals("Allow_White_List")) {
                    // The rule is inverted here: every number not on the white list is ended.
                    arrBlockList = blacklistDAO.getAllWhiteListForBlocking();
                    if (!arrBlockList.contains(new Blacklist(actionNumber))) {
                        disconnectPhoneItelephony(context);
                        sendDataToService(context, incommingName, number);
                    }
                }
            }
        }
    }

    /**
     * Finds the private getITelephony method on TelephonyManager's runtime class, opens it with
     * setAccessible and calls endCall on the result. Any failure is caught and printed. Callers
     * then log and notify whether or not the call actually ended.
     */
    private void disconnectPhoneItelephony(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
            telephonyService.endCall();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the PhoneLookup filter URI with the URL-encoded number and returns the first row's
     * display name. It returns null when the cursor is null or empty, and the cursor is closed in
     * every case.
     */
    public String getContactDisplayNameByNumber(String number, Context context) {
        String name = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor contactLookup = context.getContentResolver().query(uri, new String[]{BaseColumns._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }
        return name;
    }

    public String pickTime() {
        Calendar c = Calendar.getInstance();
        // Formats the current local time as day, short month name, 12-hour hour and minutes
        // followed by a colon, then the AM/PM marker.
        return new SimpleDateFormat("dd MMM hh:mm: a").format(c.getTime());

    }

    public void sendDataToService(Context context, String incommingName, String number) {
        String setIncommingName;
        // A null or empty name becomes "Unknown", so the check below always passes and every
        // blocked call gets a log entry.
        if (incommingName != null && !incommingName.isEmpty()) {
            setIncommingName = incommingName;
        } else {
            setIncommingName = "Unknown";
        }

        String time = pickTime();
        if (setIncommingName != null && !setIncommingName.isEmpty()) {
            checkEverything.createBlockListLogFinal(setIncommingName, number, time);
        }
        if (notification_show) {
            notification(context, setIncommingName, number);
        }
    }


    private void notification(Context context, String incommingName, String number) {

        String tittle = context.getString(R.string.app_name);
        String msg = "Call Block for: " + incommingName;

        Intent resultIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(com.pikoappstudio.blacklistcallblocker.R.mipmap.ic_launcher);
        mBuilder.setContentTitle(tittle)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "notification";
            NotificationChannel notificationChannel = new NotificationChannel(channelID,
                    "Call Block Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            mBuilder.setChannelId(channelID);
            // Creating a channel whose ID already exists adds no second channel, so repeating this
            // on each block leaves one channel.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed ID 0 makes each blocked call replace the previous block notification instead
        // of adding another.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
