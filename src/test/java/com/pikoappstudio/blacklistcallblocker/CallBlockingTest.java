/*
 * Robolectric tests of the blocking path. A mode is stored in the default preferences,
 * MainActivity starts the service, and a ringing broadcast should or should not leave a row in the
 * block history. Contacts is registered as the contacts provider so that a caller is either known
 * (5550100, Carol) or unknown. Each test checks the outcome through BlacklistDAO's history and,
 * where it matters, the notification manager. The last two tests cover the boot broadcast and the
 * periodic job, which both restart the service.
 */
package com.pikoappstudio.blacklistcallblocker;

import static com.pikoappstudio.blacklistcallblocker.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.com.jobScheduler.ServiceStartJobScheduler;
import com.database.Blacklist;
import com.database.BlacklistDAO;
import com.service.IncomingCallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {

    /** The phone's contacts, as the receiver looks a caller up: one contact, Carol, on 5550100. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; the one row supplied assumes two columns, an
            // id followed by a display name.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The last path segment holds the looked-up number; any other number gets an empty
            // cursor, which reads as no contact.
            if (uri.getLastPathSegment().equals("5550100")) {
                cursor.addRow(new Object[]{1, "Carol"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private BlacklistDAO dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = new BlacklistDAO(app);
        // Registered under the contacts authority so that the app's contact queries reach
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Starts the app, and the service it asks for, with this blocking mode chosen (null: none). */
    private void startApp(String mode) {
        // commit rather than apply, so the value is written before the app starts; putString with
        // null removes the key, leaving no mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefSyncFrequency", mode).commit();
        Screens.start();
        // getNextStartedService also takes the intent off the shadow's queue of started services.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), service.getComponent().getClassName());
        // A second start command (boot, the job, the app's next launch) must not add a second receiver.
        IncomingCallService running = Robolectric.buildService(IncomingCallService.class, service).create()
                .startCommand(0, 1).startCommand(0, 2).get();
        // From Android O a notification must name an existing channel, so the test checks that the
        // service created the channel its foreground notification uses.
        String channel = shadowOf(running).getLastForegroundNotification().getChannelId();
        assertTrue(notifications().getNotificationChannel(channel) != null);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Sends the ringing state with the caller's number, as the telephony system does, then idles
     * so the receiver has run before the asserts.
     */
    private void ring(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        idle();
    }

    private List<Blacklist> logged() {
        return dao.getAllBlockListLog();
    }

    /**
     * Writes a number straight into a list through the DAO, bypassing the add dialog's checks.
     */
    private void listed(String number, boolean blockList) {
        Blacklist row = new Blacklist(number);
        row.title = "Listed";
        if (blockList) {
            dao.createBlockList(row);
        } else {
            dao.createWhiteList(row);
        }
    }

    @Test
    public void blockAllCallsLogsTheCallShowsItInHistoryAndNotifies() {
        startApp("Block_All_Calls");
        ring("5550199");
        assertEquals(1, logged().size());
        Blacklist call = logged().get(0);
        assertEquals("5550199", call.phoneNumber);
        // No contact matches 5550199, so the logged title is "Unknown", and the call time must be
        // filled.
        assertEquals("Unknown", call.title);
        assertFalse(call.dateTime.isEmpty());
        // A fresh start builds a new history page, which loads the call just logged.
        assertEquals("5550199", Screens.rowText(Screens.list(Screens.start(), 2), 0, R.id.number));

        // The first posted notification must use a channel of high importance.
        String channel = shadowOf(notifications()).getNotification(0).getChannelId();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications().getNotificationChannel(channel).getImportance());
    }

    @Test
    public void notificationsOffStillLogsTheCall() {
        // The switch is turned off before launch: the call must still be logged, but no
        // notification is posted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_key", false).commit();
        startApp("Block_All_Calls");
        ring("5550199");
        assertEquals(1, logged().size());
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void blockUnknownCallsLogsOnlyCallersWithoutAContact() {
        startApp("Block_Unknown_Calls");
        // 5550100 is Carol in Contacts, so only 5550199 is logged in this mode.
        ring("5550100");
        ring("5550199");
        assertEquals(1, logged().size());
        assertEquals("5550199", logged().get(0).phoneNumber);
        assertEquals("Unknown", logged().get(0).title);
    }

    @Test
    public void blockBlackListMatchesTheLastEightDigitsOfListedNumbers() {
        // Stored as ten digits, rung with a country code. Comparing the last eight digits,
        // 76543210, lets "+919876543210" match, while "+919876500000" ends in 76500000 and does
        // not.
        listed("9876543210", true);
        startApp("Block_Black_List");
        ring("+919876543210");
        ring("+919876500000");
        assertEquals(1, logged().size());
        assertEquals("+919876543210", logged().get(0).phoneNumber);
    }

    @Test
    public void allowWhiteListLogsEveryCallerButWhiteListedOnes() {
        // Only the white-listed number gets through; Carol is not listed, so her call is logged
        // with her contact name as the title.
        listed("9876543210", false);
        startApp("Allow_White_List");
        ring("+919876543210");
        ring("5550100");
        assertEquals(1, logged().size());
        assertEquals("Carol", logged().get(0).title);
    }

    @Test
    public void withNoModeChosenNothingIsBlocked() {
        // null removes the mode key, so no mode applies and nothing is logged.
        startApp(null);
        ring("5550199");
        assertTrue(logged().isEmpty());
    }

    @Test
    public void bootCompletedStartsTheService() {
        // The boot broadcast alone must start the service, with no activity launched.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(IncomingCallService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void scheduledJobStartsTheServiceOnlyWhenItIsNotRunning() {
        Screens.start();
        // Clears the start made by MainActivity, so the next started service is the one the job
        // starts.
        shadowOf(app).clearStartedServices();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must be the one that runs ServiceStartJobScheduler.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(ServiceStartJobScheduler.class.getName(), job.getService().getClassName());

        ServiceStartJobScheduler jobService = Robolectric.buildService(ServiceStartJobScheduler.class).create().get();
        // false means the job's work is finished when onStartJob returns; the null parameters are
        // enough for this path.
        assertFalse(jobService.onStartJob(null));
        assertEquals(IncomingCallService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Lists IncomingCallService as already running in ActivityManager, so the job must start
        // nothing and getNextStartedService returns null.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, IncomingCallService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        assertFalse(jobService.onStartJob(null));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
