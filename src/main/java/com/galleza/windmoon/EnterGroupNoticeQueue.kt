/*
 * Each entry pairs an Int key with a bean. processNext polls an entry and observes the live data
 * for that key on the host's lifecycle owner. PortraitObserver then hands the user's portrait and
 * the bean to the host. busy stays true after a notice is shown, so the next entry waits for a
 * later processNext call or an enqueue while the host is inactive.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.present.EnterGroupBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import java.util.LinkedList

// Queues enter-group notices and shows them on the host one at a time.
class EnterGroupNoticeQueue(val host: ExpandedView) {

    private val queue: LinkedList<Pair<Int, EnterGroupBean>> = LinkedList()
    private var busy = false

    fun enqueue(info: Pair<Int, EnterGroupBean>) {
        queue.offer(info)
        // Processing starts right away when the queue is idle, and also when the host is inactive
        // even though a notice is still in progress.
        if (!busy || !host.isActive) {
            processNext()
        }
    }

    fun processNext() {
        if (queue.isEmpty()) {
            busy = false
            return
        }
        busy = true
        queue.poll()?.run {
            val liveData = UserRepository.userLiveDataFactory.create(first)
            ObserveUtils.observe(liveData, host.lifeOwner, PortraitObserver(second, this@EnterGroupNoticeQueue)) ?: processNext()
        } ?: processNext()
    }

    private class PortraitObserver(private val bean: EnterGroupBean, private val layout: EnterGroupNoticeQueue) : DataObserver<UserModelWrapper> {
        override fun onChanged(wrapper: UserModelWrapper?) {
            bindPortrait(wrapper)
        }

        private fun bindPortrait(wrapper: UserModelWrapper?) {
            // A null wrapper or user skips this notice and moves on to the next entry.
            wrapper?.user?.apply {
                layout.host.onGroupEntered(portrait, bean)
                layout.busy = true
            } ?: layout.processNext()
        }
    }

    class LayoutParams {
        companion object {
            @JvmStatic
            fun checkFlag(switch: Boolean) = true
        }
    }
}
