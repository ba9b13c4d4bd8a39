/*
 * Static helpers the tests share for starting MainActivity, reaching a page's list, reading row
 * and dialog text, and clicking. start builds the activity and idles the main looper so all three
 * pages exist. list lays out a page's RecyclerView so its rows get bound. tapRow and press click a
 * view and then idle, so the dialogs and deletes they trigger finish before the caller asserts.
 */
package com.pikoappstudio.blacklistcallblocker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens in tests: start, pages, rows and dialogs. */
final class Screens {

    private Screens() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper, such as dialog shows and broadcast deliveries.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The list of page 0 (block list), 1 (white list) or 2 (history). */
    static RecyclerView list(MainActivity activity, int page) {
        // Indexes the fragment manager's list, which relies on pages 0, 1 and 2 having been added
        // in that order.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Measuring and laying out at 480 by 2000 makes the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Throws if the row at that position has not been laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static AlertDialog tapRow(RecyclerView list, int position) {
        // The click reaches the page's CallBack, and idling lets the resulting dialog show.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void press(AlertDialog dialog, int button) {
        // getButton takes BUTTON_POSITIVE or BUTTON_NEGATIVE; idling afterwards lets the delete or
        // save and its toast run.
        dialog.getButton(button).performClick();
        idle();
    }
}
