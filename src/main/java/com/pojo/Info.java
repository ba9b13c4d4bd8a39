/*
 * Sends analytics hits through AppController's shared default tracker and opens four store
 * destinations. These are this app's listing, a more-apps link, and two listings whose package ids
 * come from string resources. Each link method sends its event hit first and then starts the
 * activity, so the hit is recorded even if the launch fails.
 */
package com.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pikoappstudio.blacklistcallblocker.AppController;
import com.pikoappstudio.blacklistcallblocker.R;

/**
 * The same tracking and store-link helpers as AppTracker, plus two extra store links, all bound to
 * the application context, so the links open in a new task.
 */
public class Info {

    public Tracker tracker;
    public Context context;
    public AppController appController;

    public Info(Context context) {
        // Only the application context is kept, so an Info holds no reference to the caller's
        // activity. The tracker comes from AppController.getInstance() rather than from the passed
        // context.
        this.context = context.getApplicationContext();
        appController = AppController.getInstance();
        tracker = appController.getDefaultTracker();
    }

    public void setJobSchedulerTrack(String str) {
        setActiontracker(str, str, str);
    }

    public void setRateUS() {

        String app_link = "market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
        setActiontracker("Rate", "Rate Us link Click", "Rate us");
        // startActivity from the application context, which is not an activity, throws unless this
        // flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setMoreApps() {
        String more_app = context.getResources().getString(R.string.more_app_link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(more_app));
        setActiontracker("More App", "More App Link click", "More App");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setIndiaShopping() {
        String link = context.getResources().getString(R.string.india_shopping);
        // The resource holds only a package id, which is appended to the market details URI;
        // setMoreApps instead uses its resource as a full link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
        setActiontracker("Shopping", "India Shopping Link Click", "Shopping Click");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setHollywoodMovie() {
        String link = context.getResources().getString(R.string.hollywood_movies);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
        setActiontracker("Movie", "Hollywood Movie Link Click", "Hollywood");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // get screen name to send on server
    public void setTrackScreen(String screenName) {
        // The screen name stays set on the shared tracker, so later hits from it, events included,
        // carry this name until it is changed.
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
