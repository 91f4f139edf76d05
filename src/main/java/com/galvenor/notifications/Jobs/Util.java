/*
 * Turns an Intent into a persisted JobScheduler job that NotificationsJobService will run.
 * scheduleJob copies the intent's extras into a PersistableBundle through transformBundle, and
 * stores the action under "action". It then picks a job id above every pending one and sets the
 * timing: 1 second by default, or the "TIME" extra for the delayed-show action. The id choice
 * keeps a new job from replacing a pending one, since scheduling with an id already in use
 * replaces that job.
 */
package com.galvenor.notifications.Jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.galvenor.notifications.service.NotificationsJobService;

import java.util.List;

public class Util
{
    public static void scheduleJob(Context context, Intent intent)
    {
        // transformBundle returns an empty bundle when the intent has no extras, so the put calls
        // below always have a bundle to write to.
        PersistableBundle bundle = transformBundle(intent.getExtras());

        //GEt action
        if(intent.getAction() != null)
        {
            bundle.putString("action",intent.getAction());
        }

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Job id is the highest pending id plus one: with no pending jobs it becomes 1, and with
        // pending ids 3 and 7 it becomes 8.
        int jobId = 0;
        List<JobInfo> infos = jobScheduler.getAllPendingJobs();
        for (JobInfo jobinfo: infos )
        {
            if(  jobId < jobinfo.getId() )
            {
                jobId = jobinfo.getId();
            }
        }
        jobId += 1;
        
        //Default delay is 1 second
        long delay = 1000L;

        // The action name is matched regardless of case.
        if(intent.getAction() != null && intent.getAction().compareToIgnoreCase("com.galvenor.notifications.SHOW_NOW_DELAYED_NOTIFICATION_ACTION") == 0 )
        {
            // Only a nonzero TIME replaces the default delay, and TIME is cast to Long, so it must
            // have arrived as a long extra.
            if(     bundle.get("TIME") != null &&
                    (Long)bundle.get("TIME") != 0  )
            {
                delay = (Long)bundle.get("TIME");
        
            }
        }
        
        ComponentName component = new ComponentName(context, NotificationsJobService.class);
        // The deadline is 1.5 times the delay, with integer division applied first: a delay of
        // 1000 gives 1500, and 1001 also gives 1500 because 1001/2 is 500.
        JobInfo job = new JobInfo.Builder(jobId, component)
                .setMinimumLatency(delay)
                .setOverrideDeadline((delay/2)*3)
                .setPersisted(true)
                .setExtras(bundle).build();
        
        // Persisted jobs survive a reboot, which is why the extras must be converted into a
        // PersistableBundle.
        jobScheduler.schedule(job);
        if(intent.getAction() != null)
        {
            Log.i("JobScheduler", "Job Util - scheduleJob: "+intent.getAction()+" - JobId: "+jobId);
        }
        else
        {
            Log.i("JobScheduler", "Job Util - scheduleJob: NULL - JobId: "+jobId);
        }
    }

    /**
     * Copies only values whose types a PersistableBundle can hold. Null values are skipped, and
     * values of any other type, such as a nested plain Bundle or a float, are dropped without
     * notice.
     */
    private static PersistableBundle transformBundle(Bundle bundle)
    {
        PersistableBundle persistableBundle = new PersistableBundle();
        //Convert bundle to persistant bundle
        if(bundle != null )
        {
            for (String key : bundle.keySet())
            {
                if(bundle.get(key) != null)
                {
                    if(bundle.get(key) instanceof long[] )
                    {
                        persistableBundle.putLongArray(key,(long[])bundle.get(key));
                        
                    }
                    else if(bundle.get(key) instanceof  Long)
                    {
                        persistableBundle.putLong(key,(Long) bundle.get(key));
                    }
                    else if(bundle.get(key) instanceof int[] )
                    {
                        persistableBundle.putIntArray(key,(int[])bundle.get(key));

                    }
                    else if(bundle.get(key) instanceof  Integer)
                    {
                        persistableBundle.putInt(key,(Integer)bundle.get(key));
                    }
                    else if(bundle.get(key) instanceof double[] )
                    {
                        persistableBundle.putDoubleArray(key,(double[])bundle.get(key));

                    }
                    else if(bundle.get(key) instanceof  Double)
                    {
                        persistableBundle.putDouble(key,(Double)bundle.get(key));
                    }
                    else if(bundle.get(key) instanceof boolean[] )
                    {
                        persistableBundle.putBooleanArray(key,(boolean[])bundle.get(key));

                    }
                    else if(bundle.get(key) instanceof  Boolean)
                    {
                        persistableBundle.putBoolean(key,(Boolean)bundle.get(key));
                    }
                    else if(bundle.get(key) instanceof String[] )
                    {
                        persistableBundle.putStringArray(key,(String[])bundle.get(key));

                    }
                    else if(bundle.get(key) instanceof  String)
                    {
                        persistableBundle.putString(key,(String)bundle.get(key));
                    }
                    else if(bundle.get(key) instanceof  PersistableBundle)
                    {
                        persistableBundle.putPersistableBundle(key,(PersistableBundle)bundle.get(key));
                    }
                }
            }
        }
        return persistableBundle;
    }
}
