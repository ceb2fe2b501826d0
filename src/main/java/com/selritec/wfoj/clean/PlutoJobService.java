/*
 * Schedules an hourly JobScheduler job that needs a network and runs ConfigSyncManager.syncConfig.
 * onStartJob returns false, which tells the system the work is done when the method returns, so
 * syncConfig must finish or hand off its work on its own.
 */
package com.selritec.wfoj.clean;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.selritec.wfoj.clean.adohrsh.ildhk.config.ConfigSyncManager;

/**
 * A periodic job that syncs the remote config again while the app is not running.
 */
public class PlutoJobService extends JobService {
    /**
     * Fixed id: scheduling again with the same id replaces the existing job instead of adding
     * another.
     */
    private static final int JOB_ID = 1001;
    /**
     * One hour in milliseconds.
     */
    private static final long INTERVAL = 60 * 60 * 1000;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, PlutoJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(INTERVAL)
                .build();
        // Runs on each schedule call; a missing JobScheduler service returns earlier with nothing
        // scheduled.
        scheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ConfigSyncManager.getInstance(this, getApplicationContext().getClass().getSimpleName())
                .syncConfig();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks for no retry of the stopped run; the periodic schedule still
        // applies.
        return false;
    }
}
