/*
 * Keeps a queue of gifts and plays them one at a time on the spine view or the video view, so
 * animations never overlap. playGift adds a gift to the queue inside a main-scope coroutine, then
 * starts playback when nothing is playing. startPlay takes the head of the queue and hands it to
 * the matching view. When a view reports completion, its listener calls startPlay again, so the
 * chain runs until the queue is empty and stopPlay clears the playing flag. The queue and the
 * per-priority counters are changed only inside MainScope coroutines.
 */
package com.galleza.windmoon

import android.media.MediaPlayer
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.view.SpineControlView
import com.galleza.soulmatch.view.VideoGiftControlView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 礼物播放控制器
 */
class GiftPlayController(
    private val spineView: SpineControlView,
    private val videoGiftView: VideoGiftControlView
) {
    /**
     * Both completion listeners call startPlay, so the end of one animation starts the next queued
     * gift.
     */
    init {
        MethodTrace.enter(21090)
        spineView.completeLis = {
            MethodTrace.enter(20482)
            startPlay()
            MethodTrace.exit(20482)
        }
        videoGiftView.completeLis = MediaPlayer.OnCompletionListener {
            MethodTrace.enter(20478)
            startPlay()
            MethodTrace.exit(20478)
        }
        MethodTrace.exit(21090)
    }

    /**
     * Set to true by startPlay and to false by stopPlay; playGift reads it to decide whether to
     * start the chain.
     */
    var playing: Boolean = false
        private set
    private val playQueue = mutableListOf<GiftBean>()
    /**
     * Counts of queued gifts per priority index; the counts summed up to a priority give where a
     * gift of that priority goes.
     */
    private val priorityCounts = IntArray(2) { 0 } // 各优先级计数

    /**
     * 入队
     */
    fun playGift(bean: GiftBean) {
        MethodTrace.enter(20497)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay gift: $bean"))
        MainScope().launch {
            MethodTrace.enter(20472)
            // The gift is queued before its download is awaited, so it keeps its place even if the
            // download is slow.
            insertGift(bean, bean.priority())
            GiftResourceManager.ensureGiftDownloaded(bean.giftResId)
            // Starts playback only when idle; otherwise the completion listeners reach this gift
            // later.
            if (!playing) {
                startPlay()
            }
            MethodTrace.exit(20472)
        }
        MethodTrace.exit(20497)
    }

    private fun GiftBean.priority(): Int {
        MethodTrace.enter(20498)
        // determinePlayType always returns NORMAL, so this is always 0.
        val ordinal = determinePlayType().ordinal
        MethodTrace.exit(20498)
        return ordinal
    }


    /**
     * 清空礼物播放队列
     */
    fun clearQueue() {
        MethodTrace.enter(21050)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay cleanQueue"))
        // Clears the list but leaves priorityCounts as they are; release resets both.
        MainScope().launch {
            MethodTrace.enter(20500)
            playQueue.clear()
            MethodTrace.exit(20500)
        }
        MethodTrace.exit(21050)
    }

    /**
     * 释放礼物播放队列
     */
    fun release() {
        MethodTrace.enter(21053)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay release"))
        stopPlay()
        MainScope().launch {
            MethodTrace.enter(20485)
            // Resets both counters and the queue together, unlike clearQueue.
            priorityCounts[0] = 0
            priorityCounts[1] = 0
            playQueue.clear()
            MethodTrace.exit(20485)
        }
        spineView.releaseSpine()
        videoGiftView.release()
        MethodTrace.exit(21053)
    }


    /**
     * 开始播放
     */
    private fun startPlay() {
        MethodTrace.enter(21055)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay startPlay"))
        // The flag is set before the coroutine runs, so a playGift made meanwhile does not start a
        // second chain.
        playing = true
        MainScope().launch {
            MethodTrace.enter(20508)
            // An empty queue ends the chain here; this is the only place startPlay itself clears
            // the flag.
            if (playQueue.isEmpty()) {
                stopPlay()
                MethodTrace.exit(20508)
                return@launch
            }
            val gift = dequeueNextGift()
            AppLog.info(LogFormatter.formatLogMessage("giftPlay playGift gift: $gift"))
            when (gift.determinePlayType()) {
                GiftPlayType.NORMAL -> {
                    if (gift.isVideoGift()) {
                        playVideoGift(gift)
                    } else if (gift.isSpineGift()) {
                        playSpineGift(gift)
                    } else {
                        AppLog.errorLine(LogFormatter.formatLogMessage("giftPlay unsupported gift type"))
                        // An unplayable gift is skipped by moving straight on to the next one.
                        startPlay()
                    }
                }

                else -> {
                }
            }
            MethodTrace.exit(20508)
        }
        MethodTrace.exit(21055)
    }

    /**
     * 播放视频礼物
     */
    suspend fun playVideoGift(gift: GiftBean) {
        MethodTrace.enter(21063)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay playVideoGift start"))
        // Waits at most 10000 ms for the file; a timeout or a missing file gives null, and the
        // gift is skipped via startPlay.
        val mediaPath = withTimeoutOrNull(10000) {

            GiftResourceManager.getGiftFile(gift.giftResId)
        }?.absolutePath
        AppLog.info(LogFormatter.formatLogMessage("mediaPath: $mediaPath"))
        if (!mediaPath.isNullOrBlank()) {
            videoGiftView.setMp4Path(mediaPath)
        } else {
            startPlay()
        }
        MethodTrace.exit(21063)
    }

    /**
     * 播放 Spine 礼物
     */
    suspend fun playSpineGift(gift: GiftBean) {
        MethodTrace.enter(21069)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay playSpineGift start"))

        // Uses the same 10000 ms limit and the same skip-on-failure path as playVideoGift.
        val mediaPath = withTimeoutOrNull(10000) {
            GiftResourceManager.getGiftFile(gift.giftResId)
        }?.absolutePath
        AppLog.info(LogFormatter.formatLogMessage("mediaPath: $mediaPath"))
        if (!mediaPath.isNullOrBlank()) {
            spineView.loadSpine(mediaPath)
        } else {
            startPlay()
        }
        MethodTrace.exit(21069)
    }


    /**
     * 优先级排队策略
     */
    private fun GiftBean.determinePlayType(): GiftPlayType {
        MethodTrace.enter(21071)
        id
        val result = GiftPlayType.NORMAL
        MethodTrace.exit(21071)
        return result
    }

    private fun insertGift(gift: GiftBean, priority: Int) {
        MethodTrace.enter(21076)
        // 计算插入位置（按优先级从高到低、相同优先级按时间顺序）
        val insertPosition = priorityCounts
            .take(priority + 1)
            .sum()

        // With priority 0 the position is priorityCounts[0]; for example, counts [2,0] with two
        // queued gifts give position 2, an append. When clearQueue has emptied the list without
        // resetting the counts, the position exceeds the size, and the gift is appended and
        // counted under index 1.
        if (insertPosition > playQueue.size) {
            playQueue.add(gift)
            priorityCounts[1]++
        } else {
            playQueue.add(insertPosition, gift)
            priorityCounts[priority]++
        }

        MethodTrace.exit(21076)
    }


    /**
     * Requires a non-empty queue, which startPlay checks before calling.
     */
    private fun dequeueNextGift(): GiftBean {
        MethodTrace.enter(21085)
        val gift = playQueue[0]
        // A gift with num greater than 1 stays at the head and only loses one from num. For
        // example, num 3 plays three times before it is removed.
        if (gift.num <= 1) {
            // The head belongs to the first priority that has a nonzero count, so that counter is
            // the one decremented.
            val index = priorityCounts.withIndex().first { it.value > 0 }.index
            priorityCounts[index]--
            playQueue.removeAt(0)
        }  else {
            gift.num--
        }
        MethodTrace.exit(21085)
        return gift
    }


    /**
     * 停止播放
     */
    fun stopPlay() {
        MethodTrace.enter(21086)
        AppLog.info(LogFormatter.formatLogMessage("giftPlay stopPlay"))
        // Only clears the flag; it does not stop the animation already running on a view.
        playing = false
        MethodTrace.exit(21086)
    }

}

/** How a queued gift is played; every gift plays the normal way (its video or spine effect). */
enum class GiftPlayType {
    NORMAL
}
