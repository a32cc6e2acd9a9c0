/*
 * Runs a video player's start, pause, stop, resume and cached playback on its own HandlerThread
 * instead of the caller's thread. Each public control call becomes a Message. handleMessage runs
 * it under a class-wide lock and records progress in an atomic state code. sendIfNoMessage drops a
 * request when one of the same kind is already queued, or once the player is stopped or released.
 * release instead runs directly on the calling thread: it clears pending messages, stops and
 * releases the parent player, detaches its listeners and quits the thread.
 */
package com.galleza.soulmatch.player

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import com.galleza.windmoon.Logger
import com.galleza.windmoon.UrlFixer
import com.wellara.tracker.override.TrackVideoPlayer
import com.quavatro.meelivevideo.VideoPlayer
import java.util.concurrent.atomic.AtomicInteger

/**
 * 异步线程的播放器
 */
class AsyncVideoPlayer(context: Context) : TrackVideoPlayer(context), Handler.Callback {



    /**
     * The thread starts the first time thread or handler is used.
     */
    val thread: HandlerThread by lazy {
        HandlerThread("AsyncVideoPlayer-Thread").apply {
            start()
        }
    }
    /**
     * The codes are ordered, so a check such as >= STATE_STOP means stopped or released.
     */
    val state: AtomicInteger by lazy { AtomicInteger(STATE_IDLE) }

    val handler: Handler by lazy {
        Handler(thread.looper, this)
    }

    companion object {

        private const val STATE_IDLE = 0
        private const val STATE_START = 1
        private const val STATE_PAUSE = 2
        private const val STATE_STOP = 3
        private const val STATE_RELEASED = 4

        private const val MSG_START = 1
        private const val MSG_PLAY_CACHE = 2
        private const val MSG_PAUSE = 3
        private const val MSG_STOP = 4
        private const val MSG_RESUME = 6

        private const val KEY_VID = "key_vid"
        private const val KEY_PATH = "key_path"

        /**
         * 创建一个视频播放器实例
         */
        @JvmStatic
        fun create(context: Context): AsyncVideoPlayer {
            return AsyncVideoPlayer(context)
        }
    }

    /**
     * State is checked before and again inside the lock, because release on another thread may
     * finish while this message waits for it. A null message returns false.
     */
    override fun handleMessage(msg: Message?): Boolean {
        val what = msg?.what ?: return false
        if (state.get() >= STATE_RELEASED) {
            // 播放器已经释放了，直接返回
            return true
        }
        // The lock is the VideoPlayer class object, so this work is serialized against release and
        // against every other instance that locks the same class.
        synchronized(VideoPlayer::class.java) {
            if (state.get() >= STATE_RELEASED) {
                return true
            }
            when (what) {
                MSG_START -> {
                    super.start()
                    state.set(STATE_START)
                }
                MSG_PAUSE -> {
                    ijkMediaPlayer?.pause()
                    state.set(STATE_PAUSE)
                }
                MSG_STOP -> {
                    // The parent stop runs only if the player has not stopped yet. Its exceptions
                    // are swallowed, and the state becomes STOP either way.
                    if (state.get() < STATE_STOP) {
                        if (ijkMediaPlayer != null) {
                            try {
                                super.stop()
                            } catch (e: Exception) {
                                // 忽略停止时的异常
                            }
                        }
                    }
                    state.set(STATE_STOP)
                }
                MSG_PLAY_CACHE -> {
                    val vid: String? = msg.data.getString(KEY_VID)
                    val path: String? = msg.data.getString(KEY_PATH)
                    // When either string is null or blank, the message is consumed with no
                    // playback.
                    if (!vid.isNullOrBlank() && !path.isNullOrBlank()) {
                        super.playCache(vid, path)
                    }
                }
                MSG_RESUME -> {
                    // Resume restarts the underlying player without touching state, so after pause
                    // then resume the state still reads PAUSE.
                    ijkMediaPlayer?.start()
                }
            }
            Unit
        }
        return true
    }

