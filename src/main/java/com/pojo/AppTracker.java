/*
 * Sends screen-view and event hits through AppController's default tracker, which the constructor
 * gets by casting the given context's application context. It also opens two store links, sending
 * an event hit before each. Because each link method sends its hit before starting the activity,
 * the hit goes out even when the launch fails.
 */
package com.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pikoappstudio.blacklistcallblocker.AppController;
import com.pikoappstudio.blacklistcallblocker.R;

public class AppTracker {

    public Tracker tracker;
    public Context context;
    public AppController appController;

    public AppTracker(Context c) {
        this.context = c;
        appController = (AppController) c.getApplicationContext();
        tracker = appController.getDefaultTracker();
    }

    public void setRateUS() {

        // The market scheme with this app's own package id opens its store listing. The intent
        // starts from the constructor's context with no extra flags.
        String app_link = "market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
        setActiontracker("Rate", "Rate Us link Click", "Rate us");
        context.startActivity(intent);
    }

    public void setMoreApps() {
        String more_app = context.getResources().getString(R.string.more_app_link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(more_app));
        setActiontracker("More App", "More App Link click", "More App");
        context.startActivity(intent);
    }

    public void setJobSchedulerTrack(String str) {
        // One string fills the category, action and label, so "sync" yields an event with all
        // three set to "sync".
        setActiontracker(str, str, str);
    }

    // get screen name to send on server
    public void setTrackScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setActiontracker(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}
