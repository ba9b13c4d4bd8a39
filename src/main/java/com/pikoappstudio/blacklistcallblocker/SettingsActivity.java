package com.pikoappstudio.blacklistcallblocker;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The blocking mode ("prefSyncFrequency") and the notification switch ("notification_key") that
 * CallBroadcasrReceiver reads from the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
