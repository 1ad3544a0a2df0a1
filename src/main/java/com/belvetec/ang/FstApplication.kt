package com.belvetec.ang

import android.content.Context
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.WorkManager
import cn.com.garvilor.param.CacheObject
import cn.com.garvilor.utils.AstarUtility
import com.tencent.mmkv.MMKV
import com.belvetec.ang.util.Utils

class FstApplication : MultiDexApplication(), Configuration.Provider {
    /**
     * Attaches the base context to the application.
     *
     * @param base The base context to attach.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The companion reference is set before cache and log setup so anything they reach through
        // FstApplication.application already sees this instance.
        application = this
        CacheObject.getInstance().initCache(this)
        AstarUtility.getUUID()
        AstarUtility.startLogHelper()
    }

    /**
     * Called when the application is starting, before any other application objects have been created.
     * Initializes various components and settings. Uncaught exception handler, MMKV storage, Night Mode, Work Manager.
     */
    override fun onCreate() {
        super.onCreate()

        // Any uncaught exception on any thread first stops the running service, then goes on to
        // the default crash handler.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            AstarUtility.setStopRunning()
            defaultHandler?.uncaughtException(thread, throwable)
        }
        MMKV.initialize(this)

        // Set up Night Mode
        Utils.setNightMode(application)

        // WorkManager is initialized by hand with the configuration below, so its default
        // automatic initializer must stay disabled or it would run twice.
        WorkManager.initialize(this, workManagerConfiguration)
    }
    companion object{
        lateinit var application : FstApplication

    }
    /**
     * Background work runs in the ":bg" process, which is why NUtil opens its settings in
     * multi-process mode.
     */
    override val workManagerConfiguration: Configuration =
        Configuration.Builder()
            .setDefaultProcessName("io.github.alrerel.igniterfst:bg")
            .build()
}
