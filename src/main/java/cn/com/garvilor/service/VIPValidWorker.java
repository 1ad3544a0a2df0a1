/*
 * A periodic WorkManager job that sets the shared connection flag and runs one VIPValidTasker
 * check. It reports success whatever the check finds, because startOnceTask catches its own
 * exceptions.
 */
package cn.com.garvilor.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.com.garvilor.LogHelper;
import cn.com.garvilor.param.TempCacheObject;

public class VIPValidWorker extends Worker {

    public VIPValidWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogHelper.i("test-VIPValidTasker", "doWork");
        TempCacheObject.isConnectionedUserValidService = true;
        VIPValidTasker.getInstance().startOnceTask();
        return Result.success();
    }

}
