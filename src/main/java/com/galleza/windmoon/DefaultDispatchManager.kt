package com.galleza.windmoon

import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs a batch in list order: async tasks on the executor, the others at once on the calling (main)
 * thread. maxRequests is not used: the executor bounds the parallel tasks.
 * When the last task has reported, the costs are logged and the batch callback is told.
 */
internal class DefaultDispatchManager(
    private val context: Context,
    maxRequests: Int,
    private val executor: Executor,
    private val listener: DispatchCallbackFactory.BatchListener,
    private val costTimer: StartupCostTimer,
    private val latch: CountDownLatch?,
    private val callback: ProjectCallback?
) : DispatchManager {

    private val remaining = AtomicInteger()

    override fun start() = listener.onStart()

    override fun onStart() {
        remaining.set(listener.tasks.size)
        listener.tasks.forEach { task ->
            val runnable = StartupTaskRunnable(context, task, this, costTimer)
            if (task.isAsync()) {
                executor.execute(runnable)
            } else {
                runnable.run()
            }
        }
    }

    override fun onResult(task: StartupTask<*>, result: Any?) {
        listener.onResult(task, result ?: Unit)
        if (task.needWait() && task.isAsync()) {
            latch?.countDown()
        }
        if (remaining.decrementAndGet() == 0) {
            costTimer.logReport()
            StartupReporter.finishMission(costTimer.getTotalCostTime(), costTimer.getMainThreadCostTime())
            listener.onStop()
            callback?.onBatchReady(costTimer.getTotalCostTime(), costTimer.measures.values.toMutableList())
        }
    }
}
