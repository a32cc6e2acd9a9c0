/*
 * Plays one looping video stream on a TextureRenderView through a small state machine: the public
 * play, pause and stop calls delegate to the current PlaybackState, which starts a fresh
 * VideoPlayer, resumes the existing one, waits for the surface, or ignores the call. The shared
 * fields url, textureView and player hold what the states act on, and each state writes the next
 * state into state. The surface listener drives the wait-to-play and pause transitions, while
 * player callbacks feed onVideoEvent and onError, which invoke the caller's listeners. release
 * frees the view and player but leaves state unchanged.
 */
package com.galleza.windmoon

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.galleza.soulmatch.custom.TextureRenderView
import com.quavatro.meelivevideo.VideoPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer

class VideoPlaybackController {
    /**
     * Runs before all property initializers below; the matching trace exit is in the second init
     * block, at the end of construction.
     */
    init {
        MethodTrace.enter(10066)
    }

    private var player: VideoPlayer? = null
    private var textureView: TextureRenderView? = null

    private var onPrepared: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null
    private var onEnded: (() -> Unit)? = null
    private var onStop: (() -> Unit)? = null
    private var onStart: (() -> Unit)? = null

    fun setOnPrepared(listener: (() -> Unit)?) {
        onPrepared = listener
    }

    fun setOnError(listener: (() -> Unit)?) {
        onError = listener
    }

    fun setOnEnded(listener: (() -> Unit)?) {
        onEnded = listener
    }

    /** Called each time playback starts or resumes. */
    fun setOnStart(listener: (() -> Unit)?) {
        onStart = listener
    }

    fun getOnStop(): (() -> Unit)? = onStop

    fun setOnStop(listener: (() -> Unit)?) {
        onStop = listener
    }

    /**
     * force only matters in pause state, where it makes a matching url and view restart from the
     * beginning instead of resuming; every other state ignores it.
     */
    fun play(url: String?, view: TextureRenderView?, force: Boolean = false) {
        MethodTrace.enter(10047)
        if (state == pauseState) {
            pauseState.playWith(url, view, force)
        } else {
            // 播放/等待播放/停止/销毁状态
            state.play(url, view)
        }
        MethodTrace.exit(10047)
    }

    fun isPaused(): Boolean {
        MethodTrace.enter(10049)
        val status = state == pauseState
        MethodTrace.exit(10049)
        return status
    }

    fun pause() {
        MethodTrace.enter(10050)
        state.pause()
        MethodTrace.exit(10050)
    }

    fun stop() {
        MethodTrace.enter(10051)
        state.stop()
        MethodTrace.exit(10051)
    }

    /**
     * Listeners are detached before each release so no late callback reaches this controller.
     * state stays as it was, but the empty url makes canPlay false, so a start attempt falls back
     * to stopState until a new url and view are given.
     */
    fun release() {
        MethodTrace.enter(10053)
        textureView?.also {
            it.setSurfaceTextureListener(null)
            it.releaseSurface()
            textureView = null
        }
        player?.also {
            it.setVideoRotationChangedEventListener(null)
            it.setVideoSizeChangedListener(null)
            it.setEventListener(null)
            it.ijkMediaPlayer?.setOnErrorListener(null)
            it.release()
            player = null
        }
        url = ""
        MethodTrace.exit(10053)
    }

