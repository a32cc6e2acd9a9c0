/*
 * Shows a bottom dialog where the user records a voice clip, listens to it, and uploads it as a
 * chat-up voice. VoiceRecorder reports to RecordListener. When a recording finishes, the record
 * area is swapped for an edit area, and its play, retry and finish buttons act on the recorded
 * file. Playback uses a lazily created AudioPlayer. Upload first sends the file through
 * UploadType.VOICE, then registers the returned URL through VoiceApiService, calls needRefresh
 * with true and closes. Two tip texts load into copyWritingLive, and onDestroyView releases the
 * player and recorder and deletes the pending file.
 */
package com.galleza.soulmatch

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.http.ApiChatUpVoiceAddParam
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.EnableScrollView
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.AudioPlayer
import com.galleza.windmoon.DrawableClickListener
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.LogUtil
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ValueObserver
import com.galleza.windmoon.VoiceApiService
import com.galleza.windmoon.VoiceRecordState
import com.galleza.windmoon.VoiceRecordHelper as VoiceRecorder
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.engine
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getData
import com.galleza.windmoon.getErrorMsg
import com.galleza.windmoon.hideSafely
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchIo
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.uiScope
import com.quavatro.meelivevideo.VideoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

/**
 * needRefresh is kept as onChange and is invoked only with true, after the server accepts the
 * uploaded voice.
 */
