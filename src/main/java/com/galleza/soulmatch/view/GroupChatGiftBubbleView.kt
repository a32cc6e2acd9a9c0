/*
 * A vertical LinearLayout that shows a fixed number of stacked gift bubbles and reads the bubble
 * count and hide delay from styled attributes. Gifts enter through pushGift. A gift either replays
 * the pulse on a bubble already showing the same sender and combo, fills a free bubble, or waits
 * in a queue. Each BubbleHolder slides its bubble in, hides it after a delay with a slide-out,
 * marks itself free and then pulls the next queued gift through nextBubble. The isFree and
 * comboKey fields on each holder are the state pushGift reads to route gifts, and every step
 * touches views, so calls belong on the main thread.
 */
package com.galleza.soulmatch.view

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
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.CommonUtils
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.NodeHost
import com.galleza.windmoon.Throttler
import com.galleza.windmoon.UiUtils
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.installAccessibilityClick
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

import java.util.LinkedList

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 房间聊天礼物气泡View容器
 */
class GroupChatGiftBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holders are added in the same order as their bubble views, so firstOrNull in pushGift
     * prefers the topmost bubble.
     */
    private val bubbleHolders = ArrayList<BubbleHolder>()
    /**
     * Gifts waiting for a holder; the queue is drained only in nextBubble, when a holder finishes
     * its slide-out.
     */
    private val giftQueue = LinkedList<GroupChatBean>()
    /**
     * Called when a bubble body is tapped, with the gift that bubble was last bound to.
     */
    var contentAction: ((bean: GroupChatBean)-> Unit)? = null
    /**
     * Called when a bubble avatar is tapped, with the sender id of that bubble's gift.
     */
    var avatarAction: ((uid: Int)-> Unit)? = null
    /**
     * Read from styleable index 0 with a default of 2, and fixed once init has run.
     */
    private val maxBubbles: Int
    /**
     * Read from styleable index 1 with a default of 3; scheduleAutoHide converts it to
     * milliseconds.
     */
    private val hideDelaySeconds : Int

    init {
        MethodTracer.enter(6453)
        orientation = VERTICAL
        val afs= context.obtainStyledAttributes(attrs, R.styleable.GroupChatGiftBubbleView, defStyleAttr, 0)
        maxBubbles = afs.getInteger(0, 2)
        hideDelaySeconds = afs.getInteger(1, 3)
        afs.recycle()
        // Each bubble is followed by an 8dp Space, the last one included, so the default of 2
        // gives the children bubble, space, bubble, space.
        for (i in 0 until maxBubbles) {
            // attachToRoot is false so the view can be added explicitly and wrapped in a holder.
            val bubbleView = LayoutInflater.from(context).inflate(R.layout.item_group_char_gift_bubble, this@GroupChatGiftBubbleView, false)
            addView(bubbleView)
            bubbleHolders.add(BubbleHolder(bubbleView))
            addView(Space(context), LayoutParams(0, UiUtils.dpToPx(8)))
        }
        MethodTracer.exit(6453)
    }

    // 压入房间礼物消息
    fun pushGift(gift: GroupChatBean) {
        MethodTracer.enter(6442)
        val content = gift.messageContent.giftContent
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: pushGift union: ${gift.senderId()}:${content.comboCode}"))
        // This key must use the same format as comboKey in bind, or combo gifts would never find
        // their bubble.
        val union = "${gift.senderId()}:${content.comboCode}"
        // A holder carrying the same sender:comboCode key wins, otherwise the first free holder in
        // view order. A holder whose comboKey is null never matches, so gifts with a blank combo
        // code never merge.
        val free = bubbleHolders.firstOrNull { it.comboKey == union } ?: bubbleHolders.firstOrNull { it.isFree }
        if (free != null) {
            showBubble(gift, free)
        }
        if (free == null) {
            // LinkedList.add appends at the tail and poll takes from the head, so queued gifts come
            // out oldest first.
            giftQueue.add(gift)
        }
        MethodTracer.exit(6442)
    }

    // 显示礼物气泡
    private fun showBubble(bean: GroupChatBean, holder: BubbleHolder) {
        MethodTracer.enter(6445)
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: addBubble holderIsFree: ${holder.isFree}"))
        // A free holder gets a full bind with the slide-in, while a busy holder only refreshes its
        // number and replays the pulse.
        if (holder.isFree) {
            holder.bind(bean)
        } else {
            holder.playGift(bean)
        }
        MethodTracer.exit(6445)
    }

    private fun nextBubble(bubbleHolder: BubbleHolder) {
        MethodTracer.enter(6446)
        Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView: nextBubble"))
        if (giftQueue.isEmpty()) {
            MethodTracer.exit(6446)
            return
        }
        // The holder passed in has just been freed, so the polled gift is bound fresh here, even
        // if another busy holder carries the same combo key.
        val poll = giftQueue.poll()
        showBubble(poll, bubbleHolder)
        MethodTracer.exit(6446)
    }

    // 礼物气泡 holder
    inner class BubbleHolder(channelView: View) {

        private val bubbleView: View = channelView
        private val avatar: SafetySimpleDraweeView = bubbleView.findViewById(R.id.bubbleAvatar)
        private val sendNick : TextView = bubbleView.findViewById(R.id.bubbleSendNick)
        private val receiverNick : TextView = bubbleView.findViewById(R.id.bubbleReceiveNick)
        private val giftPic : SafetySimpleDraweeView = bubbleView.findViewById(R.id.bubbleGiftPic)
        private val comboText : TextView = bubbleView.findViewById(R.id.bubbleComboText)
        private val num : TextView = bubbleView.findViewById(R.id.bubbleNum)
        private val numLayout : LinearLayout = bubbleView.findViewById(R.id.bubbleNumLayout)
        /**
         * Non-null only while the slide-out runs or until it is cancelled; playGift uses it to
         * detect a bubble caught mid-exit.
         */
        private var exitAnimator : Animator? = null
        private var autoHideJob  : Job? = null
        /**
         * Set false by bind and back to true only at the end of an uncancelled slide-out.
         */
        var isFree = true
        var comboKey : String? = null
        /**
         * Raised on every bind; the async user loads compare their captured token with it to drop
         * results that belong to an earlier gift.
         */
        private var bindSeq = 0

        init {
            MethodTracer.enter(6866)
            // The pivot sits at the left edge, 50dp down, so the scale pulse grows from that point
            // rather than from the centre.
            numLayout.pivotX = 0F
            numLayout.pivotY = UiUtils.dpToPx(50).toFloat()
            // INVISIBLE rather than GONE, so the bubble keeps its slot in the layout while empty.
            bubbleView.visibility = View.INVISIBLE
            MethodTracer.exit(6866)
        }

        // 绑定新的礼物消息
        @SuppressLint("SetTextI18n")
        fun bind(gift: GroupChatBean) {
            MethodTracer.enter(6847)
            isFree = false
            val giftContent = gift.messageContent.giftContent
            // For example, sender 42 with combo code "abc" gives "42:abc", the same string
            // pushGift builds.
            comboKey = if (giftContent.comboCode.isBlank()) null else "${gift.senderId()}:${giftContent.comboCode}"
            // The message's own user data is shown at once when it has a positive id and a
            // non-blank nick; otherwise the views keep their earlier text until the load below
            // returns.
            gift.sendUser.takeIf { it.id > 0 && !it.nick.isBlank() }?.apply {
                // 填充用户头像数据
                UiUtils.avatar(avatar, portrait, gender, true)
                sendNick.text = nick.ellipsizeWith(6)
            }
            // If bind runs twice before the loads finish, the first loads hold token 1, see
            // bindSeq at 2 and change nothing.
            val bindToken = ++bindSeq
            // A failed load is swallowed and leaves newUser null, so the main-thread callback
            // skips the update.
            GlobalScope.launch (Dispatchers.IO){
                var newUser : UserModelEntity? = null
                try {
                    newUser = UserRepository.forUid(gift.senderId()).loadUserModel()
                } catch (e: Exception) {
                }
                GlobalScope.launch(Dispatchers.Main){
                    if (bindToken != bindSeq) return@launch
                    newUser?.let { user ->
                        UiUtils.avatar(avatar, user.portrait, user.gender, true)
                        sendNick.text = user.nick.ellipsizeWith(6)
                    }
                }
            }.attachNodeHost(bubbleView)
            gift.receiverUser.takeIf { it.id > 0 && !it.nick.isBlank() }?.let {
                receiverNick.text = "送 ${it.nick.ellipsizeWith(6)}"
            }
            GlobalScope.launch (Dispatchers.IO){
                var newUser : UserModelEntity? = null
                try{
                    newUser = UserRepository.forUid(gift.receiverId()).loadUserModel()
                } catch (e: Exception) {
                }
                GlobalScope.launch (Dispatchers.Main) {
                    if (bindToken != bindSeq) return@launch
                    newUser?.nick?.let {
                        receiverNick.text = "送 ${it.ellipsizeWith(6)}"
                    }
                }
            }.attachNodeHost(bubbleView)
            val pic = GiftResourceManager.getGiftPic(giftContent.resId)
            giftPic.setImageURI(pic)
            avatar.installAccessibilityClick()
            // Listeners are replaced on every bind, so each tap captures the current gift;
            // Throttler drops taps that come too quickly.
            avatar.setOnClickListener { v->
                if (Throttler.shouldThrottle(v)) return@setOnClickListener
                GlobalScope.launch (Dispatchers.Main){
                    gift.senderId().let{
                        avatarAction?.invoke(it)
                    }
                }.attachNodeHost(v)
            }
            bubbleView.installAccessibilityClick()
            bubbleView.setOnClickListener { v->
                if (Throttler.shouldThrottle(v)) return@setOnClickListener
                GlobalScope.launch (Dispatchers.Main){
                    contentAction?.invoke(gift)
                }.attachNodeHost(v)
            }
            // A combo gift shows the combo label and its seq when nonzero. For example, seq 5 with
            // giftNum 1 shows 5, and a non-combo gift always shows giftNum.
            val isCombo = giftContent.type == GiftType.COMBO.value
            comboText.visibility = if (isCombo) View.VISIBLE else View.GONE
            num.text = if (isCombo && giftContent.seq != 0) giftContent.seq.toString() else giftContent.giftNum.toString()
            bubbleView.visibility = View.VISIBLE
            // The auto-hide timer starts only when this slide-in ends, so the bubble stays up for
            // the animation plus hideDelaySeconds.
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_bubble_in)
            animation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {

                }
                override fun onAnimationEnd(animation: Animation?) {
                    MethodTracer.enter(5536)
                    // Any earlier timer is cancelled so two hide jobs never run against one
                    // bubble.
                    autoHideJob?.cancel()
                    autoHideJob = scheduleAutoHide()
                    MethodTracer.exit(5536)
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            bubbleView.startAnimation(animation)
            MethodTracer.exit(6847)
        }

        // 绑定新礼物动画
        fun playGift(gift: GroupChatBean) {
            MethodTracer.enter(6854)
            // The pending hide is cancelled so the merged gift gets a full new delay.
            autoHideJob?.cancel()
            // If the bubble is already sliding out, the exit is cancelled and the bubble slides
            // back, so it stays busy instead of being freed.
            if (exitAnimator != null) resetBubble()
            num.clearAnimation()
            // Unlike bind, this always shows seq and never falls back to giftNum.
            num.text = gift.messageContent.giftContent.seq.toString()
            // Scale X, scale Y and the alpha fade-in start together, the scales for 900ms and the
            // fade for 300ms. animator2 holds alpha at 1 for 600ms, starting after the scale X
            // animator ends, so the whole set runs 1500ms.
            val animSet = AnimatorSet()
            ObjectAnimator.ofFloat(numLayout, View.SCALE_X, 1.6f, 0.8f, 1.2f, 1f).apply {
                interpolator = DecelerateInterpolator()
                duration = 900
            }.also { numScaleXAnimator->
                ObjectAnimator.ofFloat(numLayout, View.SCALE_Y, 1.6f, 0.8f, 1.2f, 1f).apply {
                    duration = 900
                    interpolator = DecelerateInterpolator()
                }.also { numScaleYAnimator->
                    ObjectAnimator.ofFloat(numLayout, View.ALPHA, 0f, 1f).apply {
                        interpolator = DecelerateInterpolator()
                        duration = 300
                    }.also { numAlphaYAnimator ->
                        ObjectAnimator.ofFloat(numLayout, View.ALPHA, 1f,1f).apply {
                            interpolator = DecelerateInterpolator()
                            duration = 600
                        }.also { animator2 ->
                            animSet.apply {
                                play(numScaleXAnimator).with(numScaleYAnimator).with(numAlphaYAnimator)
                                play(animator2).after(numScaleXAnimator)
                                start()
                            }
                        }
                    }
                }
            }
            // Here the timer starts at once, not after the pulse, so the 1500ms pulse overlaps the
            // hide delay.
            autoHideJob = scheduleAutoHide()
            MethodTracer.exit(6854)
        }

        // 定时自动隐藏气泡
        private fun scheduleAutoHide(): NodeHost {
            MethodTracer.enter(6862)
            // A new MainScope is made per call; after the delay it runs unbind, which starts the
            // slide-out.
            val launch = MainScope().launch {
                // With the default of 3 this waits 3000ms.
                delay(hideDelaySeconds * 1000L)
                unbind()
            }.attachNodeHost(this@GroupChatGiftBubbleView)
            MethodTracer.exit(6862)
            return launch
        }

        // 隐藏气泡
        private fun unbind() {
            MethodTracer.enter(6856)
            Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView unbind"))
            // The bubble slides left by its own width over 700ms.
            ObjectAnimator.ofFloat(bubbleView, "translationX", 0f, -bubbleView.width.toFloat()).apply {
                addListener(object : Animator.AnimatorListener {
                    // resetBubble cancels this animator, and Android then calls onAnimationCancel
                    // before onAnimationEnd; the flag stops that end call from freeing the holder.
                    private var cancel = false
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        MethodTracer.enter(5305)
                        if (cancel) {
                            MethodTracer.exit(5305)
                            return
                        }
                        // The state is cleared before nextBubble so that showBubble sees isFree
                        // and does a full bind of the queued gift.
                        bubbleView.visibility = View.INVISIBLE
                        bubbleView.translationX = 0f
                        exitAnimator = null
                        comboKey = null
                        isFree = true
                        nextBubble(this@BubbleHolder)
                        MethodTracer.exit(5305)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        cancel = true
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                duration = 700
            }.also {
                it.start()
                exitAnimator = it
            }
            MethodTracer.exit(6856)
        }

        // 复位气泡
        private fun resetBubble() {
            MethodTracer.enter(6859)
            Logger.info(CommonUtils.formatLogMessage("GroupChatGiftBubbleView doReExitAnim translationX: ${bubbleView.translationX}"))
            // Cancelling takes the path guarded by the cancel flag, so the holder keeps its
            // comboKey and stays busy.
            exitAnimator?.cancel()
            exitAnimator = null
            // The bubble slides back from wherever the cancelled exit left it to 0 over 350ms.
            ObjectAnimator.ofFloat(bubbleView, "translationX", bubbleView.translationX, 0f).apply {
                duration = 350
            }.start()
            MethodTracer.exit(6859)
        }
    }

}
