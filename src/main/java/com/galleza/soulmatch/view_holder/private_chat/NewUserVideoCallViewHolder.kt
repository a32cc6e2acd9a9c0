/*
 * Renders a chat card for new-user video call tips, choosing one of three layouts by tipsType: 1
 * shows the male layout with the peer's avatar, 3 shows the female layout with a call button and a
 * beauty-setting button, and 2 shows the female withdraw layout. buildContent runs once per
 * holder; it strips padding and margins and inflates the tips layout, and bindMessage then refills
 * the texts and listeners for each message. For types 3 and 2, highlight spans are built on a
 * background dispatcher and applied on the main thread. Each button routes through a throttled
 * listener that invokes an entry of the actions SparseArray and then sends a tracking event.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.track.RetouchTipsWomanClick
import com.galleza.soulmatch.track.VideoTipsManClick
import com.galleza.soulmatch.track.VideoTipsWomanClick
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.IMLog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.attachCancelWhenDetachFromWindow
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.halfScreenWidth
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.observeForEver
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class NewUserVideoCallViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {
    /**
     * Holds only the highlight job launched for tipsType 3, so the next bindMessage can cancel it
     * before this recycled view shows another message.
     */
    private var femaleHighlightJob: Job? = null

    init {
        // Every MethodTrace.enter id is paired with an exit carrying the same id, including before
        // each early return, so the pairs stay balanced.
        MethodTrace.enter(17631)
        MethodTrace.exit(17631)
    }

    /**
     * Zeroes padding and margins on both the content frame and its parent so the card's size comes
     * only from the halfScreenWidth width set below. The parent must be a ConstraintLayout and
     * both layoutParams must be MarginLayoutParams, or the casts throw ClassCastException.
     */
    override fun buildContent(content: FrameLayout) {
        MethodTrace.enter(17612)
        (content.parent as ConstraintLayout).setPadding(0, 0, 0, 0)
        (content.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = 0
            rightMargin = 0
            topMargin = 0
            bottomMargin = 0
        }.let { content.layoutParams = it }
        content.setPadding(0, 0, 0, 0)
        (content.parent as ConstraintLayout).run {
            ((content.parent as ConstraintLayout).layoutParams as ViewGroup.MarginLayoutParams)
        }.apply {
            leftMargin = 0
            rightMargin = 0
            topMargin = 0
            bottomMargin = 0
        }.let { (content.parent as ConstraintLayout).layoutParams = it }
        // Sets the width on the same params object assigned above, with no second assignment.
        content.layoutParams.width = context.halfScreenWidth
        // Passing content as the root attaches the inflated views to it, which is why bindMessage
        // can find every id through itemView.
        View.inflate(itemView.context, R.layout.new_user_video_call_tips_layout, content)
        MethodTrace.exit(17612)
    }

    /**
     * Runs on each bind, after buildContent has inflated the layout: it hides the two layouts not
     * used by tipsType, fills the visible one from newUserVideoCallContent and installs new click
     * listeners. Those listeners capture this message and actions, so they replace the ones from
     * any earlier bind.
     */
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTrace.enter(17626)
        super.bindMessage(message, actions)
        // Cancelling first stops a span built for a previous message from overwriting this
        // message's text after the view is recycled.
        femaleHighlightJob?.cancel()
        femaleHighlightJob = null
        val selfUid = UserManager.getInstance().uid
        val peerUid = message.userId
        // Throws NullPointerException if the message carries no newUserVideoCallContent.
        val newUserVideoCallContent = message.content_2.newUserVideoCallContent!!
        // A tipsType other than 1, 2 or 3 matches no branch, so every visibility and text from the
        // previous bind is left unchanged.
        when (newUserVideoCallContent.tipsType) {
            1 -> {
                itemView.findViewById<View>(R.id.new_user_video_call_male_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<View>(R.id.new_user_video_call_female_layout).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.new_user_video_call_female_withdraw_layout).visibility =
                    View.GONE
                // The avatar is updated each time the peer's user LiveData emits; a null entity is
                // skipped and leaves the current image.
                observeForEver(
                    UserRepository.forUser(peerUid).getUserModelLiveData()
                ) { entity: UserModelEntity? ->
                    MethodTrace.enter(17784)
                    entity?.let {
                        IMLog.i("NewUserVideoCallViewHolder, portrait = ${it.portrait}, peerId=$peerUid")
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.avatar)
                            .setImageURI(it.portrait)
                    }
                    MethodTrace.exit(17784)
                }
                itemView.findViewById<AppCompatTextView>(R.id.male_reach_tips_title).apply {
                    paint?.isFakeBoldText = true
                }.text = newUserVideoCallContent.title
                itemView.findViewById<AppCompatTextView>(R.id.male_button_tv).apply {
                    text = newUserVideoCallContent.videoButtonText
                }
                itemView.findViewById<AppCompatTextView>(R.id.male_reach_tips_tv).apply {
                    text = newUserVideoCallContent.tipsContent
                }
                itemView.findViewById<LinearLayout>(R.id.male_bottom_button).apply {
                    installAccessibilityClick()
                    setOnClickListener(MaleCallClickListener(this@NewUserVideoCallViewHolder, message, actions, selfUid, peerUid))
                }
            }

            // Female call layout: same text filling as type 1, plus a beauty-setting button and
            // optional highlight spans.
            3 -> {
                itemView.findViewById<View>(R.id.new_user_video_call_male_layout).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.new_user_video_call_female_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<View>(R.id.new_user_video_call_female_withdraw_layout).visibility =
                    View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_title).apply {
                    paint?.isFakeBoldText = true
                }.text = newUserVideoCallContent.title
                itemView.findViewById<AppCompatTextView>(R.id.female_button_tv).apply {
                    text = newUserVideoCallContent.videoButtonText
                }
                itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv).apply {
                    text = newUserVideoCallContent.tipsContent
                }
                itemView.findViewById<AppCompatTextView>(R.id.female_button_setting_beauty_tv).apply {
                    text = newUserVideoCallContent.beautyButtonText
                }

                itemView.findViewById<LinearLayout>(R.id.female_bottom_button_call).apply {
                    installAccessibilityClick()
                    setOnClickListener(FemaleCallClickListener(this@NewUserVideoCallViewHolder, message, actions, selfUid, peerUid))
                }

                itemView.findViewById<LinearLayout>(R.id.female_bottom_button_beauty_setting).apply {
                    installAccessibilityClick()
                    setOnClickListener(BeautySettingClickListener(actions, message, selfUid, peerUid))
                }

                // With no highlights, the plain tipsContent set above is the final text and no
                // coroutine is started.
                if (newUserVideoCallContent.highlights.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.Default) {
                        MethodTrace.enter(17781)
                        IMLog.i("NewUserVideoCallViewHolder, highlightAnalysis")
                        // Bounds the span building to 300 ms; if withTimeout throws, the coroutine
                        // ends without reaching the main-thread update, and the plain text stays.
                        val builtSpan = withTimeout(300L) {
                            MethodTrace.enter(17654)
                            val span = applyHighlights(
                                newUserVideoCallContent.tipsContent,
                                newUserVideoCallContent.highlights
                            )
                            MethodTrace.exit(17654)
                            span
                        }
                        // Launched inside the outer coroutine, so it is a child job: cancelling
                        // femaleHighlightJob also cancels a UI update that has not run yet.
                        launch(Dispatchers.Main) {
                            MethodTrace.enter(17935)
                            // Views are looked up again here on the main thread; the safe calls
                            // skip the update if the id is not found.
                            itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv)?.apply {
                                text = builtSpan
                            }
                            itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv)?.apply {
                                // LinkMovementMethod is needed for clickable spans in the
                                // highlighted text to receive taps.
                                movementMethod = LinkMovementMethod.getInstance()
                            }
                            MethodTrace.exit(17935)
                        }
                        MethodTrace.exit(17781)
                    }.also { femaleHighlightJob = it }.attachLifecycle(lifeOwner)
                }
            }

            // Withdraw layout: the same filling as type 3 but with the _withdraw views and no
            // beauty-setting button.
            2 -> {
                itemView.findViewById<View>(R.id.new_user_video_call_male_layout).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.new_user_video_call_female_layout).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.new_user_video_call_female_withdraw_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_title_withdraw)
                    .apply {
                        paint?.isFakeBoldText = true
                    }.text = newUserVideoCallContent.title
                itemView.findViewById<AppCompatTextView>(R.id.female_button_tv_withdraw).apply {
                    text = newUserVideoCallContent.videoButtonText
                }
                itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv_withdraw).apply {
                    text = newUserVideoCallContent.tipsContent
                }
                itemView.findViewById<LinearLayout>(R.id.female_bottom_button_withdraw).apply {
                    installAccessibilityClick()
                    setOnClickListener(WithdrawClickListener(this@NewUserVideoCallViewHolder, message, actions, selfUid, peerUid))
                }
                // This highlight job is not stored in femaleHighlightJob, so a later bindMessage
                // does not cancel it; it is only handed to attachLifecycle.
                if (newUserVideoCallContent.highlights.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.Default) {
                        MethodTrace.enter(17819)
                        IMLog.i("NewUserVideoCallViewHolder, highlightAnalysis")
                        val builtSpan = withTimeout(300L) {
                            MethodTrace.enter(17947)
                            val span = applyHighlights(
                                newUserVideoCallContent.tipsContent,
                                newUserVideoCallContent.highlights
                            )
                            MethodTrace.exit(17947)
                            span
                        }
                        launch(Dispatchers.Main) {
                            MethodTrace.enter(17828)
                            itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv_withdraw)?.apply {
                                text = builtSpan
                            }
                            itemView.findViewById<AppCompatTextView>(R.id.female_reach_tips_tv_withdraw)?.apply {
                                movementMethod = LinkMovementMethod.getInstance()
                            }
                            MethodTrace.exit(17828)
                        }
                        MethodTrace.exit(17819)
                    }.attachLifecycle(lifeOwner)
                }
            }
        }
        MethodTrace.exit(17626)
        return this
    }

    /**
     * SparseArray.get returns null for a missing key, so callers must have registered an action
     * under key 128, or the invoke throws NullPointerException.
     */
    private fun goVideoCall(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>) {
        MethodTrace.enter(17629)
        actions[128].invoke(message)
        MethodTrace.exit(17629)
    }

    /**
     * Handles the beauty-setting button of the tipsType 3 layout by invoking the action under key
     * 16384 and then sending RetouchTipsWomanClick for the two uids.
     */
    private class BeautySettingClickListener(
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean,
        private val selfUid: Int,
        private val peerUid: Int
    ) :
        View.OnClickListener {
        override fun onClick(it: View) {
            MethodTrace.enter(17778)
            // A throttled click returns at once, so neither the action nor the tracking event runs
            // for it.
            if (it.shouldThrottle()) {
                MethodTrace.exit(17778)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17961)
                // The action is invoked before the event is built, so the event is sent only when
                // the action returns without throwing.
                actions[16384].invoke(message)
                RetouchTipsWomanClick(selfUid, peerUid).send()
                MethodTrace.exit(17961)
            }.attachCancelWhenDetachFromWindow(it)
            MethodTrace.exit(17778)
        }
    }

    /**
     * Handles the call button of the tipsType 3 layout; as a nested class it can call the outer
     * class's private goVideoCall through the holder reference.
     */
    private class FemaleCallClickListener(
        private val holder: NewUserVideoCallViewHolder,
        private val message: IMMessageReceiveBean,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val selfUid: Int,
        private val peerUid: Int
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            MethodTrace.enter(17651)
            if (it.shouldThrottle()) {
                MethodTrace.exit(17651)
                return
            }
            // The coroutine's job is passed to attachCancelWhenDetachFromWindow with the clicked
            // view as argument.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17991)
                holder.goVideoCall(message, actions)
                VideoTipsWomanClick(selfUid, peerUid).send()
                MethodTrace.exit(17991)
            }.attachCancelWhenDetachFromWindow(it)
            MethodTrace.exit(17651)
        }
    }

    /**
     * Same flow as FemaleCallClickListener for the tipsType 1 button, but sends VideoTipsManClick
     * instead.
     */
    private class MaleCallClickListener(
        private val holder: NewUserVideoCallViewHolder,
        private val message: IMMessageReceiveBean,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val selfUid: Int,
        private val peerUid: Int
    ) :
        View.OnClickListener {
        override fun onClick(it: View) {
            MethodTrace.enter(17875)
            if (it.shouldThrottle()) {
                MethodTrace.exit(17875)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17674)
                holder.goVideoCall(message, actions)
                VideoTipsManClick(selfUid, peerUid).send()
                MethodTrace.exit(17674)
            }.attachCancelWhenDetachFromWindow(it)
            MethodTrace.exit(17875)
        }
    }

    /**
     * Bound to the tipsType 2 button; its body matches FemaleCallClickListener, invoking key 128
     * through goVideoCall and then sending VideoTipsWomanClick.
     */
    private class WithdrawClickListener(
        private val holder: NewUserVideoCallViewHolder,
        private val message: IMMessageReceiveBean,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val selfUid: Int,
        private val peerUid: Int
    ) :
        View.OnClickListener {
        override fun onClick(it: View) {
            MethodTrace.enter(17666)
            if (it.shouldThrottle()) {
                MethodTrace.exit(17666)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(17646)
                holder.goVideoCall(message, actions)
                VideoTipsWomanClick(selfUid, peerUid).send()
                MethodTrace.exit(17646)
            }.attachCancelWhenDetachFromWindow(it)
            MethodTrace.exit(17666)
        }
    }
}
