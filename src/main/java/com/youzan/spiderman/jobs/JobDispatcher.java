/*
 * Process-wide holder of one JobManager that accepts jobs once init has run.
 */
package com.youzan.spiderman.jobs;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

public class JobDispatcher {
    private static final JobDispatcher INSTANCE = new JobDispatcher();
    private JobManager jobManager = null;

    public static JobDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Calling init again clears the previous manager's queue and replaces the manager. The
     * consumer pool scales between 5 and 100.
     */
    public void init(Context context) {
        if (jobManager != null) {
            jobManager.clear();
        }
        Configuration.Builder configBuilder = new Configuration.Builder(context);
        configBuilder.maxConsumerCount(100);
        configBuilder.minConsumerCount(5);
        jobManager = new JobManager(context, configBuilder.build());
    }

    /**
     * Before init the job is dropped without error. Otherwise it is queued without waiting for the
     * queue to store it.
     */
    public void addJob(Job job) {
        if (jobManager != null) {
            jobManager.addJobInBackground(job);
        }
    }
}
