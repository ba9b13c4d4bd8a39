/*
 * Robolectric tests that drive a started MainActivity through its action bar. They cover the add
 * dialog for both lists, the settings screen and the four store links. add opens the dialog from
 * the menu, fills its two fields and presses one button. The database is then read back through
 * BlacklistDAO, and the latest toast is compared with the expected text. The counts assume each
 * test starts with both lists empty.
 */
package com.pikoappstudio.blacklistcallblocker;

import static com.pikoappstudio.blacklistcallblocker.Screens.idle;
import static com.pikoappstudio.blacklistcallblocker.Screens.list;
import static com.pikoappstudio.blacklistcallblocker.Screens.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.database.BlacklistDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

    private Application app;
    private MainActivity activity;
    private BlacklistDAO dao;

    /**
     * Screens.start already idles the main looper, so the pages and their lists exist before any
     * menu click.
     */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Screens.start();
        dao = new BlacklistDAO(app);
    }

    /**
     * button is DialogInterface.BUTTON_POSITIVE for the block list or BUTTON_NEGATIVE for the
     * white list, matching showAddDialog.
     */
    private void add(String name, String number, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        // Idling lets the dialog show before getLatestDialog reads it.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.add_number)).setText(number);
        Screens.press(dialog, button);
    }

    @Test
    public void addsToTheBlockListAndRefusesDuplicatesWhiteListedAndEmptyEntries() {
        add("Ann", "5550001", DialogInterface.BUTTON_POSITIVE);
        add("Bob", "5550002", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, dao.getAllBlacklist().size());
        // Bob was added second yet is at row 0, because the block list page shows the newest entry
        // first.
        assertEquals("Bob", rowText(list(activity, 0), 0, R.id.title));

        // The same number under another name is refused, so a match goes by number whatever the
        // title.
        add("Ann again", "5550001", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        // Mum is white-listed first, so the following block list add of the same number gets the
        // cross-list message.
        add("Mum", "5550003", DialogInterface.BUTTON_NEGATIVE);
        add("Mum", "5550003", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Already Added into White List!!", ShadowToast.getTextOfLatestToast());
        // An empty name is refused by save before anything is stored. The count stays at 2, Ann
        // and Bob, so the duplicate, the white-listed Mum and this entry were all kept out.
        add("", "5550004", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, dao.getAllBlacklist().size());
    }

    @Test
    public void addsToTheWhiteListAndRefusesDuplicatesBlockListedAndEmptyEntries() {
        add("Mum", "5550003", DialogInterface.BUTTON_NEGATIVE);
        add("Dad", "5550005", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, dao.getAllWhiteList().size());
        assertEquals("Dad", rowText(list(activity, 1), 0, R.id.title));

        add("Mum again", "5550003", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        // Ann is block-listed first, so the following white list add of her number is refused with
        // the cross-list message.
        add("Ann", "5550001", DialogInterface.BUTTON_POSITIVE);
        add("Ann", "5550001", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Already Added into Block List!!", ShadowToast.getTextOfLatestToast());
        // An empty number is refused the same way, leaving Mum and Dad as the only two white list
        // entries.
        add("Eve", "", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, dao.getAllWhiteList().size());
    }

    @Test
    public void settingsStoreTheModeAndNotificationSwitchWhereTheReceiverReadsThem() {
        // The menu item only starts SettingsActivity; the test builds that activity itself from
        // the intent it was given.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListPreference mode = (ListPreference) settings.findPreference("prefSyncFrequency");
        // These four values are the modes the blocking side compares against. With no default set,
        // getValue stays null until a mode is chosen.
        assertArrayEquals(new CharSequence[]{"Block_All_Calls", "Block_Unknown_Calls", "Block_Black_List",
                "Allow_White_List"}, mode.getEntryValues());
        assertNull(mode.getValue());

        // The mode's dialog ends in setValue, which persists the choice.
        mode.setValue("Block_Black_List");
        CheckBoxPreference notify = (CheckBoxPreference) settings.findPreference("notification_key");
        // The notification switch starts checked.
        assertTrue(notify.isChecked());
        // Position 1 on the preference screen is the checkbox; the click toggles it off and stores
        // false.
        settings.getPreferenceScreen().onItemClick(settings.getListView(), null, 1, 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Read straight from the default preferences rather than through the activity, so the
        // stored keys themselves are checked.
        assertEquals("Block_Black_List", prefs.getString("prefSyncFrequency", ""));
        assertFalse(prefs.getBoolean("notification_key", true));
    }

    @Test
    public void storeLinksOpenTheirMarketPagesAndReportTheClick() {
        // Parallel arrays: items[i] must open uris[i] and log actions[i].
        int[] items = {R.id.action_rate, R.id.action_more_apps, R.id.action_india_shopping, R.id.action_hollywood_movies};
        // Rate Us points at this app's own package and more apps uses its link string as it is;
        // the last two wrap a package name from resources into a market URI.
        String[] uris = {"market://details?id=" + app.getPackageName(), app.getString(R.string.more_app_link),
                "market://details?id=" + app.getString(R.string.india_shopping),
                "market://details?id=" + app.getString(R.string.hollywood_movies)};
        String[] actions = {"Rate Us link Click", "More App Link click", "India Shopping Link Click",
                "Hollywood Movie Link Click"};
        for (int i = 0; i < items.length; i++) {
            // The log is cleared on each round, so get(0) below is this click's hit.
            ShadowLog.clear();
            shadowOf(activity).clickMenuItem(items[i]);
            // Read from the application's shadow rather than the activity's, since the intent is
            // started from the application context.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getDataString());
            // Info starts it from the application context, which needs a new task.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The tracker logs under the tag "Tracker"; the first entry must carry this link's
            // action label.
            assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=" + actions[i]));
        }
    }
}
