/*
 * Produces the single result of a low-memory check. When subscribed, it marks LowMemoryChecker as
 * checking and reads external and internal total and free sizes. It logs them as one block, then
 * emits exactly one Boolean and completes, which lets ResetCheckingAction clear the checking flag.
 */
package com.galleza.windmoon

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.galleza.windmoon.LowMemoryChecker.checking
import com.galleza.windmoon.LowMemoryChecker.formatBytes
import com.galleza.windmoon.LowMemoryChecker.getExternalAvailableBytes
import com.galleza.windmoon.LowMemoryChecker.getExternalTotalBytes
import com.galleza.windmoon.LowMemoryChecker.getInternalAvailableBytes
import com.galleza.windmoon.LowMemoryChecker.getInternalTotalBytes
import com.galleza.windmoon.LowMemoryChecker.memoryThreshold
import rx.Observable
import rx.Subscriber

internal class MemoryCheckOnSubscribe(private val activity: Activity) : Observable.OnSubscribe<Boolean> {
    override fun call(subscriber: Subscriber<in Boolean>) {
        MethodTrace.enter(9173)
        checkMemory(subscriber)
        MethodTrace.exit(9173)
    }

    private fun checkMemory(subscriber: Subscriber<in Boolean>) {
        MethodTrace.enter(9181)
        checking = true
        val builder = StringBuilder()
        builder.append("LowMemoryChecker:========Memory info:\n")
        val netTotal = formatBytes(getExternalTotalBytes(), false)
        val netAvailable = getExternalAvailableBytes()
        // A value of -1 from the external getter means storage is not mounted, and it is logged as
        // unknown size.
        val netAvailableDesc = when {
            netAvailable >= 0 -> formatBytes(netAvailable, false)
            else -> "unknown size"
        }

        val total = formatBytes(getInternalTotalBytes(), false)
        val available = getInternalAvailableBytes()
        val availableDesc = when {
            available >= 0 -> formatBytes(available, false)
            else -> "unknown size"
        }

        builder.append("External total = ")
                .append(netTotal)
                .append(", External available = ")
                .append(netAvailableDesc)
                .append("\nInternal total = ")
                .append(total)
                .append(", Internal available = ")
                .append(availableDesc)
                .append("\n")
        LogManager.log(formatLogMessage(builder.toString()))

        // True only when both free sizes are known, each is at most 52,428,800 bytes, and the
        // activity is a FragmentActivity. For example, internal 40 MiB with external 30 MiB gives
        // true, while internal 60 MiB or an unmounted external (-1) gives false.
        if ((available >= 0 && netAvailable >= 0) && available <= memoryThreshold && (netAvailable <= memoryThreshold && activity is FragmentActivity)) {
            subscriber.onNext(true)
        } else {
            subscriber.onNext(false)
        }
        subscriber.onCompleted()
        MethodTrace.exit(9181)
    }
}