class RecordDateVoiceDialog(
    fragmentActivity: FragmentActivity,
    needRefresh: (Boolean) -> Unit
) : BottomBaseDialog(fragmentActivity) {

    /**
     * Held as a Lazy rather than by delegation so onDestroyView can check isInitialized and avoid
     * creating a player only to release it.
     */
    private val playerLazy = lazy {
        AudioPlayer().apply {
            setEventListener(object : VideoEvent.EventListener {
                override fun onVideoEvent(eventCode: Int) {
                    // event 19 puts the play button back to its idle icon
                    if (eventCode == 19) {
                        // view is null once the dialog view is destroyed, so a late event then
                        // changes nothing.
                        view?.findViewById<ImageView>(R.id.voiceDateRecordPlayBtn)
                            ?.setImageResource(R.mipmap.ic_date_voice_record_play)
                    }
                }
            })
        }
    }

    /**
     * Assigned in initVoiceRecord from onViewCreated, and the record callbacks and onDestroyView
     * call release on it, so those paths rely on onViewCreated having run first.
     */
    private lateinit var pVoiceRecord: VoiceRecorder
    val copyWritingLive = LiveValue<List<String>>()
    /**
     * Guards loadCopyWriting so repeated taps on the notice drawable do not start overlapping
     * requests; onComplete clears it whether the call succeeds or fails.
     */
    private var copyWritingLoading = false

    val onChange: (Boolean) -> Unit = needRefresh

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_add_date_voice, parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initVoiceRecord(view)
        // Bound to viewLifecycleOwner so tip updates stop reaching the observer after the view is
        // destroyed.
        copyWritingLive.observe(viewLifecycleOwner, CopyWritingObserver(view))

        // Tapping the drawable on the notice text reloads the tips, and the call below does the
        // first load when the view appears.
        DrawableClickListener(view.findViewById<TextView>(R.id.tvGetVoiceDateNotice)) { _, _ ->
            loadCopyWriting()
        }
        loadCopyWriting()

        view.findViewById<ImageView>(R.id.btnClose).apply {
            installAccessibilityClick()
            setOnClickListener {
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    dismiss()
                }.attachNodeHost(it)
            }
        }
    }

    private fun initVoiceRecord(view: View) {
        val uid = UserManager.ins().uid
        // hasRecordPermission is passed as a callback so the recorder can check RECORD_AUDIO and,
        // when asked, request it.
        pVoiceRecord = VoiceRecorder(
            uid,
            RecordListener(),
            view.findViewById(R.id.voiceDateRecordArea),
            view.findViewById(R.id.voiceDateRecordBtn),
            this::hasRecordPermission
        )
    }

    /**
     * Path of the last finished recording; it stays empty until the first finish, and
     * onDestroyView deletes the file only when it is not blank.
     */
    private var pendingPath = ""

    inner class RecordListener : VoiceRecorder.RecordStateListener {
        /**
         * The scroll view is locked while recording and unlocked again on finish or on cancel.
         */
        override fun onRecordStart() {
            LogUtil.info("onStartRecord()".formatLogMessage())
            view?.findViewById<EnableScrollView>(R.id.dateUtilScrollView)
                ?.setScrollAble(false)
        }

        override fun onRecordFinish(path: String, duration: Float) {
            LogUtil.info("onFinishRecord(): $duration, $path".formatLogMessage())
            view?.findViewById<EnableScrollView>(R.id.dateUtilScrollView)
                ?.setScrollAble(true)

            view?.apply {
                findViewById<FrameLayout>(R.id.voiceDateRecordArea)?.visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.voiceDateRecordEditArea)?.visibility = View.VISIBLE
            }

            // The play and retry listeners read pendingPath when clicked instead of capturing
            // path, so they always act on the latest recording.
            pendingPath = path
            view?.findViewById<ImageView>(R.id.voiceDateRecordPlayBtn)?.let { playBtn ->
                playBtn.installAccessibilityClick()
                playBtn.setOnClickListener {
                    if (it.shouldThrottle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        togglePlayback(pendingPath)
                    }.attachNodeHost(it)
                }
            }

            view?.findViewById<ImageView>(R.id.voiceDateRecordRetryBtn)?.let { retryBtn ->
                retryBtn.installAccessibilityClick()
                retryBtn.setOnClickListener {
                    if (it.shouldThrottle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        // Playback is stopped before the file it may be reading is deleted, then
                        // the record area is shown again in place of the edit area.
                        if (getPlayer().isPlaying()) getPlayer().stop()
                        FileUtils.deleteFile(pendingPath)
                        view?.apply {
                            findViewById<ConstraintLayout>(R.id.voiceDateRecordEditArea)?.visibility = View.INVISIBLE
                            findViewById<FrameLayout>(R.id.voiceDateRecordArea)?.visibility = View.VISIBLE
                        }
                    }.attachNodeHost(it)
                }
            }

            view?.findViewById<ImageView>(R.id.voiceDateRecordFinishBtn)?.let { finishBtn ->
                finishBtn.installAccessibilityClick()
                finishBtn.setOnClickListener {
                    if (it.shouldThrottle()) return@setOnClickListener
                    GlobalScope.launch(Dispatchers.Main) {
                        // Stopping here goes around togglePlayback, so the play icon has to be
                        // reset by hand.
                        if (getPlayer().isPlaying()) {
                            getPlayer().stop()
                            view?.findViewById<ImageView>(R.id.voiceDateRecordPlayBtn)
                                ?.setImageResource(R.mipmap.ic_date_voice_record_play)
                        }
                        // Uploads the path and duration captured by this callback, not
                        // pendingPath.
                        uploadDateVoice(path, duration)
                    }.attachNodeHost(it)
                }
            }

            pVoiceRecord.release()
        }

        override fun onRecordCancel() {
            LogUtil.info("onCancelRecord()".formatLogMessage())
            view?.findViewById<EnableScrollView>(R.id.dateUtilScrollView)
                ?.setScrollAble(true)

            pVoiceRecord.release()
            VoiceRecordState.isIdle()
        }
    }

    private fun getPlayer(): AudioPlayer {
        return playerLazy.value
    }

    /**
     * Toggles by player state. While playing it stops and shows the play icon. Otherwise, if the
     * loaded URL differs from path (for example on the first tap), it loads path and plays; if it
     * matches, it plays again. Both of those cases show the pause icon.
     */
    private fun togglePlayback(path: String) {
        if (getPlayer().isPlaying()) {
            getPlayer().stop()
            view?.findViewById<ImageView>(R.id.voiceDateRecordPlayBtn)
                ?.setImageResource(R.mipmap.ic_date_voice_record_play)
        } else {
            if (getPlayer().getUrl() != path) {
                if (getPlayer().isPlaying()) getPlayer().pause()
                getPlayer().setUrl(path)
                getPlayer().play(false)
            } else if (!getPlayer().isPlaying()) {
                getPlayer().play(false)
            }

            view?.findViewById<ImageView>(R.id.voiceDateRecordPlayBtn)
                ?.setImageResource(R.mipmap.ic_date_voice_record_pause)
        }
    }

    /**
     * Returns false when the dialog has no activity. When permission is missing it returns false
     * even after sending a request (request code 1), so the caller must try again once the user
     * grants it.
     */
    private fun hasRecordPermission(requestIfAbsent: Boolean): Boolean {
        val activity = activity ?: return false
        return if (PermissionHelper.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (requestIfAbsent) {
                PermissionRequester.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            }
            false
        } else true
    }

    /**
     * Shows a progress dialog, uploads the file on an I/O coroutine, then registers the URL with
     * the server. Each failure path posts a toast and hides the progress dialog.
     */
    private fun uploadDateVoice(path: String, duration: Float) {
        val act = requireActivity()
        val progressDialog = UploadProgressDialog(act).apply {
            show()
        }
        // percent is treated as a fraction: 0.456 gives 45.6, which rounds to 46, and anything
        // above 1.0 is capped at 100; the three other callback values are ignored.
        val onProgress = { _: Long, _: Long, percent: Float, _: Long ->
            progressDialog.setProgress((percent * 100).roundToInt().coerceAtMost(100))
        }
        launchIo {
            val result = UploadType.VOICE.uploadSync(path, onProgress)
            // A null result counts as a failed upload.
            val success = result?.isSuccess ?: false
            LogUtil.debug("sendDateVoice path: $path, success: $success".formatLogMessage())

            if (!success) {
                postToast("网络不稳定，请重试")
                // launchIo runs off the main thread, so hiding the dialog is posted to the main
                // dispatcher.
                uiScope.launch(Dispatchers.Main) {
                    progressDialog.hideSafely()
                }
                return@launchIo
            }

            // Duration is rounded to the nearest integer, so 4.6 is sent as 5. A blank server
            // error message falls back to the fixed toast text. onComplete hides the progress
            // dialog after either outcome.
            result?.url?.let { url ->
                engine(
                    VoiceApiService::class.java,
                    call = {
                        addChatUpVoice(
                            ApiChatUpVoiceAddParam(
                                url,
                                duration.roundToInt(),
                                "搭讪语音"
                            )
                        )
                    },
                    onSuccess = {
                        onChange.invoke(true)
                        postToast("上传成功，请耐心等待审核")
                        dismiss()
                    },
                    onError = {
                        postToast(it.getErrorMsg().takeIf { msg -> !msg.isNullOrBlank() }
                            ?: "网络原因，请稍后重试")
                    },
                    onComplete = {
                        progressDialog.hideSafely()
                    }
                )
            }
        }
    }

    /**
     * Binds tips only when the list has at least two entries. Extra entries are ignored, and a
     * null or shorter list leaves both texts as they were.
     */
    private class CopyWritingObserver(
        private val dialogView: View
    ) : ValueObserver<List<String>> {
        override fun onChanged(value: List<String>?) {
            bindCopyWriting(value)
        }

        private fun bindCopyWriting(it: List<String>?) {
            if (it != null && it.size >= 2) {
                dialogView.findViewById<TextView>(R.id.tvVoiceDateNoteOne).apply {
                    text = it[0]
                }
                dialogView.findViewById<TextView>(R.id.tvVoiceDateNoteTwo).apply {
                    text = it[1]
                }
            }
        }
    }

    /**
     * Public, so it can be triggered from outside as well as by the notice tap; a call made while
     * a request is running returns at once.
     */
    fun loadCopyWriting() {
        if (copyWritingLoading) return
        copyWritingLoading = true
        engine(
            VoiceApiService::class.java,
            call = { getAudioAppointmentCopywriting() },
            onSuccess = {
                it.getData()?.let { data ->
                    copyWritingLive.postValue(data.tips)
                }
            },
            onComplete = {
                copyWritingLoading = false
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player only if playback ever created it, then releases the recorder and
        // removes any recorded file left on disk.
        if (playerLazy.isInitialized()) getPlayer().release()
        pVoiceRecord.release()
        if (pendingPath.isNotBlank()) FileUtils.deleteFile(pendingPath)
    }

    /**
     * With outside clicks and user cancel both disabled, the dialog closes only through the close
     * button or after a successful upload.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false
    override fun isCancelableByUser(): Boolean = false
}
