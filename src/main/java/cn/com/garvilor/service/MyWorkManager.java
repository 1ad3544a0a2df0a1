/*
 * Schedules the periodic VIP check as WorkManager work tagged WORK_TAG, with VIPValidWorker as the
 * job. The request is built once and shared. scheduleWork watches the tagged work and enqueues the
 * request whenever none of it is running, then sets the shared connection flag.
 */
package cn.com.garvilor.service;

import android.content.Context;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cn.com.garvilor.LogHelper;
import cn.com.garvilor.param.TempCacheObject;

import java.util.concurrent.TimeUnit;

public class MyWorkManager {


    private static final String WORK_TAG = "my_work_tag";
    /**
     * WorkManager raises periodic intervals below its 15-minute minimum, so the two minutes asked
     * for here takes effect as 15.
     */
    private static final PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(VIPValidWorker.class, 2L, TimeUnit.MINUTES).addTag(WORK_TAG).build();

    public static void scheduleWork(Context context) {
        // observeForever has no lifecycle owner, so this lambda runs again on every change to the
        // tagged work list, not only once.
        WorkManager.getInstance(context.getApplicationContext()).getWorkInfosByTagLiveData(WORK_TAG).observeForever(workInfos -> {
            // Enqueue the periodic check only when no tagged work is currently running
            boolean isRunning = false;
            for (WorkInfo workInfo : workInfos) {
                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    isRunning = true;
                    break;
                }
            }
            LogHelper.i("test-VIPValidTasker", "task number: " + workInfos.size() + " run task  isRunning: " + isRunning);
            if (!isRunning) {
                WorkManager.getInstance(context.getApplicationContext()).enqueue(periodicWorkRequest);
                // Sets the same shared flag that VIPValidWorker sets each time it runs.
                TempCacheObject.isConnectionedUserValidService = true;
            }
        });
    }

    public static void cancelWork() {
    }
}
