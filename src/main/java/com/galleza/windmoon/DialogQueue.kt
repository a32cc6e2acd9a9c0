/*
 * Shows dialogs one at a time, taking the bean with the lowest priority value first. The queue and
 * the idle flag are shared state, guarded by this object's monitor. enqueue starts the chain only
 * when it is idle. Each shown dialog's dismiss listener calls showNext, which pulls the next bean.
 * Beans that are skipped, time out or throw a NullPointerException call showNext at once, and an
 * empty queue sets idle back to true.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.LauncherActivity
import java.util.PriorityQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object DialogQueue {

    private val priorityComparator: DialogPriorityComparator =
        DialogPriorityComparator
    private val queue = PriorityQueue<DialogBean>(11, priorityComparator)
    /**
     * Starts true, is set to false by enqueue, and is set back to true only when showNext finds
     * the queue empty.
     */
    private var idle: Boolean = true

    fun enqueue(queueDialogBean: DialogBean) {
        synchronized(this@DialogQueue) {
            queue.add(queueDialogBean)
            // Only an enqueue that finds the chain idle calls showNext; while a chain is running,
            // new beans wait until a dismiss or a skip reaches them.
            if (idle) {
                idle = false
                showNext()
            }
        }
    }

    private fun showNext() {
        synchronized(this@DialogQueue) {
            if (queue.isEmpty()) {
                Logger.info(formatLogMessage("queue Empty"))
                idle = true
            } else {
                Logger.info(formatLogMessage("showNext"))
                val bean = queue.poll() ?: return
                val createDialogAction = bean.createDialogAction
                // The dialog is built on a background coroutine, so the lock is released right
                // away; the later showNext calls take the monitor again from that coroutine.
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        val activity = getTopActivity()
                        Logger.info(formatLogMessage("topActivity: $activity"))
                        when {
                            activity == null -> {
                                showNext()
                            }
                            // The polled bean is dropped, not re-queued, and the next one is
                            // tried.
                            activity is LauncherActivity -> {
                                showNext()
                            }
                            else -> {
                                // createDialogAction gets 3000 ms to produce a dialog; on timeout
                                // this gives null and the bean is skipped.
                                val queueDialog = withTimeoutOrNull(3000) {
                                    val deferred = createDialogAction(activity, this)
                                    deferred.await()
                                }
                                Logger.info(formatLogMessage("queueDialog: $queueDialog"))
                                if (queueDialog == null) {
                                    showNext()
                                } else {
                                    // The listener is set before the dialog is shown, so
                                    // dismissing it always moves the chain on; until then no other
                                    // queued dialog appears.
                                    queueDialog.setOnDismissListener { showNext() }
                                    // showDialog runs on the main dispatcher, because showing the
                                    // dialog is UI work.
                                    launch(Dispatchers.Main) {
                                        queueDialog.showDialog()
                                    }
                                }
                            }
                        }
                    } catch (e: NullPointerException) {
                        Logger.info("throw NPE")
                        showNext()
                    }
                }


            }
        }
    }

    private object DialogPriorityComparator : Comparator<DialogBean> {

        override fun compare(o1: DialogBean?, o2: DialogBean?): Int {
            return comparePriority(o1, o2)
        }

        /**
         * A null bean counts as priority 0. The difference sorts lower values first: priorities 1
         * and 5 give -4, so the bean with priority 1 is polled first.
         */
        fun comparePriority(first: DialogBean?, second: DialogBean?): Int {
            val priority1 = first?.priority ?: 0
            val priority2 = second?.priority ?: 0
            return priority1 - priority2
        }

    }


}

/** The activity in front, when it can hold the queue's dialogs. */
private fun getTopActivity(): FragmentActivity? = AppStateComponent.getCurrentActivity() as? FragmentActivity
