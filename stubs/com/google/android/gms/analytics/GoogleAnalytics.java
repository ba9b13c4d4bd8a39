package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its implementation is not served): hands out Trackers that write
 * their hits to the log; nothing leaves the machine.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
