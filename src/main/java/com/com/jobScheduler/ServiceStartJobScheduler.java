/*
 * Runs as a scheduled job that starts the incoming-call service if that service is not already in
 * the running-services list. On Android O and later it uses a foreground start, and on older
 * versions a plain start. The job does no work off the main thread and reports itself finished
 * straight away.
 */
package com.com.jobScheduler;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.service.IncomingCallService;

@SuppressLint("NewApi")
public class ServiceStartJobScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        // The dangling else belongs to this outer if, so when the service is found running the job
        // ends without starting anything.
        if (!isMyServiceRunning(IncomingCallService.class))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a background app must use a foreground start, and the started
                // service must then call startForeground soon after.
                ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), IncomingCallService.class));
            } else {
                startService(new Intent(this, IncomingCallService.class));
            }
        else
            return false;

        // Returning false tells the system the job is done and nothing is still running for it.
        return false;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule the job when it is stopped early.
        return false;
    }

}
