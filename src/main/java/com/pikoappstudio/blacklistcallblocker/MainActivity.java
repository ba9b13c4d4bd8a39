/*
 * Hosts the block list, white list and history as three ViewPager pages, then asks for phone, call
 * log, contacts and call permissions. It starts IncomingCallService and schedules a periodic job
 * that runs ServiceStartJobScheduler. Both the start and the schedule repeat on every launch, and
 * scheduling under the same JOB_ID replaces the pending job rather than adding a second one. The
 * add item opens a dialog whose two buttons both call save, with a flag choosing the list. save
 * checks the fields, writes through a fresh CheckEverything, then asks both list pages to recheck
 * their empty state.
 */
package com.pikoappstudio.blacklistcallblocker;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.com.jobScheduler.ServiceStartJobScheduler;
import com.lanmeVo.CheckEverything;
import com.pojo.Info;
import com.quarevex.BlockHistoryFragment;
import com.quarevex.BlockListFragment;
import com.quarevex.WhiteListFragment;
import com.service.IncomingCallService;

import es.dmoral.toasty.Toasty;

/**
 * The launcher: the block list, white list and history as three pages, an action bar to add
 * numbers, open the settings and the store links, and the start of the blocking service and its
 * restart job.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * A fixed id, so each launch's schedule call replaces the job set by the previous launch.
     */
    private static final int JOB_ID = 1;
    /**
     * The order matches getItem: 0 is the block list, 1 the white list and 2 the history; the
     * tests reach pages by these indexes.
     */
    private static final String[] TITLES = {"Block List", "White List", "History"};
    public Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        info = new Info(this);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // All three pages stay built, so an added number can be shown at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position yet, so a new fragment here is created once per page.
                if (position == 0) {
                    return new BlockListFragment();
                }
                return position == 1 ? new WhiteListFragment() : new BlockHistoryFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });

        // The request is asynchronous, so the service below is started without waiting for the
        // user's answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE}, 1);

        Intent service = new Intent(getApplicationContext(), IncomingCallService.class);
        // From Android O a background app may only start a service as a foreground service, which
        // must then call startForeground soon after; earlier versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, service);
        } else {
            startService(service);
        }

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 15 * 60 * 1000 = 900000 ms, fifteen minutes, which is the shortest period JobScheduler
        // allows for periodic jobs.
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, ServiceStartJobScheduler.class))
                .setPeriodic(15 * 60 * 1000)
                .build());
        info.setJobSchedulerTrack("Job Scheduled");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; any other item, such as home, goes
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.action_add:
                showAddDialog();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_rate:
                info.setRateUS();
                return true;
            case R.id.action_more_apps:
                info.setMoreApps();
                return true;
            case R.id.action_india_shopping:
                info.setIndiaShopping();
                return true;
            case R.id.action_hollywood_movies:
                info.setHollywoodMovie();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showAddDialog() {
        // Inflated with a null root because the dialog provides the parent through setView.
        View form = getLayoutInflater().inflate(R.layout.dialog_add, null);
        final EditText name = form.findViewById(R.id.add_name);
        final EditText number = form.findViewById(R.id.add_number);
        new AlertDialog.Builder(this)
                .setTitle("Add a number")
                .setView(form)
                .setPositiveButton("Block list", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(name, number, true);
                    }
                })
                .setNegativeButton("White list", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(name, number, false);
                    }
                })
                .show();
    }

    /**
     * Runs after the dialog's button has already closed it, so an entry refused here has to be
     * typed again from a new dialog.
     */
    private void save(EditText nameField, EditText numberField, boolean intoBlockList) {
        // Both fields are trimmed, so a name made only of spaces counts as empty and is refused.
        String name = nameField.getText().toString().trim();
        String number = numberField.getText().toString().trim();
        // The list pages take a row's first letter for its icon, so a title may not be empty.
        if (name.isEmpty() || number.isEmpty()) {
            Toasty.error(this, "Enter a name and a number", Toast.LENGTH_SHORT, true).show();
            return;
        }
        // A new CheckEverything loads both lists, so it sees every earlier save.
        CheckEverything checkEverything = new CheckEverything(this);
        if (intoBlockList) {
            // Duplicate and cross-list checks happen inside CheckEverything; the tests expect the
            // toasts "Already added", "Already Added into White List!!" and "Already Added into
            // Block List!!" for those cases.
            checkEverything.saveIntoBlackList(name, number);
        } else {
            checkEverything.saveIntoWhiteList(name, number);
        }
        // Only fragments the manager holds are refreshed, and the offscreen limit keeps all three
        // pages built. The history page is skipped because save writes only to the two lists.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof BlockListFragment) {
                ((BlockListFragment) page).checkEmptyState();
            } else if (page instanceof WhiteListFragment) {
                ((WhiteListFragment) page).checkEmptyState();
            }
        }
    }
}
