/*
 * Robolectric tests of the three list pages. Rows are put straight into the database, and
 * MainActivity is started so that each page loads them. A tap on a row opens a delete dialog, and
 * one of its buttons is pressed. The tests check the order rows appear in, the dialog's title and
 * message, and what each delete removes from the database and from the adapter.
 */
package com.pikoappstudio.blacklistcallblocker;

import static com.pikoappstudio.blacklistcallblocker.Screens.list;
import static com.pikoappstudio.blacklistcallblocker.Screens.press;
import static com.pikoappstudio.blacklistcallblocker.Screens.rowText;
import static com.pikoappstudio.blacklistcallblocker.Screens.tapRow;
import static com.pikoappstudio.blacklistcallblocker.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.database.Blacklist;
import com.database.BlacklistDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    private BlacklistDAO dao;

    @Before
    public void openDatabase() {
        dao = new BlacklistDAO(RuntimeEnvironment.getApplication());
    }

    /**
     * Number comes through the constructor; dateTime is null for list rows and a display string
     * for history rows.
     */
    private static Blacklist row(String title, String number, String date) {
        Blacklist row = new Blacklist(number);
        row.title = title;
        row.dateTime = date;
        return row;
    }

    @Test
    public void blockListShowsNewestFirstAndDeletesEveryRowOfTheNumberOnlyAfterDelete() {
        dao.createBlockList(row("Ann", "5550001", null));
        dao.createBlockList(row("Bob", "5550002", null));
        // A second row with Bob's number is still stored by createBlockList, giving three rows.
        dao.createBlockList(row("Bob at work", "5550002", null));
        RecyclerView list = list(Screens.start(), 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: the last row created is at 0 and the first at 2.
        assertEquals("Bob at work", rowText(list, 0, R.id.title));
        assertEquals("5550001", rowText(list, 2, R.id.number));

        // The dialog's title carries the tapped row's title and its message the number.
        AlertDialog dialog = tapRow(list, 0);
        assertEquals("Delete : Bob at work", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("5550002", text(dialog, android.R.id.message));
        // The negative button cancels, so all three rows remain.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, dao.getAllBlacklist().size());

        // Delete goes by number: both 5550002 rows are removed, leaving Ann, and the adapter
        // shrinks to match.
        press(tapRow(list, 0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dao.getAllBlacklist().size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Succesfully delete Bob at work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whiteListDeletesTheTappedNumberAndShowsTheEmptyLine() {
        dao.createWhiteList(row("Mum", "5550003", null));
        MainActivity activity = Screens.start();
        RecyclerView list = list(activity, 1);
        AlertDialog dialog = tapRow(list, 0);
        assertEquals("Delete: Mum", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        // Deleting the only row must leave the list empty and make the page's empty line visible.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dao.getAllWhiteList().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE,
                activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_empty_).getVisibility());
    }

    @Test
    public void historyShowsTheTimeAndDeletesOneCallKeepingOthersFromTheSameNumber() {
        dao.createBlockLogHistory(row("Unknown", "5550004", "01 Dec 09:00: AM"));
        // Two calls from one number, told apart only by their time.
        dao.createBlockLogHistory(row("Unknown", "5550004", "02 Dec 10:00: AM"));
        RecyclerView list = list(Screens.start(), 2);
        assertEquals("02 Dec 10:00: AM", rowText(list, 0, R.id.date));

        // In history, delete removes only the tapped call, unlike the block list, so the earlier
        // call stays and moves up to row 0.
        press(tapRow(list, 0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dao.getAllBlockListLog().size());
        assertEquals("01 Dec 09:00: AM", dao.getAllBlockListLog().get(0).dateTime);
        assertEquals("01 Dec 09:00: AM", rowText(list, 0, R.id.date));
    }
}
