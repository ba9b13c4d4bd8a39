/*
 * Launches the main screen under Robolectric and checks its three tab titles, each page's empty
 * state and the screen name logged for analytics.
 */
package com.pikoappstudio.blacklistcallblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithThreeTitledPagesThatShowTheEmptyLine() {
        MainActivity activity = Screens.start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("Block List", pager.getAdapter().getPageTitle(0));
        assertEquals("White List", pager.getAdapter().getPageTitle(1));
        assertEquals("History", pager.getAdapter().getPageTitle(2));
        for (int page = 0; page < 3; page++) {
            // Relies on the fragment manager listing the page fragments in page order.
            View root = activity.getSupportFragmentManager().getFragments().get(page).getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.list_empty_).getVisibility());
            assertEquals(View.INVISIBLE, root.findViewById(R.id.recycler_view).getVisibility());
        }
        // Robolectric's ShadowLog captures the lines the tracker writes under the tag Tracker,
        // each carrying the screen name set when a hit was sent.
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("screen=White List Fragment"));
    }
}
