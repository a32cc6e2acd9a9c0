/*
 * Shows gift and blind-box broadcast banners that slide across the screen one at a time. JSON
 * messages from JsonEventBus are parsed into models. A model is played at once when no animation
 * runs, otherwise it waits in a priority queue. When a banner finishes its scroll-out, the next
 * queued model is polled and played. Callbacks are registered on attach and removed on detach, and
 * the queue is cleared at both points. subscribe and unsubscribe handle the LiveRegistry channel
 * separately from the view's lifecycle.
 */
package com.galleza.soulmatch.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.windmoon.JsonEventBus
import com.galleza.windmoon.LiveRegistry
import com.galleza.windmoon.MessageHandler
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.applyHighlights
import com.galleza.windmoon.attachTo
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.getGson
import com.galleza.windmoon.infoLine
import com.galleza.windmoon.toJson
import com.galleza.windmoon.viewScope
import com.galleza.windmoon.formatLogMessage
import com.quavatro.ingkee.mechanism.config.InkeConfig

import java.util.PriorityQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONObject

/**
 * A FrameLayout that inflates its banner layout lazily on the first render and reuses those
 * children for every later banner.
 */
@ExperimentalCoroutinesApi
@ObsoleteCoroutinesApi
class BroadcastChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set once on the first logged-in subscribe and kept for the view's lifetime; unsubscribe
     * checks isInitialized before reading it.
     */
    private lateinit var subscribeID: String
    /**
     * Holds models that arrived while a banner was animating; with SelfFirstComparator, the
     * current user's own broadcasts are polled before others.
     */
    private val pendingModels = PriorityQueue<BroadcastModel>(256, SelfFirstComparator)

    /**
     * Runs scroll-in (666 ms), hold (2700 ms) and scroll-out (333 ms) in sequence, about 3.7 s per
     * banner; models that arrive after the view is detached are dropped without being queued.
     */
    private fun playModel(model: BroadcastModel) {
        infoLine(formatLogMessage("onReceiveModel():${model.toJson()}, $isAttachedToWindow"))
        if (!isAttachedToWindow) return

        // The banner starts half a screen to the right and ends half a screen to the left, so both
        // slides cover the same distance.
        val initTraslateX = ScreenUtils.getHalfScreenWidth(context).toFloat()
        translationX = initTraslateX
        renderModel(model)
        // Only scroll-in gets the update listener, so the text-width check in onAnimatorValue runs
        // on each of its frames and on no other phase.
        val scrollIn = ObjectAnimator.ofFloat(this, "translationX", initTraslateX, 0f)
                .apply {
                    addUpdateListener { onAnimatorValue(it) }
                    duration = 666L
                }
        // A zero-distance animator used purely as a 2700 ms timed hold at the resting position.
        val stay = ObjectAnimator.ofFloat(this, "translationX", 0f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                // Selection is set only during the hold; TextView uses the selected state to run a
                // marquee, and both render methods and onAnimatorEnd clear it.
                override fun onAnimationStart(animation: Animator) {
                    findViewById<TextView>(R.id.broadcast).let {
                        if (!it.isSelected) it.isSelected = true
                    }
                }
            })
            duration = 2700L
        }
        val scrollOut = ObjectAnimator.ofFloat(this, "translationX", 0f, -initTraslateX)
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        // Only the end of scroll-out advances the queue; ends of the other phases
                        // and any cancel do nothing here.
                        override fun onAnimationEnd(animation: Animator) {
                            onAnimatorEnd(animation)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    duration = 333L
                }

        val set = AnimatorSet().apply {
            playSequentially(scrollIn, stay, scrollOut)
        }
        set.start()
        // Stored so that the listeners can check isRunning to decide whether to queue or play, and
        // so that detach can cancel the set.
        animator = set
    }

    private var animator: android.animation.Animator? = null

    override fun onAttachedToWindow() {
        infoLine(formatLogMessage("onAttachedToWindow()"))
        super.onAttachedToWindow()

        // Discards anything queued by an earlier attachment before the bus callbacks are
        // registered again.
        pendingModels.clear()
        JsonEventBus.registerCallback("s.m", "gift.broadcast", giftListener)
        JsonEventBus.registerCallback("s.m", "blindbox.broadcast", blindBoxListener)
    }

    override fun onDetachedFromWindow() {
        JsonEventBus.unregisterCallback(giftListener)
        JsonEventBus.unregisterCallback(blindBoxListener)
        // Cancels the running set on detach; the queue is then emptied, so nothing from before the
        // detach plays after a reattach.
        animator?.cancel()

        pendingModels.clear()
        super.onDetachedFromWindow()
        infoLine(formatLogMessage("onDetachedFromWindow()"))
    }

    private fun onAnimatorValue(it: ValueAnimator) {
        // re-assign the text while the view has no width yet
        findViewById<TextView>(R.id.broadcast).let { view ->
            if (view.width <= 0) findViewById<TextView>(R.id.broadcast).text = findViewById<TextView>(R.id.broadcast).text
        }
    }

    /**
     * Clears the marquee selection, then on the view's scope plays the head of the queue, if any;
     * playModel sets the new animator, which keeps later messages queued.
     */
    private fun onAnimatorEnd(it: Animator) {
        findViewById<TextView>(R.id.broadcast).isSelected = false

        viewScope().launch {
            if (pendingModels.isEmpty()) return@launch
            pendingModels.poll()?.run { playModel(this) }
        }
    }

    private fun renderModel(model: BroadcastModel) {
        // Inflates broadcast_spannable into this view only when it has no children yet, so
        // repeated renders do not stack layouts.
        if (childCount <= 0) {
            inflate(context, R.layout.broadcast_spannable, this)
        }
        if (model is BroadcastGiftModel) {
            renderGift(model)
        } else if (model is BroadcastBlindBoxModel) {
            renderBlindBox(model)
        }
    }

    /**
     * The ending image shows only for buziType 100001 or 100002 with level at most 1; for example,
     * buziType 100002 at level 3 hides it but still uses the week background.
     */
    private fun renderGift(model: BroadcastGiftModel) {
        findViewById<SimpleDraweeView>(R.id.leading).apply {
            setActualImageResource(R.drawable.broadcast_leading)
        }
        //渲染本地梯子素材
        findViewById<ImageView>(R.id.ending).visibility =
                if ((model.buziType == 100001 || model.buziType == 100002) && model.level <= 1) View.VISIBLE else View.GONE
        //礼物广播按日榜、周榜区分背景
        findViewById<FrameLayout>(R.id.container).setBackgroundResource(when (model.buziType) {
            100001 -> R.drawable.bg_broadcast_spannable_rank_day
            100002 -> R.drawable.bg_broadcast_spannable_rank_week
            else -> R.drawable.bg_broadcast_spannable
        })
        findViewById<TextView>(R.id.broadcast).setPadding(16.dpToPx(), 0, 5.dpToPx(), 0)
        findViewById<TextView>(R.id.broadcast).setTextColor(Color.parseColor("#333333"))

        // Replaces the whole text each time, so no spans carry over from a previous banner.
        findViewById<TextView>(R.id.broadcast).text = buildGiftText(model.sender, model.receiver, model.type, model.gift, model.number)
        findViewById<TextView>(R.id.broadcast).isSelected = false
    }

    /**
     * 盲盒文案中高亮显示部分需要在子线程处理
     */
    private fun renderBlindBox(model: BroadcastBlindBoxModel) {
        findViewById<SimpleDraweeView>(R.id.leading).apply {
            /*
            如果icon请求成功前显示一个本地礼物图标
             */
            setActualImageResource(R.drawable.broadcast_blindbox_leading)
            setImageURI(model.icon)
        }
        // Levels 2 and 3 choose specific backgrounds; any other level, including 0 or 1, falls
        // back to the plain blind-box background.
        findViewById<FrameLayout>(R.id.container).setBackgroundResource(when (model.level) {
            2 -> R.drawable.bg_broadcast_spannable_blind_box_normal
            3 -> R.drawable.bg_broadcast_spannable_blind_box_rare
            else -> R.drawable.bg_broadcast_spannable_blind_box
        })
        findViewById<TextView>(R.id.broadcast).isSelected = false
        findViewById<TextView>(R.id.broadcast).setPadding(16.dpToPx(), 0, 13.dpToPx(), 0)
        findViewById<TextView>(R.id.broadcast).setTextColor(Color.parseColor("#FFFFFF"))
        // If highlighting takes longer than 300 ms, or yields null, the unhighlighted content is
        // shown; a null text object gives an empty string.
        GlobalScope.launch(Dispatchers.IO) {
            // 高亮处理限时300ms
            val sequence = withTimeoutOrNull(300) {
                val content = model.text?.content ?: ""
                val highlightList = model.text?.highlights ?: emptyList()
                applyHighlights(content, highlightList)
            } ?: (model.text?.content ?: "")
            //内容执向textView
            launch(Dispatchers.Main) {
                // Uses a nullable-safe call because the text is set after an IO hop and a later
                // main dispatch.
                findViewById<TextView>(R.id.broadcast)?.text = sequence
            }
        }.attachTo(this)
    }

    /**
     * Builds the gift banner text with colored spans. For sender "Alice", receiver "Bob", type 1,
     * gift "Rose" and number 3, both names are white, "Rose*3" is orange, and the lucky-gift
     * connecting phrase is used. Names are first shortened by ellipsizeWith(5).
     */
    private fun buildGiftText(sender: String, receiver: String, type: Int, gift: String, number: Int): Spannable {
        val senderName = sender.ellipsizeWith(5)
        val receiverName = receiver.ellipsizeWith(5)
        return SpannableStringBuilder().run {
            this.append(senderName, ForegroundColorSpan(Color.WHITE), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Type 1 selects the longer lucky-gift wording; every other type value uses the short
            // phrase.
            this.append(if (type == 1) "通过幸运礼物送给" else "送给")
            this.append(receiverName, ForegroundColorSpan(Color.WHITE), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.append(" ")
            this.append("$gift*${number}", ForegroundColorSpan(Color.parseColor("#FF9556")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.append(" 掌声祝福\uD83D\uDC4F")
        }
    }

    /**
     * Parses each bus message as an "ms" array and keeps only entries whose "tp" is
     * gift.broadcast. A single message can therefore queue several models.
     */
    private val giftListener = object : MessageHandler {
        override fun onResult(obj: JSONObject?) {
            infoLine(formatLogMessage("onNewGiftMsg():${obj}"))
            obj ?: return
            val jsonArray = obj.optJSONArray("ms")
            val messageCount = jsonArray.length()
            for (index in 0 until messageCount) {
                val item = jsonArray.optJSONObject(index)
                if (item.optString("tp") == "gift.broadcast") {
                    val content = item.optJSONObject("content")
                    val json = content.toString()
                    var model: BroadcastGiftModel? = null
                    // A parse failure leaves model null, so that entry is skipped; the error is
                    // logged only in debug packages.
                    try {
                        model = getGson().fromJson(json, BroadcastGiftModel::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) {
                            errorLine(e.toString())
                        }
                    }
                    model?.run {
                        this@BroadcastChannelView.viewScope().launch(Dispatchers.Main) {
                            // The check runs on the main thread, where playModel assigns animator,
                            // so a model either starts the banner or joins the queue behind the
                            // running one.
                            if (animator != null && animator?.isRunning == true) {
                                pendingModels.offer(this@run)
                            } else {
                                playModel(this@run)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors giftListener but accepts only blindbox.broadcast entries and parses them as
     * BroadcastBlindBoxModel; both kinds share one queue and one animator.
     */
    private val blindBoxListener = object : MessageHandler {
        override fun onResult(obj: JSONObject?) {
            infoLine(formatLogMessage("onNewBlindBoxMsg():${obj}"))
            obj ?: return
            val jsonArray = obj.optJSONArray("ms")
            val messageCount = jsonArray.length()
            for (index in 0 until messageCount) {
                val item = jsonArray.optJSONObject(index)
                if (item.optString("tp") == "blindbox.broadcast") {
                    val content = item.optJSONObject("content")
                    val json = content.toString()
                    var model: BroadcastBlindBoxModel? = null
                    try {
                        model = getGson().fromJson(json, BroadcastBlindBoxModel::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) {
                            errorLine(e.toString())
                        }
                    }
                    model?.run {
                        this@BroadcastChannelView.viewScope().launch(Dispatchers.Main) {
                            if (animator != null && animator?.isRunning == true) {
                                pendingModels.offer(this@run)
                            }else {
                                playModel(this@run)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers a channel derived from the user id, and does nothing while no user is logged in.
     * For uid 1234567, the id is 7 + 20000, that is "20007".
     */
    fun subscribe() {
        infoLine(formatLogMessage("subscribe():${UserManager.ins().uid}"))
        if (UserManager.ins().isLoggedIn) {
            // The id is computed once; a later subscribe by a different user reuses the first
            // user's id.
            if (!::subscribeID.isInitialized) subscribeID = (UserManager.ins().uid % 10 + 20000).toString()
            LiveRegistry.register(subscribeID)
        }
    }

    /**
     * Only unregisters when logged in and after a subscribe has set the id; otherwise it is a
     * no-op.
     */
    fun unsubscribe() {
        infoLine(formatLogMessage("unsubscribe():${UserManager.ins().uid}"))
        if (UserManager.ins().isLoggedIn && ::subscribeID.isInitialized) LiveRegistry.unregister(subscribeID)
    }
    /*
    广播队列的“优先”排序，使得优先显示自己的广播
     */
    private object SelfFirstComparator : Comparator<BroadcastModel> {

        /**
         * Returning -1 ranks o1 first. A model whose compareUid equals the current uid sorts ahead
         * of the other model. Null arguments are also ranked first. Any other pair compares equal,
         * and PriorityQueue gives no order guarantee among equal elements.
         */
        override fun compare(o1: BroadcastModel?, o2: BroadcastModel?): Int {
            return when {
                o1 == null -> -1
                o2 == null -> 1
                // The uid is read on every comparison, so the ordering follows whichever user is
                // logged in at the time the queue is modified.
                o1.compareUid() == UserManager.ins().uid -> -1
                o2.compareUid() == UserManager.ins().uid -> 1
                else -> 0
            }
        }

    }
}
