package com.pikoappstudio.blacklistcallblocker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: hands out itself and the one analytics tracker that the screens share.
 */
public class AppController extends Application {

    // Placeholder property id: the analytics stand-in in stubs/ only logs its hits.
    private static final String TRACKING_ID = "UA-0000000-0";
    private static AppController instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
