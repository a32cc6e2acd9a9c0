package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.adapter.IMMessageAdapter
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.track.IntimacyJourneyClickTrack
import com.galleza.soulmatch.view.ActivityEntryView
import com.galleza.soulmatch.view.IMIntimacyProgressV2View
import com.galleza.soulmatch.view.ImIntimacyProgressTipsView
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @desc 写了一堆会话列表展示逻辑
 *
 */
class IMMessageListActivity: IMBaseMessageListActivity() {

    var messageAdapter: IMMessageAdapter? = null
    private var intimacyView: IMIntimacyProgressV2View? = null
    private var tipsView: ImIntimacyProgressTipsView? = null
    /** 接收消息 */
    private var hasNewMessage = false
    private var messagesLoaded = MutableLiveData(false)

    private lateinit var messageLayoutManager: LinearLayoutManager

    class AlreadyInflateUiListener(private val activity: IMMessageListActivity) : ActivityEntryView.ActivityEntryListener {

        override fun onEntryClick() {
            MethodTrace.enter(8941)
            activity.hidePanelAndKeyboard()
            MethodTrace.exit(8941)
        }
    }

    class LinkClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            MethodTrace.enter(2871)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(2871)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(18256)
                AppLog.log(LogFormatter.formatLogMessage("onLinkClick(): $view"))
                activity.hideEmotionLayer()
                // The delay is worked out before hidePanelAndKeyboard() runs, because that call
                // clears the emoji selection and text focus it reads. It is 100 ms when the emoji
                // panel or keyboard is open and 0 when neither is.
                val timeout = if (activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected || activity.findViewById<AppCompatEditText>(R.id.messageListText).isFocused) 100L else 0L
                val selected = activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected
                AppLog.log(LogFormatter.formatLogMessage("emoji=$selected keyboard=${activity.findViewById<AppCompatEditText>(R.id.messageListText).isFocused}"))

                activity.hidePanelAndKeyboard()
                LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                    MethodTrace.enter(17193)
                    // Waits for the panel or keyboard to hide before requestLinkFinancial() runs.
                    delay(timeout)
                    activity.requestLinkFinancial()
                    MethodTrace.exit(17193)
                }

                MethodTrace.exit(18256)
            }
            JobViewBinder.bind(job, view)
            MethodTrace.exit(2871)
        }
    }

    class IntimacyEntryClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            MethodTrace.enter(4939)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(4939)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(11096)
                // An existing view toggles: a visible one closes and hides the tips, and a hidden
                // one reopens without touching the tips.
                activity.intimacyView?.let {
                    if (it.visibility == View.VISIBLE) {
                        it.playCloseAnimation()
                        activity.tipsView?.hide()
                    } else {
                        IntimacyJourneyClickTrack().send()
                        it.show(activity.findViewById<View>(R.id.messageListDivider), activity.findViewById<ImageView>(R.id.messageIntimacyEntranceIcon))
                    }
                }
                // With no view yet, showIntimacyProgressView() is called and the tips are hidden.
                if (activity.intimacyView == null) {
                    IntimacyJourneyClickTrack().send()
                    activity.showIntimacyProgressView()
                    activity.tipsView?.hide()
                }
                MethodTrace.exit(11096)
            }
            JobViewBinder.bind(job, view)
            MethodTrace.exit(4939)
        }
    }

    class MessageListObserver<T>(private val activity: IMMessageListActivity) : DataObserver {

        override fun onChanged(data: Any) {
            MethodTrace.enter(23189)
            updateMessageList(data as List<IMMessageReceiveBean>)
            MethodTrace.exit(23189)
        }

        fun updateMessageList(list: List<IMMessageReceiveBean>) {
            MethodTrace.enter(23190)
            // Lists of 5 or more items anchor to the bottom. For example, 4 messages stay
            // top-aligned.
            activity.messageLayoutManager.stackFromEnd = list.size >= 5
            // The count and the last visible position come from the list before submitMessages().
            // For example, with 10 items and position 9 visible, isEnd is true.
            var count = activity.messageAdapter?.itemCount ?: 0
            val last = activity.messageLayoutManager.findLastVisibleItemPosition()
            val isEnd = count > 0 && last == count - 1

            activity.messageAdapter?.submitMessages(list)
            LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                MethodTrace.enter(23571)
                // 列表已有数据时稍等刷新完成再决定是否滚动
                delay(if (count > 0) 250L else 0L)
                // The scroll step is skipped if the activity finished during the delay.
                if (activity.isFinishing) {
                    MethodTrace.exit(23571)
                    return@launch
                }
                // messagesLoaded changes only once, from false to true.
                if (activity.messagesLoaded.value == false) {
                    activity.messagesLoaded.postValue(true)
                }
                // A local message in the sending state at the tail forces a scroll to the bottom.
                val onSessionJoined = list.lastOrNull()?.messageStatus == MessageStatus.LOCAL_SENDING.ordinal
                if (onSessionJoined || activity.hasNewMessage || isEnd) {
                    // The flag is cleared so later updates only scroll if it is set again.
                    activity.hasNewMessage = false
                    // Recounted because submitMessages() may have changed the item count.
                    count = activity.messageAdapter?.itemCount ?: 0
                    val state = activity.findViewById<RecyclerView>(R.id.messageListContent).scrollState
                    // Scrolls only when the list is idle, so a user's drag or fling is not
                    // interrupted. count > 0 avoids scrolling to position -1.
                    if (count > 0 && state == RecyclerView.SCROLL_STATE_IDLE) {
                        activity.findViewById<RecyclerView>(R.id.messageListContent).smoothScrollToPosition(count - 1)
                    }
                }
                MethodTrace.exit(23571)
            }
            MethodTrace.exit(23190)
        }
    }
}
