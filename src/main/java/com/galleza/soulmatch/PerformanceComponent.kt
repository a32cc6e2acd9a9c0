/*
 * Starts memory monitoring when the app is created, except on API 22 and below. The create task
 * subscribes to a Single on the io scheduler, which initialises and configures the monitor and
 * registers HeapReportReader for heap report files. InitSuccessLogger and InitErrorLogger receive
 * the outcome. readReportText turns a report source into text for HeapReportReader, and
 * TrackOOMHeapReport carries that text as a quality track event.
 */
package com.galleza.soulmatch

import android.app.Application
import android.os.Build
import com.galleza.windmoon.AppComponent
import com.galleza.windmoon.IngKeeBaseView
import com.galleza.windmoon.LambdaTask
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MemoryMonitor
import com.galleza.windmoon.MonitorConfig
import com.galleza.windmoon.Task
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType
import java.nio.charset.Charset
import okhttp3.internal.closeQuietly
import okhttp3.internal.readBomAsCharset
import okio.BufferedSource
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

object PerformanceComponent : AppComponent() {
    override fun onAppCreateTask(): Task<Unit> =
        LambdaTask.create(PerformanceComponent::class.java.canonicalName + ":create") {
            // The task argument is cast with as, so any value that is not an Application throws
            // ClassCastException here.
            initAsync(it as Application)
        }

    private fun initAsync(application: Application) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return
        }
        Single.create(InitSubscriber(application))
            .subscribeOn(Schedulers.io())
            .subscribe(InitSuccessLogger, InitErrorLogger)
    }

    private class InitSubscriber(private val application: Application) :
        Single.OnSubscribe<Boolean> {
        override fun call(t: SingleSubscriber<in Boolean>) {
            runInit(t)
        }

        private fun runInit(t: SingleSubscriber<in Boolean>) {
            try {
                // Any exception from monitor setup goes to onError, so it reaches InitErrorLogger.
                initComponentsInstance(application)
                t.onSuccess(true)
            } catch (e: Exception) {
                t.onError(e)
            }
        }
    }

    private fun initComponentsInstance(application: Application) {
        //Koom
        MemoryMonitor.init(application)
        configureKoom(application)
        MemoryMonitor.getInstance().addCallback(HeapReportReader)
    }

    private fun configureKoom(application: Application) {
        val config = MonitorConfig.Builder()
            .setSampleRate(85f)
            .setDir(application.cacheDir.absolutePath + "/koom")
            .setMaxRecords(3)
            .build()
        MemoryMonitor.getInstance().addListener(config)
    }

    internal fun readReportText(source: BufferedSource): String {
        return try {
            // A byte order mark at the start of the source selects the charset; without one, the
            // platform default charset is used.
            val charset = source.readBomAsCharset(Charset.defaultCharset())
            return source.readString(charset)
        } catch (e: Exception) {
            Logger.errorLine("Read report str failed, " + e.message)
            ""
        } finally {
            source.closeQuietly()
        }
    }

    @IngKeeBaseView(
            linkModel = "oom_heap_report",
            logType = LogType.Quality,
            realtime = false
    )
    class TrackOOMHeapReport : ProguardKeep {
        var heapReport: String? = null
    }
}
