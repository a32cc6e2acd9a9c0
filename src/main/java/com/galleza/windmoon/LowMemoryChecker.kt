/*
 * Checks free storage off the main thread and decides whether to show a low-space tips dialog.
 * checkLowMemory builds an Observable from MemoryCheckOnSubscribe, which reads sizes through the
 * StatFs helpers below on an I/O thread and emits one Boolean. LowMemoryResultAction,
 * LowMemoryErrorAction and ResetCheckingAction then receive the outcome on the main thread. The
 * fields dialog, dialogShown and checking are state shared with those classes.
 */
package com.galleza.windmoon

import android.app.Activity
import android.os.Environment
import android.os.StatFs
import com.galleza.soulmatch.lowmemory.LowMemoryTipsDialog
import java.text.DecimalFormat
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object LowMemoryChecker {

    init {
        MethodTrace.enter(9200)
    }

    private val integerFormat = DecimalFormat("#0")
    private val decimalFormat = DecimalFormat("#0.#")
    private val KILOBYTE = 1024L
    private val MEGABYTE = KILOBYTE * KILOBYTE
    private val fallbackThreshold = 50L * MEGABYTE
    /**
     * Both internal and external free space must be at or below this, 50 × 1,048,576 = 52,428,800
     * bytes, for a check to report low space.
     */
    internal val memoryThreshold = 50L * MEGABYTE
    internal var dialog: LowMemoryTipsDialog? = null
    internal var dialogShown = false
    /**
     * True while a check is in flight. MemoryCheckOnSubscribe sets it, and completion or error
     * clears it, so a call that arrives in between returns without starting a second check.
     */
    internal var checking = false

    init {
        MethodTrace.exit(9200)
    }

    fun checkLowMemory(activity: Activity, onErrorCallback: ((Boolean) -> Unit)? = null) {
        MethodTrace.enter(9185)
        if (checking) {
            MethodTrace.exit(9185)
            return
        }
        // The work is subscribed on the io scheduler and observed on the main thread, so the
        // result actions can touch views. ResetCheckingAction is passed as the completion action.
        Observable.create(MemoryCheckOnSubscribe(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(LowMemoryResultAction(activity, onErrorCallback), LowMemoryErrorAction(onErrorCallback), ResetCheckingAction.instance)
        MethodTrace.exit(9185)
    }

    private fun isExternalStorageMounted(): Boolean {
        MethodTrace.enter(9188)
        val mounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        MethodTrace.exit(9188)
        return mounted
    }

    internal fun formatBytes(bytes: Long, isInteger: Boolean): String {
        MethodTrace.enter(9191)
        val formatter = if (isInteger) integerFormat else decimalFormat
        // Values from 1 to 1023 print with a B suffix. Anything else below 1,048,576, including 0
        // and negatives, prints in K, and the rest in M. With the decimal pattern, 1536 gives 1.5K
        // and 3,670,016 gives 3.5M.
        val result = when {
            bytes < KILOBYTE && bytes > 0 -> "${formatter.format(bytes.toDouble())}B"
            bytes < MEGABYTE -> "${formatter.format(bytes.toDouble() / KILOBYTE)}K"
            else -> "${formatter.format(bytes.toDouble() / MEGABYTE)}M"
        }
        MethodTrace.exit(9191)
        return result
    }

    internal fun getInternalTotalBytes(): Long {
        MethodTrace.enter(9192)
        val path = Environment.getDataDirectory()
        val statFS = StatFs(path.path)
        val result = statFS.blockSizeLong * statFS.blockCountLong
        MethodTrace.exit(9192)
        return result
    }

    internal fun getInternalAvailableBytes(): Long {
        MethodTrace.enter(9193)
        val path = Environment.getDataDirectory()
        val statFS = StatFs(path.path)
        val result = statFS.blockSizeLong * statFS.availableBlocksLong
        MethodTrace.exit(9193)
        return result
    }

    internal fun getExternalAvailableBytes(): Long {
        MethodTrace.enter(9195)
        // Returns -1 when external storage is not mounted, and callers treat that as an unknown
        // size.
        val result = if (isExternalStorageMounted()) {
            val path = Environment.getExternalStorageDirectory()
            val statFS = StatFs(path.path)
            statFS.blockSizeLong * statFS.availableBlocksLong
        } else {
            -1L
        }
        MethodTrace.exit(9195)
        return result
    }

    internal fun getExternalTotalBytes(): Long {
        MethodTrace.enter(9196)
        val result = if (isExternalStorageMounted()) {
            val path = Environment.getExternalStorageDirectory()
            val statFS = StatFs(path.path)
            statFS.blockSizeLong * statFS.blockCountLong
        } else {
            -1L
        }
        MethodTrace.exit(9196)
        return result
    }

}
