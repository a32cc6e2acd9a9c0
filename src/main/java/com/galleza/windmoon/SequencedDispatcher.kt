/*
 * Runs a UseCase against the current item on ImRepository.ioDispatcher, reports a changed result
 * through onResult and stamps the current item with a new sequence id; exceptions go to Bugly and
 * count as no change.
 */
package com.galleza.windmoon

import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class SequencedDispatcher<T, E : SequenceItem<T>> {

    /**
     * Incremented before each stamp, so the first id given is 1.
     */
    var sequence = 0L

    abstract fun onResult(result: E)

    abstract fun currentItem(): E

    /**
     * The lock covers only starting the coroutine, not its body, so concurrent jobs can
     * interleave.
     */
    fun launch(action: UseCase<E>): Job = synchronized(this) {

        GlobalScope.launch(ImRepository.ioDispatcher) {

            val item = try {
                action.invoke(currentItem())
            } catch (e: Exception) {
                CrashReport.postCatchedException(Exception("\u79c1\u4fe1\u5e93\u5f02\u5e38", e))

                currentItem()
            }

            // Uses equals; an equal result is neither reported nor stamped.
            if (item != currentItem()) {

                onResult(result = item)

                // Stamps whatever currentItem() returns after onResult.
                currentItem().id = ++sequence

            }

            currentItem()
        }
    }
}
