/*
 * Turns press-and-hold on a voice button into a voice recording saved in a per-session cache
 * folder. Touch down starts the recorder, dragging upward past a threshold marks the take as
 * canceled, and lifting or canceling the touch stops it. The recorder reports back through the
 * inner callback, which shows and updates the guide layer and then tells the listener whether the
 * take finished or was canceled. The isRecording flag, changed only inside synchronized blocks,
 * pairs each start with one stop and is mirrored into VoiceRecordState.recording.
 */
package com.galleza.windmoon

import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.view.VoiceGuideLayer
import java.io.File

class VoiceRecordHelper(
    sessionId: Int,
    recordStateListener: RecordStateListener,
    voiceLayerGroup: ViewGroup,
    private val voiceButton: View,
    private val checkPermission: (Boolean) -> Boolean = ::noCheckPermission
) {
    private val layerGroup: ViewGroup
    private val recorder: VoiceRecorder
    private val fileDir: File
    // Upward swipe distance beyond which releasing cancels the recording
    private val maxLength: Int
    private var isCanceling: Boolean = false
    private var isRecording: Boolean = false
    private val guideLayer: VoiceGuideLayer
    private var startY: Float = 0f
    val listener: RecordStateListener

    init {
        TraceLog.enter(17239);
        this.layerGroup = voiceLayerGroup;
        this.listener = recordStateListener;
        this.recorder = VoiceRecorder(RecordCallback());
        // The cache subfolder is named by the session, for example "/42/" for sessionId 42, so
        // each session's recordings stay apart.
        this.fileDir = FileUtils.getCacheFile(AppContextHolder.getContext(), File.separator + sessionId + File.separator);
        // 60 dp converted to pixels, for example 180 px on a 3x density screen.
        this.maxLength = dpToPx(60);
        if (!this.fileDir.exists()) {
            this.fileDir.mkdirs();
        }
        this.guideLayer = VoiceGuideLayer(voiceLayerGroup.context);
        // 60 * 1000 ms matches the 60 second auto-stop in onRecordStartWithLevel.
        this.guideLayer.setMaxVoiceLength(60 * 1000L);
        this.guideLayer.setBackgroundResource(R.color.base_background);
        voiceButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val view = v;
                TraceLog.enter(17250);
                val action = event.action
                Log.d("MessageVoiceButton", "onTouchEvent: action=" + action);
                // The literal 0 equals MotionEvent.ACTION_DOWN. Pointer actions for extra fingers
                // fall to the else branch.
                when (action) {
                    MotionEvent.ACTION_UP -> {
                        onTouchUp();
                        view.setPressed(false);
                    }
                    0 -> {
                        view.setPressed(true);
                        onTouchDown(event);
                    }
                    MotionEvent.ACTION_MOVE -> {
                        onTouchMove(event);
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        onTouchUp();
                        view.setPressed(false);
                    }
                    else -> {
                        // Do nothing.
                    }
                }

                // Every event is consumed, so the button keeps receiving the move and up events of
                // the gesture.
                val handled = true
                TraceLog.exit(17250);
                return handled;
            }
        });
        TraceLog.exit(17239);
    }

    private fun generateFileName(): String {
        TraceLog.enter(17224);
        // The file name hashes the start time in milliseconds and appends ".voc".
        val md5 = HashUtil.md5Of(System.currentTimeMillis().toString() + "") + ".voc"
        TraceLog.exit(17224)
        return md5
    }

    private fun buildFilePath(): String {
        TraceLog.enter(17226);
        val absolutePath = File(fileDir, generateFileName()).getAbsolutePath()
        TraceLog.exit(17226)
        return absolutePath
    }

    private fun startRecordingOnDown(event: MotionEvent) {
        TraceLog.enter(17228);
        // A recording starts only when linkCheck passes and ensureNotLinking returns false. The
        // listener hears onRecordStart before the permission check in startRecorder runs.
        if (LinkChecker.linkCheck()) {
            if (!VideoLinkOne2OneActivity.ensureNotLinking()) {
                listener.onRecordStart()
                this.startY = event.getY()
                // Each new press clears any cancel state left by the previous gesture.
                this.isCanceling = false
                startRecorder()
            }
        }
        TraceLog.exit(17228)
    }

    private fun onTouchMoveInternal(event: MotionEvent) {
        TraceLog.enter(17230);
        // Y grows downward, so an upward drag makes startY minus y positive. With startY 500 and
        // maxLength 180, y 400 gives 100 (not canceling) and y 300 gives 200 (canceling). The
        // value is recomputed on every move, so dragging back down clears it.
        val canceling = this.startY - event.getY() > this.maxLength.toFloat()
        setCanceling(canceling)
        TraceLog.exit(17230)
    }

    private fun onTouchUpInternal() {
        TraceLog.enter(17231)
        synchronized(this) {
            Logger.info("PVoiceRecord.actionUp():$isRecording")
            stopRecorder()
        }
        TraceLog.exit(17231)
    }

    private fun startRecorder() {
        TraceLog.enter(17232)
        synchronized(this) {
            Logger.info("PVoiceRecord.startRecorder():$isRecording")
            // A repeated down while already recording does nothing.
            if (!isRecording) {
                if (checkPermission(true)) {
                    // The recorder is reset only when it is idle.
                    if (!recorder.isRecording()) {
                        recorder.reset()
                    }
                    // The flag is set before startRecording, so a second start cannot slip in.
                    isRecording = true
                    VoiceRecordState.recording = true
                    recorder.startRecording(buildFilePath())
                }
            }
        }
        TraceLog.exit(17232)
    }

    private fun stopRecorder() {
        TraceLog.enter(17233)
        synchronized(this) {
            Logger.info("PVoiceRecord.stopRecorder():$isRecording")
            // Stopping twice is harmless: a later up, cancel or auto-stop finds isRecording false
            // and skips the recorder.
            if (isRecording) {
                recorder.stopRecording()
                isRecording = false
                VoiceRecordState.recording = false
            }
        }
        TraceLog.exit(17233)
    }

    private fun setCanceling(canceling: Boolean) {
        TraceLog.enter(17234);
        this.isCanceling = canceling
        this.guideLayer.setIsCanceling(canceling)
        TraceLog.exit(17234)
    }

    public fun cancel() {
        TraceLog.enter(17235)
        synchronized(this) {
            // Stops the take first, then discards it through cancelRecording.
            stopRecorder()
            release()
        }
        TraceLog.exit(17235)
    }

    public fun release() {
        TraceLog.enter(17236)
        synchronized(this) {
            Logger.info("PVoiceRecord.release():$isRecording")
            recorder.cancelRecording()
        }
        TraceLog.exit(17236)
    }

    /** A disabled button takes no touches, so no recording starts. */
    fun setEnabled(enabled: Boolean) {
        voiceButton.isEnabled = enabled
    }

    interface RecordStateListener {
        fun onRecordStart()

        fun onRecordFinish(path: String, duration: Float)

        fun onRecordCancel()
    }

    private inner class RecordCallback() : RecorderCallback {

        /**
         * Despite its name, this receives the finished file and its length in seconds. For
         * example, 0.6 shows a toast and reports a cancel, while 3.2 reports a finish unless the
         * last move left isCanceling set.
         */
        override fun onRecordLevel(path: String, duration: Float) {
            TraceLog.enter(17229)
            guideLayer.removeFromGroup()
            // Recordings shorter than one second are discarded
            if (duration < 1) {
                ToastHelper.postToast(AppContextHolder.getString(R.string.chat_audio_record_short))
                listener.onRecordCancel()
            } else if (!isCanceling) {
                listener.onRecordFinish(path, duration)
            } else {
                listener.onRecordCancel()
            }
            TraceLog.exit(17229)
        }

        override fun onRecordStart(path: String) {
            TraceLog.enter(17225)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width layer pinned to the
            // bottom of the group.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            layoutParams.gravity = Gravity.BOTTOM
            guideLayer.addToGroup(this@VoiceRecordHelper.layerGroup, layoutParams)
            guideLayer.updateTime(0)
            TraceLog.exit(17225)
        }

        override fun onRecordStartWithLevel(path: String, level: Float) {
            TraceLog.enter(17227);
            // The level is truncated, for example 59.8 becomes 59. It drives both the time display
            // and the limit check below.
            val i = level.toInt()
            // Stop automatically at the 60 second limit
            if (i >= 60) {
                // This goes through stopRecorder, so the later touch-up finds nothing left to
                // stop.
                stopRecording()
            }
            guideLayer.updateTime(i)
            TraceLog.exit(17227)
        }
    }

    private fun onTouchDown(event: MotionEvent) {
        TraceLog.enter(17243);
        startRecordingOnDown(event);
        TraceLog.exit(17243)
    }

    private fun onTouchMove(event: MotionEvent) {
        TraceLog.enter(17244);
        onTouchMoveInternal(event);
        TraceLog.exit(17244)
    }

    private fun onTouchUp() {
        TraceLog.enter(17245);
        onTouchUpInternal();
        TraceLog.exit(17245)
    }

    /**
     * Public entry for stopping from outside the touch flow, with the same guarded stop.
     */
    fun stopRecording() {
        TraceLog.enter(17241)
        stopRecorder()
        TraceLog.exit(17241)
    }
}
