/*
 * Shows a one-row public bulletin strip that, while attached, polls GiftApi for the latest
 * bulletin, builds an item layout chosen by the bulletin's type and slides it in over the previous
 * one. The poll loop is FetchBulletinTask posted on this view: attaching starts it after 500 ms,
 * updateBulletin reschedules it from the bulletin's rest and interval, and detaching clears
 * connected and drops the pending post. Each item's highlighted text is built on an IO coroutine
 * and set back on the main thread. The latest bulletin is saved as JSON in a KeyValueStore and
 * shown again on the next attach, or at once in debug builds. After each slide, a countdown with
 * an alarm animation replaces the speaker icon when the bulletin's timer is 30 s or more.
 */
package com.galleza.soulmatch.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.soulmatch.util.HighlightBean
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.BitmapUtils
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DraweeAnimationPlayer
import com.galleza.windmoon.GiftApi
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.KeyValueStore
import com.galleza.windmoon.LogUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.gson
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.logLine
import com.galleza.windmoon.request
import com.galleza.windmoon.toJson
import com.quavatro.ingkee.mechanism.config.InkeConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 公屏
 */
class PublicScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Height of one row, used both for the outer itemView and for every bulletin item added to
     * container.
     */
    private val itemHeight = 46.dpToPx()
    private val itemPadding = 4.dpToPx()
    /**
     * The negative row height, so one slide moves each child up by exactly one row.
     */
    private val translationDistance = (-itemHeight).toFloat()
    private val animDuration = 1000
    /**
     * Last bulletin shown; updateBulletin compares its id with each fetched one to tell a repeat
     * from a new bulletin.
     */
    internal var currentBulletin: ApiGiftBulletinBean? = null
    /**
     * Gates the poll loop: scheduleDismiss posts the next fetch only while this is true.
     */
    private var connected = false
    /**
     * Inflated once and added in init; container, the countdown views and the alarm all live
     * inside it.
     */
    private val itemView = View.inflate(context, R.layout.item_public_screen, null)
    private var animatorSet: AnimatorSet? = null
    /**
     * Created on first use, so the alarm animation is only set up when a countdown is first
     * started or stopped.
     */
    internal val player by lazy {
        val alarmView = itemView.findViewById<SimpleDraweeView>(R.id.alarm)
        DraweeAnimationPlayer(
            alarmView,
            UriUtil.getUriForResourceId(R.drawable.ic_public_screen_countdown).toString(),
            false
        )
    }
    internal val secondText = itemView.findViewById<TextView>(R.id.second)
    internal val speaker = itemView.findViewById<ImageView>(R.id.speaker)
    internal val countDownGroup = itemView.findViewById<Group>(R.id.countDown)
    private val container = itemView.findViewById<LinearLayout>(com.galleza.common.ui.R.id.container)
    /**
     * Holds the last bulletin under "key_gift_bulletin"; updateBulletin writes it and init or
     * GiftBulletinAttachListener read it back, falling back to the built-in JSON default.
     */
    private val PublicScreenStore = KeyValueStore("PublicScreenStore")

    init {
        orientation = LinearLayout.VERTICAL
        addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, itemHeight))

        // Debug builds show the saved bulletin right away and never register the attach listener;
        // other builds wait for the first attach.
        if (InkeConfig.isDebugPkg) {
            val json = PublicScreenStore.getValue(
                "key_gift_bulletin",
                "{\"id\":\"\",\"interval\":3000,\"level\":3,\"text\":{\"content\":\"小星星赠送了甜新幸福摩天轮*1\",\"content_sub\":\"一起来祝福他们吧🎉🎉🎉\",\"highlights\":[{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#8536FF\"}}],\"ranges\":[[0,2],[6,7]]},{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#FF9252\"}}],\"ranges\":[[8,14]]}]},\"ts\":1587957569}"
            )
            var bean: ApiGiftBulletinBean? = null
            try {
                bean = gson.fromJson(json, ApiGiftBulletinBean::class.java)
            } catch (e: Exception) {
                // A parse failure leaves bean null, and addBulletinView then adds nothing.
                if (InkeConfig.isDebugPkg) errorLine(e.toString())
            }
            addBulletinView(bean)
        } else {
            addOnAttachStateChangeListener(GiftBulletinAttachListener(this, this))
        }
    }

    /**
     * Attach passes true and detach false; either way any pending fetch is removed first, and a
     * new one is posted 500 ms later only when true.
     */
    fun setVisibleStatus(visible: Boolean) {
        connected = visible
        scheduleDismiss(500L)
    }

    private val dismissRunnable = FetchBulletinTask(this)

    /**
     * Every reschedule goes through here, so at most one FetchBulletinTask is pending at a time.
     */
    private fun scheduleDismiss(delay: Long) {
        removeCallbacks(dismissRunnable)
        if (connected) {
            postDelayed(dismissRunnable, delay)
        }
    }

    /**
     * Builds the default item: the sub text is set at once, while the highlighted main text
     * arrives later from an IO coroutine tied to this view through attachNodeHost.
     */
    private fun createContentItemView(bean: ApiGiftBulletinBean): View {
        val view = View.inflate(context, R.layout.item_public_screen_item, null)
        val textView = view.findViewById<TextView>(R.id.content)
        val publish = view.findViewById<TextView>(R.id.publish)
        view.findViewById<TextView>(R.id.sub_content)?.run {
            text = bean.text?.content_sub
        }
        GlobalScope.launch(Dispatchers.IO) {
            textView.giftItemView(bean)
        }.attachNodeHost(this@PublicScreenView)

        // Levels 1 to 4 pick a background; any other level gives 0, which clears the text view's
        // background.
        val icon = when (bean.level) {
            1 -> {
                R.mipmap.bg_public_screen_content_1
            }
            2 -> {
                R.mipmap.bg_public_screen_content_2
            }
            3 -> {
                R.mipmap.bg_public_screen_content_3
            }
            4 -> {
                R.mipmap.bg_public_screen_content_4
            }
            else -> {
                0
            }
        }
        textView?.setPadding(itemPadding, 0, itemPadding, 0)
        textView?.setBackgroundResource(icon)
        // The join button keeps its layout visibility unless the bulletin has a non-blank link; an
        // empty link_text falls back to the built-in label.
        if (!bean.link.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.joinIn).apply {
                text = if (bean.link_text.isNotEmpty()) bean.link_text else "去围观"
                installAccessibilityClick()
                setOnClickListener(
                    GiftLinkClickListener(
                        bean
                    )
                )
                visibility = View.VISIBLE
            }
        }
        // The publish button gets a click handler on every item, whatever the link.
        publish?.run {
            installAccessibilityClick()
            setOnClickListener(
                WebLinkClickListener(
                    this@PublicScreenView
                )
            )
        }
        return view
    }

    /**
     * Shared by the day and week rank items; icon is the rank background chosen by the caller, and
     * the rest mirrors createContentItemView.
     */
    private fun createRankItemView(bean: ApiGiftBulletinBean, icon: Int): View {
        val view = View.inflate(context, R.layout.item_public_screen_rank, null)
        val background = view.findViewById<ImageView>(R.id.background)
        val textView = view.findViewById<TextView>(R.id.content)
        val publish = view.findViewById<TextView>(R.id.publish)
        view.findViewById<TextView>(R.id.sub_content)?.run {
            text = bean.text?.content_sub
        }
        GlobalScope.launch(Dispatchers.IO) {
            textView.rankItemView(bean)
        }.attachNodeHost(this@PublicScreenView)
        textView?.setPadding(itemPadding, 0, itemPadding, 0)
        background?.setImageResource(icon)
        if (!bean.link.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.joinIn)?.apply {
                text = if (bean.link_text.isNotEmpty()) bean.link_text else "去围观"
                installAccessibilityClick()
                setOnClickListener(GiftLinkClickListener(bean))
                visibility = View.VISIBLE
            }
        }
        publish?.run {
            installAccessibilityClick()
            setOnClickListener(WebLinkClickListener(this@PublicScreenView))
        }
        return view
    }

    /**
     * Sender and receiver lines are filled by one IO coroutine; this item has no join button
     * handling.
     */
    private fun createLuckGiftItemView(bean: ApiGiftBulletinBean): View {
        val view = View.inflate(context, R.layout.item_public_screen_luck_gift, null)
        val tvSend = view.findViewById<TextView>(R.id.tv_luckSendMessage)
        val tvReceive = view.findViewById<TextView>(R.id.tv_luckGiftMessage)
        val publish = view.findViewById<TextView>(R.id.publish)
        publish?.run {
            installAccessibilityClick()
            setOnClickListener(
                ScreenWebLinkClickListener(
                    this@PublicScreenView
                )
            )
        }
        GlobalScope.launch(Dispatchers.IO) {
            tvSend.luckGiftItemView(bean, tvReceive)
        }.attachNodeHost(this@PublicScreenView)

        return view
    }

    /**
     * The level background is set first, so it is what shows whenever backgroundImg is empty.
     */
    private fun createBlindBoxItemView(bean: ApiGiftBulletinBean): View {
        val view = View.inflate(context, R.layout.item_public_screen_blindbox, null)
        val textView = view.findViewById<TextView>(R.id.content)
        if (!bean.link.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.joinIn)?.run {
                text = if (bean.link_text.isNotEmpty()) bean.link_text else "去了解"
                installAccessibilityClick()
                setOnClickListener(BulletinClickListener(bean))
                visibility = View.VISIBLE
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            textView.blindBoxItemView(bean)
        }.attachNodeHost(this@PublicScreenView)
        val background = view.findViewById<ImageView>(R.id.background)
        // Level 2 and 3 have their own backgrounds; every other level, 1 included, uses the plain
        // one.
        when (bean.level) {
            2 -> background.setImageResource(R.mipmap.bg_public_screen_content_blindbox_normal)
            3 -> background.setImageResource(R.mipmap.bg_public_screen_content_blindbox_rare)
            else -> background.setImageResource(R.mipmap.bg_public_screen_content_blindbox)
        }
        if (!TextUtils.isEmpty(bean.backgroundImg)) {
            BitmapUtils.loadBitmapFromUrl(bean.backgroundImg, ImageBitmapCallback(background))
        }
        return view
    }

    /**
     * Unlike the blind box item, no level background is set here; the background only comes from
     * backgroundImg when it is non-empty.
     */
    private fun createActivityItemView(bean: ApiGiftBulletinBean): View {
        val view = View.inflate(context, R.layout.item_public_screen_activity, null)
        val textView = view.findViewById<TextView>(R.id.content)
        val publish = view.findViewById<TextView>(R.id.publish)
        val textView2 = view.findViewById<TextView>(R.id.sub_content)
        publish?.run {
            installAccessibilityClick()
            setOnClickListener(
                ScreenWebLinkClickListener(
                    this@PublicScreenView
                )
            )
        }
        GlobalScope.launch(Dispatchers.IO) {
            textView.operationItemView(bean, textView2)
        }.attachNodeHost(this@PublicScreenView)
        if (!bean.link.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.joinIn)?.run {
                text = if (bean.link_text.isNotEmpty()) bean.link_text else "去围观"
                installAccessibilityClick()
                setOnClickListener(GiftLinkTapHandler(bean))
                visibility = View.VISIBLE
            }
        }
        if (!TextUtils.isEmpty(bean.backgroundImg)) {
            val background = view.findViewById<ImageView>(R.id.background)
            BitmapUtils.loadBitmapFromUrl(bean.backgroundImg, NestedImageBitmapCallback(background))
        }
        return view
    }

    /**
     * Level 1 picks the first day background, any other level the second.
     */
    private fun createDayRankItemView(bean: ApiGiftBulletinBean): View {
        return createRankItemView(
            bean, if (bean.level == 1)
                R.mipmap.bg_public_screen_content_rank_day_1
            else R.mipmap.bg_public_screen_content_rank_day_2
        )
    }

    /**
     * Level 1 picks the first week background, any other level the second.
     */
    private fun createWeekRankItemView(bean: ApiGiftBulletinBean): View {
        return createRankItemView(
            bean, if (bean.level == 1)
                R.mipmap.bg_public_screen_content_rank_week_1
            else R.mipmap.bg_public_screen_content_rank_week_2
        )
    }

    /**
     * Chooses the layout by type: 100001 and 100002 go to the rank items, 2, 4 and 5 to their own
     * items, and any other type, 1 and 3 included, to the default content item.
     */
    private fun createItemView(bean: ApiGiftBulletinBean): View {
        return when (bean.type) {
            100001 -> createDayRankItemView(bean)
            100002 -> createWeekRankItemView(bean)
            2 -> createLuckGiftItemView(bean)
            4 -> createActivityItemView(bean)
            5 -> createBlindBoxItemView(bean)
            else -> createContentItemView(bean)
        }
    }

    /**
     * Does nothing while detached, so no next fetch is scheduled then; attaching again restarts
     * the loop.
     */
    private fun updateBulletin(data: ApiGiftBulletinBean) {
        if (isAttachedToWindow) {
            // need_show is applied on every fetch, even when the bulletin is a repeat.
            visibility = if (data.need_show == 1) View.VISIBLE else View.GONE
            if (this.currentBulletin?.id == data.id) {
                // Same bulletin: only the next fetch is rescheduled, at least 5 s out; for example
                // rest 2 gives 2000 ms, raised to 5000 ms.
                val delay = (data.rest * 1000L).coerceAtLeast(5000L)
                scheduleDismiss(delay)
            } else if (connected) {
                this.currentBulletin = data
                PublicScreenStore.putValue("key_gift_bulletin", false, data.toJson())
                addBulletinView(data)
                // New bulletin: waits the larger of rest in ms and interval; for example rest 2
                // and interval 3000 give 3000 ms.
                val delay = (data.rest * 1000).coerceAtLeast(data.interval).toLong()
                scheduleDismiss(delay)
            }
        }
    }

    override fun onAttachedToWindow() {
        // Starts the poll loop 500 ms after attaching.
        setVisibleStatus(true)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Stops the countdown before the poll loop, so neither keeps running once the view is off
        // screen.
        countDownTimer?.cancel()
        setVisibleStatus(false)
        super.onDetachedFromWindow()
    }

    /**
     * A null bulletin adds nothing and leaves the strip as it is.
     */
    private fun addBulletinView(bulletinData: ApiGiftBulletinBean?) {
        bulletinData?.also {
            val itemView = createItemView(it)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            container.addView(itemView, lp)
            // Keeps at most two items: after a third is added, the oldest at index 0 is removed,
            // leaving the outgoing and the incoming one.
            if (container.childCount > 2) {
                container.removeViewAt(0)
            }
            animateChildren(it)
        }
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * With two children both slide up one row together and the countdown starts when the slide
     * ends; with a single child there is nothing to slide, so the countdown starts at once.
     */
    private fun animateChildren(bulletinData: ApiGiftBulletinBean) {
        if (container.childCount > 1) {
            val anims = arrayListOf<Animator>()
            // Each animator starts explicitly at 0, which resets any translation left on the
            // remaining child from the previous slide.
            repeat(container.childCount) {
                anims.add(
                    ObjectAnimator.ofFloat(
                        container.getChildAt(it),
                        "translationY", 0f, translationDistance
                    )
                )
            }
            // Any slide still running is cancelled before the new set replaces it.
            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            animatorSet?.playTogether(anims)
            animatorSet?.duration = animDuration.toLong()
            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    "公屏childCount = $childCount".logLine()
                    // The view may have been detached during the 1 s slide, so the countdown only
                    // starts while still attached.
                    if (isAttachedToWindow) {
                        startCountDownTimer(bulletinData)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            animatorSet?.start()
        } else {
            startCountDownTimer(bulletinData)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDownTimer(bulletinData: ApiGiftBulletinBean) {
        // timer comes in seconds and is turned into milliseconds; for example 45 gives 45000,
        // which passes the 30000 check and shows "45s".
        val timer = bulletinData.timer * 1000
        "startCountDownTimer():$timer".formatLogMessage().logLine()
        // Cancelling first keeps only one countdown alive when bulletins arrive in quick
        // succession.
        countDownTimer?.cancel()
        if (timer >= 30000) {
            speaker.visibility = View.GONE
            countDownGroup.visibility = View.VISIBLE
            player.playFromFrame()
            secondText.text = "${timer / 1000}s"
            // The new timer counts down the whole duration with a 1000 ms tick.
            countDownTimer =
                CountdownTimer(
                    this,
                    bulletinData,
                    timer,
                    timer.toLong(),
                    1000L
                )
            countDownTimer?.start()
        } else {
            // Under 30 s the countdown is hidden, its text cleared and the alarm stopped, and the
            // speaker icon comes back.
            secondText.text = null
            player.stop()
            countDownGroup.visibility = View.GONE
            speaker.visibility = View.VISIBLE
        }
    }

    /**
     * Click handler for the blind box join button; it logs the bulletin's request, seq, gift,
     * status, track and insert ids.
     */
    class BulletinClickListener(
        private val bean: ApiGiftBulletinBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(6900)
            // Throttled taps return early, with the trace exit still called so enter and exit stay
            // paired.
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(6900)
                return
            }
            // Logging runs in a main-thread coroutine tied to the clicked view through
            // attachNodeHost.
            val job = GlobalScope.launch(Dispatchers.Main) {
                kotlin.runCatching {
                }.onSuccess {
                    MethodTrace.enter(4195)
                    AppLog.infoLine(
                        """
                        点击公屏
                        RequestId = ${bean.requestId}
                        Seq = ${bean.seq}
                        GiftId = ${bean.giftId}
                        Status = ${bean.status}
                        trackId = ${bean.trackId}
                        insertId = ${bean.insertId}
                    """.trimIndent()
                    )
                    MethodTrace.exit(4195)
                }.onFailure {
                    MethodTrace.enter(4383)
                    AppLog.errorLine(it.toString())
                    MethodTrace.exit(4383)
                }
            }
            job.attachNodeHost(v)
            MethodTrace.exit(6900)
        }
    }

    /**
     * 控件挂载时读取保存的礼物播报消息
     */
    class GiftBulletinAttachListener(
        private val host: View,
        private val screen: PublicScreenView
    ) : View.OnAttachStateChangeListener {
        /**
         * Removes itself first, so the saved bulletin is only replayed on the first attach.
         */
        override fun onViewAttachedToWindow(view: View) {
            host.removeOnAttachStateChangeListener(this)
            val json = screen.PublicScreenStore.getValue(
                "key_gift_bulletin",
                "{\"id\":\"\",\"interval\":3000,\"level\":3,\"text\":{\"content\":\"\u5f20\u5c0f\u660e\u8d60\u9001\u4e86\u751c\u65b0\u5e78\u798f\u6469\u5929\u8f6e*1\",\"content_sub\":\"\u4e00\u8d77\u6765\u795d\u798f\u4ed6\u4eec\u5427\ud83c\udf89\ud83c\udf89\ud83c\udf89\",\"highlights\":[{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#8536FF\"}}],\"ranges\":[[0,2],[6,7]]},{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#FF9252\"}}],\"ranges\":[[8,14]]}]},\"ts\":1587957569}"
            )
            // Bad JSON yields null, which addBulletinView ignores, so the strip simply stays
            // empty.
            val bulletin = try {
                GsonHolder.getGson().fromJson(json, ApiGiftBulletinBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    LogUtils.errorLine(e.toString())
                }
                null
            }
            screen.addBulletinView(bulletin)
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }

    /**
     * Sets [text] with its highlights on this view, on the main thread; building the highlighted
     * text may take up to 300 ms, else the plain text is set.
     */
    private suspend fun TextView?.showHighlighted(text: String?, highlights: List<HighlightBean>?) {
        // On timeout withTimeoutOrNull gives null and the plain text is used; null text becomes an
        // empty string and null highlights an empty list.
        val spannable = withTimeoutOrNull(300L) {
            HighlightSpanBuilder.applyHighlights(text.orEmpty(), highlights ?: emptyList())
        } ?: text.orEmpty()
        // The callers run on Dispatchers.IO, so the text is set back on the main thread.
        withContext(Dispatchers.Main) {
            this@showHighlighted?.text = spannable
        }
    }

    private suspend fun TextView?.giftItemView(data: ApiGiftBulletinBean) =
        showHighlighted(data.text?.content, data.text?.highlights)

    private suspend fun TextView?.rankItemView(data: ApiGiftBulletinBean) =
        showHighlighted(data.text?.content, data.text?.highlights)

    private suspend fun TextView?.blindBoxItemView(data: ApiGiftBulletinBean) =
        showHighlighted(data.text?.content, data.text?.highlights)

    /** The text goes to this view, the sub text to [tvSubContent]; each has its own 300 ms. */
    private suspend fun TextView?.operationItemView(data: ApiGiftBulletinBean, tvSubContent: TextView?) {
        showHighlighted(data.text?.content, data.text?.highlights)
        // Runs after the main text is set, so the two 300 ms limits add up to at most 600 ms
        // before the sub text appears.
        tvSubContent.showHighlighted(data.text?.content_sub, data.text?.subHighlights)
    }

    /** The sender's line is the text, the receiver's the sub text. */
    private suspend fun TextView?.luckGiftItemView(data: ApiGiftBulletinBean, tvReceive: TextView?) =
        operationItemView(data, tvReceive)

    /** Fetches the next bulletin; with none, or on a failed fetch, asks again in 5 s. */
    private class FetchBulletinTask(private val view: PublicScreenView) : Runnable {
        // Each non-null bulletin goes to updateBulletin, which posts this task again, so the task
        // keeps itself going until connected turns false.
        override fun run() {
            MethodTrace.enter(6903)
            // Success without data, failure and error all retry through scheduleDismiss(5000L),
            // which still posts only while connected.
            val job = request(GiftApi::class.java, { getBulletin() },
                onSuccess = {
                    MethodTrace.enter(6627)
                    val bean = it.data
                    if (bean != null) {
                        view.updateBulletin(bean)
                    } else {
                        view.scheduleDismiss(5000L)
                    }
                    MethodTrace.exit(6627)
                },
                onFailure = {
                    MethodTrace.enter(6772)
                    AppLog.errorLine("获取公屏数据失败：$it")
                    view.scheduleDismiss(5000L)
                    MethodTrace.exit(6772)
                },
                onError = {
                    MethodTrace.enter(6953)
                    AppLog.errorLine("获取公屏数据失败：$it")
                    view.scheduleDismiss(5000L)
                    MethodTrace.exit(6953)
                }
            )
            // The request job is tied to the view through attachNodeHost.
            job.attachNodeHost(view)
            MethodTrace.exit(6903)
        }
    }

    companion object

}