    // region：一些小的回调放里面挺好~
    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            MethodTrace.enter(10016)
            // do nothing
            MethodTrace.exit(10016)
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            MethodTrace.enter(10018)
            // do nothing
            MethodTrace.exit(10018)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself; onStop runs
        // before the pause, so the state has not changed yet when it is called.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            MethodTrace.enter(10021)
            Logger.info("textureViewDestroy")
            onStop?.invoke()
            state.pause()
            MethodTrace.exit(10021)
            return true
        }

        // This is where WaitPlayState moves on: startPlayback returned waitPlayState because the
        // view had no surface, and once it appears state.play() reruns startPlayback with the
        // stored url and view.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            MethodTrace.enter(10023)
            Logger.info(LogFormatter.format("textureViewAvailable playStateWaitPlay: ${state == waitPlayState} urlIsBlank: ${url.isNotBlank()}"))
            textureView?.releaseSurface()
            if (state == waitPlayState && url.isNotBlank()) {
                // 主动调状态，保证切换的正确性
                state.play()
            }
            MethodTrace.exit(10023)
        }
    }

    private fun setRotation(rotation: Int) {
        MethodTrace.enter(10054)
        textureView?.setVideoRotation(rotation)
        MethodTrace.exit(10054)
    }

    private fun setVideoSize(width: Int, height: Int) {
        MethodTrace.enter(10057)
        textureView?.setVideoSize(width, height)
        MethodTrace.exit(10057)
    }

    private fun onVideoEvent(event: Int) {
        MethodTrace.enter(10061)
        Logger.info(LogFormatter.format("onVideoEvent event: $event"))
        when (event) {
            // Only these four codes reach listeners; every other event is only logged.
            6, 16 -> onPrepared?.invoke()
            602, 603 -> onEnded?.invoke()
        }
        MethodTrace.exit(10061)
    }

    /**
     * From play or wait-play state this moves to pauseState before the listener runs; in stop,
     * pause or destroy state the pause call leaves the state as it is.
     */
    private fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        MethodTrace.enter(10062)
        state.pause()
        onError?.invoke()
        MethodTrace.exit(10062)
        return true
    }

    /**
     * Unhooks the previous view so its surface events no longer reach this controller; the new
     * view's surface is not checked here, as startPlayback checks isAvailable later.
     */
    private fun bindTextureView(view: TextureRenderView) {
        MethodTrace.enter(10064)
        textureView?.also {
            it.setSurfaceTextureListener(null)
            it.releaseSurface()
        }
        view.surfaceTextureListener = surfaceListener
        textureView = view
        MethodTrace.exit(10064)
    }
    // endregion

    // region：播放状态管理
    private val playState = PlayState()
    private val waitPlayState = WaitPlayState()
    private val pauseState = PauseState()
    private val stopState = StopState()
    private val destroyState = DestroyState()

    /**
     * Must be declared after stopState, because Kotlin runs property initializers top to bottom;
     * the controller starts in stop state.
     */
    private var state: PlaybackState = stopState

    /**
     * Empty means no video; canPlay requires a non-blank url.
     */
    private var url: String = ""

    init {
        // The download-info listener only logs both URLs.
        VideoPlayer.setCacheDownloadInfoListener { backUrl, orgUrl ->
            MethodTrace.enter(10063)
            Logger.info(LogFormatter.format("缓存下载完成 arg: $backUrl, arg1: $orgUrl"))
            MethodTrace.exit(10063)
        }
        MethodTrace.exit(10066)
    }

    /**
     * 播放状态的基类
     */
    private abstract inner class PlaybackState {

        /**
         * 播放
         * @param url 视频播放的url，如果不为空的话，必须要是新的或者null
         * @param textureRenderView 播放视频的控件，为空则不更新
         */
        abstract fun play(url: String? = null, textureRenderView: TextureRenderView? = null)

        abstract fun stop()

        abstract fun pause()

        /**
         * 开始播放当前的视频
         */
        protected fun startPlayback(): PlaybackState {
            // Order of checks: a missing url or view gives stopState, and a view without a surface
            // gives waitPlayState for onSurfaceTextureAvailable to resume; only after both pass is
            // the old player replaced.
            if (!canPlay()) {
                return stopState
            }
            if (textureView?.isAvailable != true) {
                Logger.info(LogFormatter.format("textureView is not available change to waitPlay"))
                return waitPlayState
            }
            // The previous player is unhooked before release so its late callbacks cannot reach
            // this controller; the field keeps pointing at it until the new player is assigned
            // below.
            player?.also {
                it.setVideoRotationChangedEventListener(null)
                it.setVideoSizeChangedListener(null)
                it.setEventListener(null)
                it.ijkMediaPlayer?.setOnErrorListener(null)
                it.release()
            }

            val videoPlayer = createVideoPlayer(AppContext.application)
            videoPlayer.setVideoRotationChangedEventListener {
                setRotation(it)
            }
            videoPlayer.setVideoSizeChangedListener { width, height ->
                setVideoSize(width, height)
            }
            videoPlayer.setEventListener {
                onVideoEvent(it)
            }
            videoPlayer.setLoopPlay(true)
            videoPlayer.ijkMediaPlayer.setOnErrorListener { mp, what, extra ->
                onError(mp, what, extra)
            }

            // 设置预加载
            videoPlayer.setPlayerCachePreload(CachePaths.bgCacheDir(),50 * 1024 * 1024)
            videoPlayer.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD)
            videoPlayer.setStreamUrl(url, false)
            // The !! cannot fail here, since the isAvailable check above already required a
            // non-null textureView.
            videoPlayer.setDisplay(textureView!!.surface)
            videoPlayer.start()
            // playCache is keyed by md5Hex(url), the same hash CachePaths uses for file names. It
            // runs only while the cache cleaner reports it is not finished.
            if ( !CacheCleaner.getInstance().isFinished) {
                videoPlayer.playCache(CachePaths.md5Hex(url), url)
            }

            // player is set before onStart, so the listener can already pause or stop this player.
            player = videoPlayer
            onStart?.invoke()
            return playState
        }

        /**
         * 恢复播放当前的视频
         */
        protected fun resumePlayback(): PlaybackState {
            // Same guards as startPlayback, but the existing player is reused; if player is null
            // it still returns playState without starting anything or calling onStart.
            if (!canPlay()) {
                return stopState
            }
            if (textureView?.isAvailable != true) {
                Logger.info(LogFormatter.format("textureView is not available change to waitPlay"))
                return waitPlayState
            }
            if (player == null) {
                Logger.info(LogFormatter.format("resumePlay videoPlayer is null"))
            }
            player?.also {
                it.start()
                onStart?.invoke()
            }
            return playState
        }

        /**
         * 暂停当前播放的视频
         */
        protected fun pauseVideo() {
            if (player == null) {
                Logger.info(LogFormatter.format("pauseVideo videoPlayer is null"))
            }
            player?.also {
                it.pause()
            }
        }

        /**
         * 停止当前播放的视频
         */
        protected fun stopVideo() {
            // Tears down the view and player and clears the prepared, error and ended listeners
            // but keeps onStart and onStop; it ends in destroyState unless the caller sets another
            // state afterwards.
            if (player == null) {
                Logger.info(LogFormatter.format("stopVideo videoPlayer is null"))
            }
            textureView?.also {
                it.setSurfaceTextureListener(null)
                it.releaseSurface()
                textureView = null
            }
            player?.also {
                it.setVideoRotationChangedEventListener(null)
                it.setVideoSizeChangedListener(null)
                it.setEventListener(null)
                it.ijkMediaPlayer?.setOnErrorListener(null)
                it.release()
            }

            onPrepared = null
            onError = null
            onEnded = null
            state = destroyState
        }

        private fun canPlay(): Boolean {
            return url.isNotBlank() && textureView != null
        }
    }

    /**
     * 播放状态的实现类: 播放
     */
    private open inner class PlayState : PlaybackState() {
        override fun play(url: String?, textureRenderView: TextureRenderView?) {
            MethodTrace.enter(10000)
            // A blank url is ignored in play state, so play(null, view) cannot switch views while
            // playing.
            if (url.isNullOrBlank()) {
                MethodTrace.exit(10000)
                return
            }
            if (url == this@VideoPlaybackController.url && this@VideoPlaybackController.textureView == textureRenderView) {
                // 当前正常播放的，不需要更新
                MethodTrace.exit(10000)
                return
            }
            // A null view keeps the current one. Example: play("a", null) while playing "a" on
            // view V matches the url but not the view (null != V), so "a" restarts from the start
            // on V.
            if (textureRenderView != null) {
                this@VideoPlaybackController.bindTextureView(textureRenderView)
            }
            this@VideoPlaybackController.url = url
            Logger.info(LogFormatter.format("action: playFromStart, state: play"))
            state = startPlayback()
            MethodTrace.exit(10000)
        }

        override fun pause() {
            MethodTrace.enter(10002)
            Logger.info(LogFormatter.format("action: pause, state: play"))
            pauseVideo()
            state = pauseState
            MethodTrace.exit(10002)
        }

        override fun stop() {
            MethodTrace.enter(10004)
            Logger.info(LogFormatter.format("action: stop, state: play"))
            // stopVideo leaves state as destroyState, so after a stop from play state every later
            // play, pause and stop only logs.
            stopVideo()
            MethodTrace.exit(10004)
        }
    }

    /**
     * 播放状态的实现类: 暂停
     */
    private inner class PauseState : PlaybackState() {
        override fun play(url: String?, textureRenderView: TextureRenderView?) {
            MethodTrace.enter(10040)
            playWith(url, textureRenderView, false)
            MethodTrace.exit(10040)
        }

        fun playWith(url: String?, textureRenderView: TextureRenderView?, force: Boolean) {
            MethodTrace.enter(10043)
            // Resuming needs an exact match of both url and view, and no force. Example:
            // play(null, null) while paused on "a" fails the url match, keeps "a" and the current
            // view, and restarts "a" from the beginning.
            state = if (url == this@VideoPlaybackController.url && textureRenderView == this@VideoPlaybackController.textureView && !force) {
                Logger.info(LogFormatter.format("action: resumePlay, state: pause"))
                resumePlayback()
            } else {
                if (textureRenderView != null) {
                    this@VideoPlaybackController.bindTextureView(textureRenderView)
                }
                if (!url.isNullOrBlank()) {
                    this@VideoPlaybackController.url = url
                }
                Logger.info(LogFormatter.format("action: playFromStart, state: pause"))
                startPlayback()
            }
            MethodTrace.exit(10043)
        }

        override fun pause() {
            MethodTrace.enter(10045)
            Logger.info(LogFormatter.format("action: pause, state: pause"))
            MethodTrace.exit(10045)
        }

        override fun stop() {
            MethodTrace.enter(10046)
            Logger.info(LogFormatter.format("action: stop, state: pause"))
            stopVideo()
            // Replaces the destroyState set by stopVideo, so after a stop from pause state the
            // controller can be played again with a new url and view.
            state = stopState
            MethodTrace.exit(10046)
        }
    }

    /**
     * 播放状态的实现类: 停止(初始状态)
     */
    private inner class StopState : PlaybackState() {

        /**
         * Unlike play state, a blank url or null view here keeps the stored value instead of
         * returning; startPlayback then falls back to stopState if either is still missing.
         */
        override fun play(url: String?, textureRenderView: TextureRenderView?) {
            MethodTrace.enter(10007)
            if (!url.isNullOrBlank()) {
                this@VideoPlaybackController.url = url
            }
            if (textureRenderView != null) {
                this@VideoPlaybackController.bindTextureView(textureRenderView)
            }
            state = startPlayback()
            MethodTrace.exit(10007)
        }

        override fun pause() {
            MethodTrace.enter(10008)
            Logger.info(LogFormatter.format("action: pause, state: stop"))
            MethodTrace.exit(10008)
        }

        override fun stop() {
            MethodTrace.enter(10009)
            Logger.info(LogFormatter.format("action: stop, state: stop"))
            MethodTrace.exit(10009)
        }
    }

    /**
     * 播放状态的实现类: 等待播放
     */
    private inner class WaitPlayState : PlayState() {

        /**
         * pause and stop are inherited from PlayState; play ignores its arguments and retries
         * startPlayback with the stored url and view.
         */
        override fun play(url: String?, textureRenderView: TextureRenderView?) {
            MethodTrace.enter(10025)
            state = startPlayback()
            MethodTrace.exit(10025)
        }
    }

    /**
     * 播放状态的实现类: 销毁状态
     */
    private inner class DestroyState : PlaybackState() {

        /**
         * No method of this class moves state out of destroyState; play, pause and stop here only
         * log.
         */
        override fun play(url: String?, textureRenderView: TextureRenderView?) {
            MethodTrace.enter(10019)
            Logger.info(LogFormatter.format("action: play, state: destroy"))
            MethodTrace.exit(10019)
        }

        override fun pause() {
            MethodTrace.enter(10020)
            Logger.info(LogFormatter.format("action: pause, state: destroy"))
            MethodTrace.exit(10020)
        }

        override fun stop() {
            MethodTrace.enter(10022)
            Logger.info(LogFormatter.format("action: stop, state: destroy"))
            MethodTrace.exit(10022)
        }
    }
    // endregion
}
