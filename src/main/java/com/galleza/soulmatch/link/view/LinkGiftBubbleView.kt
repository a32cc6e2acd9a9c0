/*
 * Shows incoming gift events in a fixed stack of bubble rows and queues the events that find no
 * row. pushGift sends each event to a row already showing the same sender and combo code, which
 * makes it a combo step, or else to the first free row, or else to a first-in, first-out queue.
 * Each BubbleHolder binds an event and plays an enter animation, then starts a coroutine timer
 * that slides the row out to the left. When the slide ends, the row is marked free again and pulls
 * the next queued event through nextBubble. A combo step cancels the timer, pulls back a row that
 * is sliding out, pulses the count and starts the timer again.
 */
package com.galleza.soulmatch.link.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftType
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.LinkGiftBubbleItem as GiftEvent
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.viewCoroutineScope
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Description: 礼物气泡
 */
class LinkGiftBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked with the sender's uid when a bubble's avatar is clicked, from a coroutine on
     * Dispatchers.Main; when this is null the click does nothing.
     */
    var avatarAction: ((Int) -> Unit)? = null
    /**
     * Invoked with the whole bound event when the body of a bubble is clicked.
     */
    var contentAction: ((GiftEvent) -> Unit)? = null

    /**
     * Both values are fixed once init has run: bubbleCount sets how many holders exist, and
     * hideDelaySeconds sets how long a bubble stays idle before it slides out.
     */
    private val bubbleCount: Int
    private val hideDelaySeconds: Int

    /**
     * Kept in layout order, top row first, so the "first free holder" search in pushGift fills
     * rows from the top.
     */
    private val holders = mutableListOf<BubbleHolder>()
    private val giftQueue = LinkedList<GiftEvent>()

    init {
        MethodTrace.enter(13019)
        orientation = VERTICAL
        // Both values come from the layout attributes, the style or theme, or the defaults of 2
        // bubbles and 3 seconds.
        context.obtainStyledAttributes(attrs, R.styleable.GroupChatGiftBubbleView, defStyleAttr, 0).let {
            bubbleCount = it.getInteger(0, 2)
            hideDelaySeconds = it.getInteger(1, 3)
            it.recycle()

        }
        // Every bubble is followed by an 8 dp Space, so the last bubble is also followed by a
        // spacer; with the default count of 2, the children are bubble, space, bubble, space.
        repeat(bubbleCount) { _ ->
            val bubbleView = LayoutInflater.from(context).inflate(R.layout.item_group_char_gift_bubble, this, false)
            addView(bubbleView)
            holders += BubbleHolder(bubbleView)

            addView(Space(context), LayoutParams(0, AppUtils.dpToPx(8)))

        }
        MethodTrace.exit(13019)
    }

    /**
     * Worked case: sendUid 7 with combo code "abc" gives the key "7:abc". An event with a blank
     * combo code gives "7:", which never matches, because bind leaves bubbleKey null in that case,
     * so such events always take a free holder or wait in the queue.
     */
    fun pushGift(giftEvent: GiftEvent) {
        MethodTrace.enter(13013)
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: pushGift union: ${giftEvent.sendUid}:${giftEvent.giftContent.comboCode}"))
        val key = "${giftEvent.sendUid}:${giftEvent.giftContent.comboCode}"
        // Prefers a holder already showing this sender's combo code, else the first free holder in
        // layout order. A matching busy holder turns the event into a combo step instead of
        // a second bubble.
        val holder = holders.firstOrNull { it.bubbleKey == key } ?: holders.firstOrNull { it.free }
        if (holder != null) {
            addBubble(giftEvent, holder)
        }
        if (holder == null) {
            // LinkedList.offer appends at the tail and nextBubble polls from the head, so queued
            // gifts are taken oldest first.
            giftQueue.offer(giftEvent)
        }
        MethodTrace.exit(13013)
    }

    /**
     * Receives either a busy holder that matched by key or a free holder from pushGift, or,
     * through nextBubble, a holder that has just been freed.
     */
    private fun addBubble(giftEvent: GiftEvent, holder: BubbleHolder) {
        MethodTrace.enter(13015)
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: addBubble holderIsFree: ${holder.free}"))
        // holder为空则绑定礼物,holder不为空则是连击
        if (holder.free) {
            holder.bind(giftEvent)
        } else {
            holder.playComboAnimation(giftEvent)
        }
        MethodTrace.exit(13015)
    }

    /**
     * Runs only from the end of a slide-out, with that holder already free. The polled event is
     * bound to this holder without a key lookup, so it becomes a new bubble even if another row
     * now shows the same key.
     */
    private fun nextBubble(holder: BubbleHolder) {
        MethodTrace.enter(13017)
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: nextBubble"))
        if (giftQueue.isEmpty()) {
            MethodTrace.exit(13017)
            return
        }
        val giftEvent = giftQueue.poll()
        addBubble(giftEvent, holder)
        MethodTrace.exit(13017)
    }

    inner class BubbleHolder(private val itemView: View) {

        private val avatarView: SafetySimpleDraweeView = itemView.findViewById(R.id.bubbleAvatar)
        private val sendNickView: TextView = itemView.findViewById(R.id.bubbleSendNick)
        private val receiveNickView: TextView = itemView.findViewById(R.id.bubbleReceiveNick)
        private val giftPic: SafetySimpleDraweeView = itemView.findViewById(R.id.bubbleGiftPic)
        private val comboTextView: TextView = itemView.findViewById(R.id.bubbleComboText)
        private val numText: TextView = itemView.findViewById(R.id.bubbleNum)
        private val numLayout: LinearLayout = itemView.findViewById(R.id.bubbleNumLayout)
        /**
         * The pending hide timer; every path that launches a new one cancels the old one first, so
         * a holder has at most one timer pending.
         */
        private var loopJob: Job? = null

        /**
         * Null while the holder is free and when the bound event has a blank combo code, so such a
         * bubble never receives combo steps.
         */
        var bubbleKey: String? = null
        /**
         * False from bind until the slide-out has finished; pushGift uses it to pick a holder and
         * addBubble uses it to choose between binding and a combo step.
         */
        var free = true

        /**
         * Holds the slide-out animator only while it runs; it is cleared when the slide ends or
         * when doReExitAnim interrupts it.
         */
        private var animator: Animator? = null

        init {
            MethodTrace.enter(14254)
            // With the pivot at the left edge, 50 dp down, the combo pulse grows out from the left
            // side of the count.
            numLayout.pivotX = 0f
            numLayout.pivotY = AppUtils.dpToPx(50).toFloat()
            // INVISIBLE rather than GONE keeps the row's space reserved, so the stack does not
            // shift when a bubble appears or leaves.
            itemView.visibility = View.INVISIBLE
            MethodTrace.exit(14254)
        }

        @SuppressLint("SetTextI18n")
        fun bind(giftEvent: GiftEvent) {
            MethodTrace.enter(12999)
            free = false
            bubbleKey = if (giftEvent.giftContent.comboCode.isNotBlank()) {
                "${giftEvent.sendUid}:${giftEvent.giftContent.comboCode}"
            } else {
                null
            }
            // If a user lookup returns null, the avatar and nicknames keep whatever the previous
            // bind set on this row.
            UserRepository.getInstance(giftEvent.sendUid).loadUserModel()?.let {
                avatarView.setImageURI(it.portrait)
                sendNickView.text = AppUtils.ellipsizeWith(it.nick, 6)
            }
            UserRepository.getInstance(giftEvent.receiveUid).loadUserModel()?.let {
                receiveNickView.text = "${"\u9001"} ${AppUtils.ellipsizeWith(it.nick, 6)}"
            }
            giftPic.setImageURI(GiftResourceManager.getGiftPic(giftEvent.giftContent.resId))
            avatarView.installAccessibilityClick()
            avatarView.setOnClickListener(BubbleAvatarClickListener(giftEvent))
            itemView.installAccessibilityClick()
            itemView.setOnClickListener(BubbleContentClickListener(giftEvent))
            val isCombo = giftEvent.giftContent.type == GiftType.COMBO.value
            comboTextView.visibility = if (isCombo) View.VISIBLE else View.GONE
            // Example: a combo gift with seq 3 and giftNum 1 shows "3"; with seq 0 it falls back
            // to giftNum and shows "1".
            numText.text = "${if (isCombo && giftEvent.giftContent.seq != 0) giftEvent.giftContent.seq else giftEvent.giftContent.giftNum}"
            itemView.visibility = View.VISIBLE
            // The hide timer starts only when the enter animation ends, so a bubble stays on
            // screen for the animation's length plus hideDelaySeconds.
            itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bubble_in).also {
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        MethodTrace.enter(12736)
                        loopJob?.cancel()
                        loopJob = launchLoop()
                        MethodTrace.exit(12736)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
            })
            MethodTrace.exit(12999)
        }

        /**
         * Called on a busy holder whose bubbleKey matches the new event, so only the number
         * changes; the avatar, names, picture and click targets stay from bind.
         */
        fun playComboAnimation(giftEvent: GiftEvent) {
            MethodTrace.enter(13003)
            loopJob?.cancel()
            // A non-null animator means the row is sliding out, so it is pulled back to its
            // resting position before it is reused.
            if (animator != null) {
                doReExitAnim()
            }
            numText.clearAnimation()
            numText.text = "${giftEvent.giftContent.seq}"
            val animatorSet = AnimatorSet()
            // The scale overshoots to 1.6, dips to 0.8, rises to 1.2 and settles at 1 over 900 ms.
            val scaleX = ObjectAnimator.ofFloat(numLayout, View.SCALE_X, 1.6f, 0.8f, 1.2f, 1f).also {
                it.interpolator = DecelerateInterpolator()
                it.duration = 900
            }
            val scaleY = ObjectAnimator.ofFloat(numLayout, View.SCALE_Y, 1.6f, 0.8f, 1.2f, 1f).also {
                it.interpolator = DecelerateInterpolator()
                it.duration = 900
            }
            val enterAlpha = ObjectAnimator.ofFloat(numLayout, View.ALPHA, 0f, 1f).also {
                it.interpolator = DecelerateInterpolator()
                it.duration = 300
            }
            val keepAlpha = ObjectAnimator.ofFloat(numLayout, View.ALPHA, 1f, 1f).also {
                it.interpolator = DecelerateInterpolator()
                it.duration = 600
            }
            // Scale and fade-in start together at 0 ms; keepAlpha starts when scaleX ends at 900
            // ms and holds alpha at 1 until 1500 ms.
            animatorSet.play(scaleX).with(scaleY).with(enterAlpha)
            animatorSet.play(keepAlpha).after(scaleX)
            animatorSet.start()
            // The timer starts over from now, so each combo step gives the bubble another full
            // hideDelaySeconds.
            loopJob = launchLoop()
            MethodTrace.exit(13003)
        }

        private fun slideOutAndRecycle() {
            MethodTrace.enter(14247)
            Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView unbind"))
            itemView.let {
                // Moves the row left by its own width over 700 ms, taking it fully out of its
                // slot.
                animator = ObjectAnimator.ofFloat(it, "translationX", 0f, -it.width.toFloat()).apply {
                    addListener(object : Animator.AnimatorListener {
                        // Android calls onAnimationEnd after onAnimationCancel as well, so this
                        // flag stops a slide that doReExitAnim cancelled from recycling the
                        // holder.
                        private var cancelled = false

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            MethodTrace.enter(12832)
                            if (cancelled) {
                                MethodTrace.exit(12832)
                                return
                            }
                            // The translation is reset so the next bind starts at the resting
                            // position; free must be true before nextBubble, because addBubble
                            // binds only a free holder.
                            itemView.visibility = View.INVISIBLE
                            itemView.translationX = 0f
                            animator = null
                            bubbleKey = null
                            free = true
                            nextBubble(this@BubbleHolder)
                            MethodTrace.exit(12832)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            cancelled = true
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                    duration = 700
                    start()
                }
            }
            MethodTrace.exit(14247)
        }

        /**
         * Animates from the current translationX back to 0 in 350 ms; this animator is not stored,
         * so a later combo step cannot cancel it.
         */
        private fun doReExitAnim() {
            MethodTrace.enter(14250)
            Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView doReExitAnim translationX: ${itemView.translationX}"))
            animator?.cancel()
            animator = null
            itemView.let {
                ObjectAnimator.ofFloat(it, "translationX", itemView.translationX, 0f).apply {
                    duration = 350
                    start()
                }
            }
            MethodTrace.exit(14250)
        }

        /**
         * Cancelling the returned job during the delay stops the slide-out from starting.
         */
        private fun launchLoop() = viewCoroutineScope().launch {
            MethodTrace.enter(13026)
            delay(hideDelaySeconds * 1_000L)
            slideOutAndRecycle()
            MethodTrace.exit(13026)
        }

        /**
         * Each bind sets new listeners, so a click reports the event that was bound most recently,
         * not later combo steps; shouldThrottle drops rapid repeat clicks.
         */
        inner class BubbleContentClickListener(private val giftEvent: GiftEvent) : OnClickListener {
            override fun onClick(v: View?) {
                MethodTrace.enter(12876)
                if (v.shouldThrottle()) {
                    MethodTrace.exit(12876)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(12972)
                    contentAction?.invoke(giftEvent)
                    MethodTrace.exit(12972)
                }.attachNodeHost(checkNotNull(v))
                MethodTrace.exit(12876)
            }

        }

        inner class BubbleAvatarClickListener(private val giftEvent: GiftEvent) : OnClickListener {
            override fun onClick(v: View?) {
                MethodTrace.enter(12983)
                if (v.shouldThrottle()) {
                    MethodTrace.exit(12983)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(12781)
                    avatarAction?.invoke(giftEvent.sendUid)
                    MethodTrace.exit(12781)
                }.attachNodeHost(checkNotNull(v))
                MethodTrace.exit(12983)
            }

        }

    }
}