    override fun start() {
        // This returns before super.start runs. A second start while one is still queued is
        // dropped.
        sendMessage2(MSG_START)
    }

    override fun pause() {
        sendMessage2(MSG_PAUSE)
    }

    override fun stop() {
        sendMessage2(MSG_STOP)
    }

    /**
     * If a cache request is already pending, this one is dropped even when its vid and path
     * differ, so the first queued pair wins.
     */
    override fun playCache(vid: String?, path: String?) {
        val msg = Message.obtain(handler, MSG_PLAY_CACHE)
        msg.data = Bundle().apply {
            putString(KEY_VID, vid)
            putString(KEY_PATH, path)
        }
        sendIfNoMessage(msg)
    }

    fun resume() {
        sendMessage2(MSG_RESUME)
    }

    override fun release() {
        // Unlike the other controls, this runs on the caller's thread and holds the same lock as
        // handleMessage.
        synchronized(VideoPlayer::class.java) {
            if (state.get() >= STATE_RELEASED) {
                // 播放器已经释放了，直接返回
                return
            }
            // Emptying the queue first means that no start, pause or playCache queued earlier runs
            // after release.
            handler.removeCallbacksAndMessages(null)
            if (state.get() < STATE_STOP) {
                if (ijkMediaPlayer != null) {
                    try {
                        super.stop()
                    } catch (e: Exception) {
                        // 忽略停止时的异常
                    }
                }
                state.set(STATE_STOP)
            }
            super.setDisplay(null as Surface?)
            // RELEASED is set before super.release, so the player counts as released even if that
            // call throws.
            state.set(STATE_RELEASED)
            // A local copy is taken before super.release so the listeners can still be detached
            // from this same instance afterward.
            val ijkMediaPlayer = ijkMediaPlayer
            try {
                super.release()
            } catch (e: Exception) {
                // 忽略释放时的异常
            }
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setOnInkeMessageListener(null)
                ijkMediaPlayer.setOnErrorListener(null)
                ijkMediaPlayer.setOnCompletionListener(null)
                ijkMediaPlayer.setOnNativeInvokeListener(null)
                ijkMediaPlayer.setOnMediaCodecSelectListener(null)
            }
            thread.quitSafely()
        }
    }

    /**
     * No shown caller passes needRemoveIfHas, so repeated requests of one type collapse into the
     * first.
     */
    private fun sendMessage2(type: Int, needRemoveIfHas: Boolean = false) {
        val msg = Message.obtain(handler, type)
        sendIfNoMessage(msg, needRemoveIfHas)
    }

    private fun sendIfNoMessage(message: Message, needRemoveIfHas: Boolean = false) {
        // 播放器线程已经退出，不再发送消息
        if (thread.threadId <= 0) return
        // 播放器已经停止了，不再发送消息
        if (state.get() >= STATE_STOP) return

        try {
            // Duplicates are matched only by what. For example, pause called twice before the
            // thread runs queues one MSG_PAUSE. With needRemoveIfHas, the old message is replaced
            // and the new one jumps to the front.
            if (!handler.hasMessages(message.what)) {
                if (needRemoveIfHas) {
                    handler.sendMessageAtFrontOfQueue(message)
                } else {
                    handler.sendMessage(message)
                }
            } else {
                if (needRemoveIfHas) {
                    handler.removeMessages(message.what)
                    handler.sendMessageAtFrontOfQueue(message)
                }
            }
        } catch (e: Exception) {
            // A failure to post is logged and not rethrown to the caller.
            Logger.error("AsyncVideoPlayer.sendIfNoMessage():${e.message}")
        }
    }

    override fun setStreamUrl(streamUrl: String?, isOrientVertical: Boolean) {
        // A non-null URL goes through UrlFixer.normalizeUrl first, and null is passed through
        // unchanged.
        super.setStreamUrl(streamUrl?.let { UrlFixer.normalizeUrl(it) }, isOrientVertical)
    }
}
