/*
 * Runs a three-page voice card flow: a script page plays a scenario's background media and
 * accompaniment, a recording page captures the voice, and a preview page plays the recording mixed
 * with the accompaniment before publishing. The pages are children 0, 1 and 2 of voice_navigator,
 * and the lifecycle and button handlers branch on displayedChild. ScriptViewModel sends scripts to
 * onScriptArrival, RecordAudio callbacks fill RecordViewModel, and tryDisplayPreview then moves to
 * the preview or back to the script page. Preview playback runs on a dedicated HandlerThread
 * through one shared FastVideoEditor, which compileVoice also uses to mix audio before uploadVoice
 * hands the result to recordModel.
 */
package com.galleza.soulmatch.voice

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.Script
import com.galleza.soulmatch.voice.model.ScriptViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.soulmatch.voice.track.DownloadAccompanyTrack
import com.galleza.soulmatch.voice.track.RecordClickTrack
import com.galleza.soulmatch.voice.track.ScriptPresentTrack
import com.galleza.soulmatch.voice.track.UploadVoiceTrack
import com.galleza.soulmatch.voice.track.VoiceCreateErrorTrack
import com.galleza.soulmatch.voice.widget.AdjustVolumeDialog
import com.galleza.soulmatch.voice.widget.ListenableViewFlipper
import com.galleza.soulmatch.voice.widget.SelectScriptDialog
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.DialogUtils
import com.galleza.windmoon.DownloadNetUtil
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LinkStateManager
import com.galleza.windmoon.LiveDataHelper
import com.galleza.windmoon.Logger
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.RecordAudio
import com.galleza.windmoon.RecordListener
import com.galleza.windmoon.DialogStateCallback
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.TrackReporter
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ValueObserver
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.installAccessibilityClick
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.VideoEffect
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.meishe.FastVideoEditor
import com.opensource.svgaplayer.SVGAParser
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_voice.*
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceCardCreateActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra read by readCanCancel; when it is absent, cancelling is allowed.
         */
        private const val KEY_CAN_CANCEL = "can_cancel"

        private const val SVGA_WAVE_PATH = "home/home_avatar_wave.svga"

        private const val RECORD_REQUEST_CODE = 1

        /**
         * Limits in seconds. tryDisplayPreview rejects recordings shorter than 6,
         * updateRecordingProgress stops the recorder at 15, and both values set the scale of the
         * progress button.
         */
        private const val RECORD_MIN_TIME = 6f
        private const val RECORD_MAX_TIME = 15f
    }

    /**
     * Set when a recording stops while the page is paused. onResume on page 1 uses it and then
     * clears it.
     */
    internal var pendingPreview = false
    /**
     * Volatile because playVoice reads it on the worker thread while the lifecycle callbacks write
     * it on the main thread.
     */
    @Volatile
    private var isResumed = false
    /**
     * Created lazily by playVoiceAsync and shared by preview playback, volume changes and
     * compileVoice. While it is null, compileVoice skips mixing and passes on the raw recording
     * path.
     */
    private var editor: FastVideoEditor? = null

    /**
     * Starts the activity with the can_cancel extra. JvmOverloads gives Java callers a
     * one-argument constructor that defaults canCancel to true.
     */
    class Builder @JvmOverloads constructor(
            private val context: Context,
            private val canCancel: Boolean = true
    ) {
        fun show() {
            val intent = Intent(context, VoiceCardCreateActivity::class.java)
            intent.putExtra(KEY_CAN_CANCEL, canCancel)
            context.startActivity(intent)
        }
    }

    internal val recordModel by lazy(RecordModelInitializer(this))
    /**
     * The first access registers onScriptArrival as the observer, so the scriptModel.script() call
     * at the end of onCreate both creates the model and wires the observer before a script is
     * requested.
     */
    internal val scriptModel by lazy {
        ViewModelHelper.of(this).get(ScriptViewModel::class.java).apply {
            data.observe(this@VoiceCardCreateActivity, ValueObserver<Script> {
                onScriptArrival(it)
            })
        }
    }

    /**
     * Prepared here only if RECORD_AUDIO is already granted; otherwise startRecording prepares it
     * on demand. A failed prepare is reported and shown as a toast instead of being thrown.
     */
    internal val recorder by lazy {
        RecordAudio(object : RecordListener {
            override fun onRecordStart(path: String) {
                Logger.info("VoiceCardCreateActivity.onRecordStart():$path")
            }

            override fun onRecordProgress(path: String, duration: Float) {
                // Each progress tick updates the UI and enforces the 15-second cutoff.
                updateRecordingProgress(duration)
            }

            override fun onRecordStop(path: String, duration: Float) {
                Logger.info("VoiceCardCreateActivity.onRecordStop():$path, $duration")
                // The record is stored first because tryDisplayPreview reads its path and duration
                // from recordModel.
                recordModel.addRecord(path, duration)
                // The preview can only be shown while the page is in the foreground.
                if (isResumed) {
                    tryDisplayPreview()
                } else {
                    pendingPreview = true
                }
            }
        }).apply {
            if (PermissionHelper.checkSelfPermission(this@VoiceCardCreateActivity, Manifest.permission.RECORD_AUDIO) == 0) {
                try {
                    prepare()
                } catch (e: Exception) {
                    CrashReport.postCatchedException(Exception("录制声卡错误", e))
                    ToastUtils.show("录音功能不能正确启动，请退出重试")
                }
            }
        }
    }
    internal val selectDialog by lazy {
        SelectScriptDialog(this, object : DialogStateCallback {
            // State 0 from the select dialog stops the background playback.
            override fun onSelect(state: Int) {
                if (state == 0) {
                    script_background.stopPlayback()
                }
            }
        })
    }

    private var canCancel = true

    /**
     * The thread starts on first access. workerHandler posts to its looper, and onDestroy clears
     * the handler before quitting the thread.
     */
    private val workerThread by lazy { HandlerThread("voice").apply { start() } }
    internal val workerHandler by lazy { Handler(workerThread.looper) }
    /**
     * Reports a tracking event for a successful or failed accompany download. Null states, and
     * states that are neither success nor failure, report nothing. It is attached only while
     * compileVoice downloads and is removed when that download completes.
     */
    private val downloadObserver by lazy {
        ValueObserver<DownloadNetUtil.DownloadState> { download ->
            download ?: return@ValueObserver
            if (download.isSuccess()) {
                Logger.info("VoiceCardCreateActivity.download ${download.url} success")
                // The background id falls back to "0" when the script has no background.
                TrackReporter.report(DownloadAccompanyTrack(script_id = "${scriptModel.id()}",
                        background_id = scriptModel.background()?.id?.toString() ?: 0.toString()))
            } else if (download.isFailed()) {
                Logger.info("VoiceCardCreateActivity.download ${download.url} error.${download.error}")
                TrackReporter.report(VoiceCreateErrorTrack(script_id = "${scriptModel.id()}",
                        background_id = scriptModel.background()?.id?.toString() ?: 0.toString(),
                        error = "[DOWNLOAD]${download.error}"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)

        // SDK logging and the editor context are set up here and torn down at the end of
        // onDestroy.
        VideoManager.startSDKLog()
        FastVideoEditor.initContext(this, null);

        setContentView(R.layout.activity_voice)

        readCanCancel()

        voice_back.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Keeps the top margin at least as large as the status bar height, because the status
            // bar is transparent (see isStatusBarColorTransparent).
            lp.topMargin = max(AppUtils.getStatusBarHeight(this@VoiceCardCreateActivity), lp.topMargin)
        }
        if (canCancel) {
            voice_back.apply {
                visibility = View.VISIBLE
                installAccessibilityClick()
                setOnClickListener {
                    finish()
                }
            }
        } else {
            // INVISIBLE keeps the button's layout space. No click listener is set, so
            // onBackPressed's performClick does nothing and the page cannot be left by back.
            voice_back.apply { visibility = View.INVISIBLE }
        }

        prepareAvatar()

        voice_navigator.addOnChildChangeListener(object : ListenableViewFlipper.OnChildChangeListener {

            override fun onChildChanged(index: Int) {
                // Page 2 shows the avatar with its wave instead of the scenario text. Leaving the
                // preview resets the volume pair to DEFAULT_VOLUME, so every new preview starts at
                // the default mix.
                if (index == 2) {
                    voice_scenario.visibility = View.GONE
                    voice_avatar.visibility = View.VISIBLE
                    voice_avatar.startWave()
                } else {
                    voice_scenario.visibility = View.VISIBLE
                    voice_avatar.visibility = View.GONE
                    voice_avatar.stopWave()
                }
                if (index != 2) {
                    scriptModel.volume.value = scriptModel.DEFAULT_VOLUME
                }
            }
        })

        voice_record_btn.installAccessibilityClick()
        voice_record_btn.setOnClickListener {
            // Without the permission, it requests RECORD_AUDIO; onRequestPermissionsResult starts
            // recording once it is granted.
            if (PermissionHelper.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == 0) {
                startRecording()
            } else {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_REQUEST_CODE)
            }
        }

        voice_select_btn.installAccessibilityClick()
        voice_select_btn.setOnClickListener {
            selectDialog.show()
        }

        voice_random_btn.installAccessibilityClick()
        voice_random_btn.setOnClickListener {
            // Requests another script; the result arrives through the scriptModel observer in
            // onScriptArrival.
            scriptModel.script()
        }

        voice_recording_btn.setupProgressbarInTime(RECORD_MIN_TIME, RECORD_MAX_TIME)

        voice_recording_btn.installAccessibilityClick()
        voice_recording_btn.setOnClickListener {
            // Stopping the recorder leads to onRecordStop, which stores the record and tries the
            // preview.
            recorder.stopRecording()
        }

        voice_back_record.installAccessibilityClick()
        voice_back_record.setOnClickListener {
            showGiveUpDialog()
        }

        voice_change_background.installAccessibilityClick()
        voice_change_background.setOnClickListener { applyBackground(it) }

        val adjustVolumeDialog = AdjustVolumeDialog(this)
        // Pair.first is the voice volume and Pair.second the accompaniment volume. They are
        // applied to the editor only once one exists.
        scriptModel.volume.observe(this, ValueObserver<Pair<Float, Float>> {
            if (it != null) {
                resetEditorVolume(it.first, it.second)
            }
        })
        voice_change_volume.installAccessibilityClick()
        voice_change_volume.setOnClickListener {
            adjustVolumeDialog.show()
        }
        voice_publish.installAccessibilityClick()
        voice_publish.setOnClickListener {
            uploadVoice()
        }

        scriptModel.script()
    }

    internal fun applyBackground(view: View) {
        // Switches the background and restarts playback. On pages 0 and 1 the accompany plays
        // along with it; on the preview, useLocal is false, so the background plays with an empty
        // accompany while the editor plays the BGM.
        scriptModel.background(true)
        showScript(scriptModel.data.value, restart = true, useLocal = voice_navigator.displayedChild < 2)
    }

    private fun playVoice(record: String, accompany: String) {
        Logger.info("VoiceCardCreateActivity.playVoice, record=$record, accompany=$accompany")
        if (record.isBlank()) {
            return
        }

        // Both volumes default to 1 when no pair has been set yet.
        val volume = scriptModel.volume.value ?: 1f to 1f
        // Runs on the "voice" worker thread through playVoiceAsync. The editor is created once, on
        // the main thread in playVoiceAsync, and reused by later previews and by compileVoice.
        if (editor == null) {
            editor = FastVideoEditor(this)
        }
        val audio = FileUtils.getFilesFile(this@VoiceCardCreateActivity, "fake_video_cover.png")
        // The audio timeline is built from an image path in the app files directory and the single
        // recorded file.
        editor?.createAudioTimeline(voice_surface, audio.absolutePath, arrayOf(record))
        editor?.setAudioVolume(volume.first)
        try {
            editor?.addBGM(accompany, 0)
            editor?.setBGVolume(volume.second)
        } catch (ex: Exception) {
            CrashReport.postCatchedException(Exception("合入BGM错误", ex))
        }
        editor?.setPlayBackListener(object : FastVideoEditor.PlayBackListener {
            override fun onPlayBackFinished() {
                Logger.info("VoiceCardCreateActivity.onPlayBackFinished()")
                // Playing again from 0 on finish makes the preview loop.
                getEditor()?.playAudio(0L)
            }

            override fun onPlayBackProcess(process: Long) {
                if (process <= 0) {
                    Logger.info("VoiceCardCreateActivity.onPlayBackProcess():${process / 1000_000f}")
                }
            }
        })
        // When paused, nothing plays; onResume on page 2 calls playAudio instead.
        if (isResumed) {
            editor?.playAudio()
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        when (voice_navigator.displayedChild) {
            0 -> scriptModel.data.value?.apply { showScript(this, restart = false) }
            1 -> {
                // A recording that stopped while paused is handled now, in the foreground.
                if (pendingPreview) {
                    tryDisplayPreview()
                }
                pendingPreview = false
            }
            2 -> {
                // On the preview, the background restarts with no accompany and the editor resumes
                // the mixed audio.
                scriptModel.data.value?.apply { showScript(this, restart = false, useLocal = false) }
                editor?.playAudio()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // On page 1, isResumed is already false when stopRecording runs, so a resulting
        // onRecordStop defers the preview through pendingPreview. The released recorder is
        // prepared again by the next startRecording.
        when (voice_navigator.displayedChild) {
            0 -> script_background.stopPlayback()
            1 -> {
                recorder.stopRecording()
                recorder.release()
            }
            2 -> {
                script_background.stopPlayback()
                editor?.stop()
            }
        }
    }

    private fun readCanCancel() {
        val extra = intent
        canCancel = extra.getBooleanExtra(KEY_CAN_CANCEL, true)
    }

    internal fun resetUserState() {
        UserRepository.instance.refresh()
    }

    override fun onBackPressed() {
        // performClick returns a non-null Boolean, so the fallback to super runs only when
        // voice_back is null.
        voice_back?.performClick() ?: super.onBackPressed()
    }

    private fun prepareAvatar() {
        voice_avatar.visibility = View.GONE
        // Fills the avatar from the current user's repository data; a missing user leaves it
        // unchanged.
        LiveDataHelper.observe(UserRepository.getInstance(UserManager.ins().uid), this, ValueObserver<UserModelWrapper> {
            it?.user?.apply {
                voice_avatar.setAvatar(portrait, gender)
                voice_avatar.setInfo(nick, birth, gender)
                voice_avatar.setLocation(location)
            }
        })

        // Parses the wave animation asynchronously. If the preview started waving before parsing
        // finished, the wave restarts with the parsed animation; a parse error is only logged.
        SVGAParser.kM.kM()
                .`K0$XI`(SVGA_WAVE_PATH, object : SVGAParser.handleMessage {

                    override fun K0(videoItem: SVGAVideoEntity) {
                        Logger.info("VoiceCardCreateActivity.prepareAvatarWithSVGA() parse avatar_wave.svga done!")
                        voice_avatar.setWaveSvga(videoItem)
                        if (voice_avatar.isWaving()) {
                            voice_avatar.startWave()
                        }
                    }

                    override fun K0() {
                        Logger.info("VoiceCardCreateActivity.prepareAvatarWithSVGA() parse avatar_wave.svga error!")
                    }
                })
    }

    internal fun startRecording() {
        // Recording is skipped when LinkStateManager.linkCheck() is false or a one-to-one video
        // link activity is launching.
        if (!LinkStateManager.linkCheck() || VideoLinkOne2OneActivity.isLaunching()) {
            return
        }

        // An incoming invite ends the current recording.
        val page = WeakReference(this)
        // The callback holds only a weak reference and skips a destroyed activity. Clicking the
        // recording button stops the recording.
        LinkStateManager.receiveInviteCallBack = {
            page.get()?.takeIf { !it.isDestroyed }?.voice_recording_btn?.performClick()
        }

        val script = scriptModel.data.value
        // During recording the background restarts without accompany (useLocal = false).
        showScript(script, true, false)

        updateRecordingProgress(0f)

        // A millisecond timestamp makes the name unique, e.g. voice_1700000000000.wav.
        // compileVoice relies on the .wav suffix to derive its output names.
        val audio = FileUtils.getCacheFile(this@VoiceCardCreateActivity, "${"voice_"}${System.currentTimeMillis()}.wav")
        val recordFileName = audio.absolutePath
        // Re-prepares after onPause released the recorder, or when permission was granted after
        // the lazy recorder skipped prepare.
        if (!recorder.isPrepared()) {
            recorder.prepare()
        }
        recorder.startRecording(recordFileName)

        voice_navigator.showNext()

        TrackReporter.report(RecordClickTrack(script_id = "${scriptModel.id()}",
                background_id = scriptModel.background()?.id?.toString() ?: 0.toString()))
    }

    private fun onScriptArrival(data: Script?) {
        Logger.info("VoiceCardCreateActivity.onScriptArrival():script=${AppUtils.classTag(data)}")
        // A null script is ignored and the current page stays as it is.
        data ?: return

        voice_scenario.text = data.scenario
        showScript(data)
        AndroidSchedulers.mainThread().createWorker().schedule { }

        // Downloads the accompany into a files-directory entry named by the script id. A non-blank
        // result is stored in data.local on the io thread, so later showScript and
        // tryDisplayPreview calls prefer the local file.
        val dir = FileUtils.getFilesFile(this, data.id.toString())
        DownloadNetUtil.download(dir.absolutePath, url = data.accompany)
                .observeOn(Schedulers.io())
                .doOnNext { info ->
                    if (!info.isNullOrBlank()) {
                        data.local = info
                    }
                }
                .subscribe(DefaultSubscriber("Download accompany error.${data.accompany}"))

        // Tracks the script with its first background's id.
        TrackReporter.report(ScriptPresentTrack(script_id = data.id.toString(),
                background_id = data.backgrounds[0].id.toString()))
    }

    /**
     * Restart stops playback even when data is null. Accompany is data.local, then data.accompany
     * when useLocal is true, and an empty string otherwise. Type 1 backgrounds play bg.url as the
     * third argument with an empty first one, type 2 play bg.url first and bg.cover third, and any
     * other type plays nothing.
     */
    internal fun showScript(data: Script?, restart: Boolean = false, useLocal: Boolean = true) {
        Logger.info("VoiceCardCreateActivity.playWithScript():restart=$restart, script=${AppUtils.classTag(data)}")
        if (restart) {
            script_background.stopPlayback()
        }

        data ?: return
        val bg = data.getBackground() ?: return

        val accompany = if (useLocal) (data.local ?: data.accompany) else ""

        when (bg.type) {
            1 -> script_background.play("", accompany, bg.url)
            2 -> script_background.play(bg.url, accompany, bg.cover)
        }
    }

    private fun showGiveUpDialog() {
        // Not cancelable. Giving up stops the editor without releasing it, clears the recorded
        // data, jumps straight to page 0 and restarts the script with its accompany.
        IkAlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("是否放弃当前作品?")
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .setPositiveButton(resources.getString(R.string.give_up)) { dialog, _ ->
                    stopVoice()
                    recordModel.resetUserData()
                    voice_navigator.displayedChild = 0
                    DialogUtils.dismissSafely(dialog as Dialog)
                    showScript(scriptModel.data.value, true)
                }
                .show()
    }

    private fun updateRecordingProgress(duration: Float) {
        voice_recording_duration_max.text = "$RECORD_MAX_TIME"
        // Shown with one decimal in the default locale and clamped to the maximum, e.g. 15.3 is
        // displayed as "15.0".
        voice_recording_duration.text = String.format(Locale.getDefault(), "%.1f", min(duration, RECORD_MAX_TIME))
        voice_recording_btn.setProgressInTime(duration)
        // At 15 seconds or more the recorder stops, which leads to onRecordStop.
        if (duration >= RECORD_MAX_TIME) {
            recorder.stopRecording()
        }
    }

    private fun tryDisplayPreview() {
        Logger.info("VoiceCardCreateActivity.tryDisplayPreview():${recordModel.duration()}. ${recordModel.path()}")
        // Without a script nothing happens and the page stays on recording.
        val script = scriptModel.data.value ?: return
        // Two checks: the duration stored in the model in seconds, then the file's own duration
        // compared with RECORD_MIN_TIME * 1000 = 6000. A model value of 6.2 with a file reading of
        // 5800 is still rejected. Both failures clear the record and return to page 0.
        if (recordModel.duration() < RECORD_MIN_TIME) {
            ToastUtils.show("录音不能低于${RECORD_MIN_TIME}秒哦")
            recordModel.resetUserData()
            voice_navigator.showPrevious()
        } else {
            val recordPath = recordModel.path()
            val real = (VideoEffect.getVideoDuration(recordPath)).toInt()
            Logger.info("VoiceCardCreateActivity.tryDisplayPreview():real = $real")
            if (real >= RECORD_MIN_TIME * 1000) {
                // Page 1 moves to page 2 while playback is set up on the worker thread.
                playVoiceAsync(recordPath, script.local ?: script.accompany)
                voice_navigator.showNext()
            } else {
                ToastUtils.show("录音不能低于${RECORD_MIN_TIME}秒哦")
                recordModel.resetUserData()
                voice_navigator.showPrevious()
            }
        }
        // After either branch, page 0 restarts with the accompany and page 2 without it.
        showScript(script, restart = true, useLocal = voice_navigator.displayedChild < 2)
    }

    /**
     * Lets the playback listener and compileVoice's callable read the current editor.
     */
    fun getEditor(): FastVideoEditor? {
        return editor
    }

    internal fun playVoiceAsync(record: String, accompany: String) {
        Logger.info("VoiceCardCreateActivity.playVoiceAsync, record=$record, accompany=$accompany")
        // The editor is created on the calling thread; playVoice then runs on the "voice" worker
        // through a Scheduler built from workerHandler.post.
        if (editor == null) {
            editor = FastVideoEditor(this)
        }
        Observable.just(record to accompany)
                .observeOn(Schedulers.from { workerHandler.post(it) })
                .doOnNext { (r, a) ->
                    playVoice(r, a)
                }
                .subscribe(DefaultSubscriber("VoiceCardCreateActivity.playVoiceAsync() error.$record, $accompany"))
    }

    /**
     * A plain stop keeps the editor for reuse; onDestroy passes release = true.
     */
    internal fun stopVoice(release: Boolean = false) {
        Logger.info("VoiceCardCreateActivity.stopVoice")
        editor?.stop()
        if (release) {
            editor?.release()
        }
    }

    private fun resetEditorVolume(volume: Float, bgVolume: Float) {
        Logger.info("VoiceCardCreateActivity.resetEditorVolume():$volume, $bgVolume")
        editor?.apply {
            setAudioVolume(volume)
            setBGVolume(bgVolume)
        }
    }

    /**
     * With an editor, /cache/voice_1.wav gives result voice_1.mp4 and audio voice_1.mp3. The
     * observer is removed before it is attached, so it is never registered twice. The accompany is
     * downloaded, then mixed with the local path, or with the remote URL when the download result
     * is blank. The mixer writes both outputs, the mp3 path is emitted and the mp4 is deleted.
     * Without an editor, the raw wav path is emitted.
     */
    private fun compileVoice(data: VoiceCard): Observable<String> {
        Logger.info("VoiceCardCreateActivity.compileVoiceWithAccompany")
        val source = data.voice
        return if (editor != null) {
            val result = source.replace(".wav", ".mp4")
            val audio = source.replace(".wav", ".mp3")
            val musicPath = FileUtils.getFilesFile(this, scriptModel.id().toString())

            DownloadNetUtil.apply {
                liveData.removeObserver(downloadObserver)
                liveData.observe(this@VoiceCardCreateActivity, downloadObserver)
            }
            AndroidSchedulers.mainThread().createWorker().schedule { }

            DownloadNetUtil.download(musicPath.absolutePath, url = data.accompany).doOnCompleted {
                Logger.info("VoiceCardCreateActivity.downloadAccompany.doOnCompleted()")
                DownloadNetUtil.liveData.removeObserver(downloadObserver)
            }.concatMap { info ->
                // Mix the recorded voice with the accompany, falling back to the remote accompany.
                Observable.fromCallable {
                    val bgm = if (!info.isNullOrBlank()) info else data.accompany
                    getEditor()?.mixAudio(source, bgm, result, audio)
                    audio
                }
            }.doOnNext {
                File(result).delete()
            }
        } else {
            Observable.just(source)
        }
    }

    internal fun uploadVoice() {
        Logger.info("VoiceCardCreateActivity.uploadVoiceWithAccompany")
        val voiceId = scriptModel.id()
        val voicePath = recordModel.path()
        // Everything is read up front, so the card keeps these values even if the script changes
        // during the upload. A missing background becomes id 0.
        val bgId = scriptModel.background()?.id ?: 0
        val duration = recordModel.duration()
        val accompany = scriptModel.accompany()

        AndroidSchedulers.mainThread().createWorker().schedule { }

        // Clears the progress arguments held on the shared PROCESS status before a new publish.
        RecordViewModel.Status.PROCESS.apply {
            arg1 = 0
            arg2 = 0
        }

        val data = VoiceCard(voiceId, bgId, accompany, voicePath, duration, RecordViewModel.Status.START)
        // START is posted before compiling begins, so observers see the publish begin.
        recordModel.publish.postValue(data)

        // The compiled path is uploaded. A stream error posts FAILED, and a null result changes
        // nothing.
        recordModel.watch(compileVoice(data).concatMap { path ->
            recordModel.upload(data, path)
        }.doOnError {
            Logger.info("VoiceCardCreateActivity.onError():${it.message}")
            data.status = RecordViewModel.Status.FAILED
            recordModel.publish.postValue(data)
        }.doOnNext {
            Logger.info("VoiceCardCreateActivity.done!")
            it ?: return@doOnNext
            if (it.isSuccess) {
                TrackReporter.report(UploadVoiceTrack(script_id = scriptModel.id().toString(),
                        background_id = scriptModel.background()?.id?.toString() ?: 0.toString(),
                        url = it.uploadedUrl()))

                // The card's voice switches from the local path to the uploaded URL before
                // recordModel.create uses it.
                data.voice = it.uploadedUrl()
                recordModel.publish.postValue(data)

                recordModel.create(data)
            } else {
                ToastUtils.show("网络不稳定，请重试")
                data.status = RecordViewModel.Status.FAILED
                recordModel.publish.postValue(data)
            }
        }.subscribe(DefaultSubscriber("Publish voice card error.")))
    }

    override fun onDestroy() {
        Logger.info("VoiceCardCreateActivity.onDestroy")
        super.onDestroy()
        // Teardown order: release the editor before closing the FastVideoEditor context, and drop
        // pending worker tasks before quitting the thread so none runs afterwards.
        if (selectDialog.isAdded) {
            selectDialog.dismissAllowingStateLoss()
        }
        stopVoice(true)
        script_background.stopPlayback()
        recorder.release()
        voice_avatar.resetWave()
        workerHandler.removeCallbacksAndMessages(null)
        workerThread.quitSafely()
        FastVideoEditor.closeContext()
        VideoManager.stopSDKLog()
    }

    /**
     * Only the RECORD_AUDIO entry is handled, and the method returns without calling super. Denial
     * shows a toast; a grant starts recording at once. Other request codes go to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            RECORD_REQUEST_CODE -> {
                permissions.forEachIndexed { i, p ->
                    if (Manifest.permission.RECORD_AUDIO == p) {
                        if (grantResults[i] != 0) {
                            ToastUtils.show(getString(R.string.please_open_voice_require_permission))
                        } else {
                            startRecording()
                        }
                        return
                    }
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
