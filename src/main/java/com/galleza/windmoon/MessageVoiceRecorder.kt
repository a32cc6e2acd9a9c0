/*
 * Turns press-and-hold on a button into voice recording. Pressing starts a recorder writing to a
 * new file in a per-user directory, sliding up past cancelThreshold marks the take as canceling,
 * and lifting stops it. Recorder callbacks show and update a guide layer, then report the take to
 * RecordStateListener as finished or too short. Start, stop, release and cancel share the
 * recording flag under one lock, and the canceling flag set during the gesture decides how the
 * take is reported.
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
import com.galleza.soulmatch.recordvoice.LuckyBallVoiceGuideLayer
import java.io.File

internal class MessageVoiceRecorder(userId: Int, val recordStateListener: RecordStateListener, private val voiceLayerGroup: ViewGroup, voiceButton: View, private val checkPermission: (Boolean) -> Boolean = ::noCheckPermission) {
    var enabled: Boolean = false

    private val cancelThreshold: Int
    private val recorder: VoiceRecorder//声音录制
    private val guideLayer: LuckyBallVoiceGuideLayer //声音管理器
    private var startY: Float = 0.toFloat()
    private var recording: Boolean = false
    /**
     * Set while the finger is above the cancel threshold or by cancel(), and read by onRecordLevel
     * to turn a finished take into onRecordTooShort.
     */
    private var canceling: Boolean = false

    private val fileDir: File

    /**
     * Computed anew on each read from the current time, so two reads in the same millisecond give
     * the same name.
     */
    private val fileName: String
        get() {
            MethodTrace.enter(24314)
            val string = HashUtils.md5Of(java.lang.Long.toString(System.currentTimeMillis()))+".voc"
            MethodTrace.exit(24314)
            return string
        }

    private fun getFilePath(): String //生成声音文件地址
    {
        MethodTrace.enter(24317)
        val s = java.io.File(fileDir, fileName).absolutePath
        MethodTrace.exit(24317)
        return s
    }

    private inner class RecordingCallbackAdapter : OnRecordingCallback {

        override fun onRecordStart(path: String) {
            MethodTrace.enter(24328)
            //添加声音管理器的view
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            layoutParams.gravity = Gravity.BOTTOM
            guideLayer.show(voiceLayerGroup, layoutParams)
            guideLayer.updateTime(0)
            MethodTrace.exit(24328)
        }

        override fun onRecordStartWithLevel(path: String, volume: Float) {
            MethodTrace.enter(24332)
            // The volume value is truncated and used as the elapsed count. Once it reaches 60 the
            // recorder is stopped, and the layer is still updated with that count.
            val duration = volume.toInt()
            if (duration >= 60) {
                stopRecorder()
            }
            // An active phone call or video link during recording cancels it and marks it as
            // canceling.
            if (!(CallStateManager.isIdle && !VideoLinkOne2OneActivity.isLinking)) {
                AppLogger.log("LuckyBallVoiceRecord -> Phone or Video Call came from in Recording")
                cancel()
            }
            guideLayer.updateTime(duration)
            MethodTrace.exit(24332)
        }

        override fun onRecordLevel(path: String, volume: Float) {
            MethodTrace.enter(24336)
            guideLayer.dismiss()
            // Under 3 reports too short, with a toast unless canceling. At 3 or more it reports
            // finished unless canceling, which also reports too short. For example, 2.5 gives too
            // short, and 4.2 while canceling gives too short.
            if (volume < 3) {
                if (!canceling) {
                    ToastUtils.postToast("录音时长不能低于3.0秒哦")
                }
                recordStateListener.onRecordTooShort()
            } else if (!canceling) {
                recordStateListener.onRecordFinished(path, volume)
            } else {
                recordStateListener.onRecordTooShort()
            }
            MethodTrace.exit(24336)
        }
    }

    init {
        MethodTrace.enter(24340)
        recorder = VoiceRecorder(RecordingCallbackAdapter())
        val context = GlobalContext.getAppContext()
        fileDir = StorageUtils.getDir(context, File.separator + userId + File.separator)
        cancelThreshold = UiUtils.dpToPx(60)
        enabled = true
        if (!fileDir.exists())
            fileDir.mkdirs()
        guideLayer = LuckyBallVoiceGuideLayer(voiceLayerGroup.getContext())
        guideLayer.setMaxVoiceLength(60000L)
        guideLayer.setBackgroundResource(R.color.base_background)
        // The listener always returns true and so consumes every event. UP and CANCEL therefore
        // arrive even when DOWN started nothing, and stopRecorder then does nothing because
        // recording is false.
        voiceButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                MethodTrace.enter(24335)
                val action = event.action
                Log.d("MessageVoiceButton", "onTouchEvent: action=$action")
                when (action) {
                    MotionEvent.ACTION_DOWN ->
                        if (enabled) {
                            if (!CallStateManager.isIdle || VideoLinkOne2OneActivity.isLinking) {
                                ToastUtils.postToast("正在通话中，暂无法使用该功能")
                            } else {
                                v.isPressed = true
                                onTouchDown(event)
                            }
                        } else {
                            ToastUtils.postToast("当前没有选中用户，请选择后再录制")
                        }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        onTouchUp()
                        v.isPressed = false
                    }
                    MotionEvent.ACTION_MOVE ->
                        onTouchMove(event)
                }
                MethodTrace.exit(24335)
                return true
            }
        })
        MethodTrace.exit(24340)
    }


    //按下
    private fun onTouchDown(event: MotionEvent) {
        MethodTrace.enter(24323)
        // If linkCheck fails or ensureNotLinking returns true, nothing starts and onRecordStart is
        // not sent.
        if (CallStateManager.linkCheck()) {
            //判断是否在通话中，在通话中则直接返回，不检测权限
            if (VideoLinkOne2OneActivity.ensureNotLinking()) {
                MethodTrace.exit(24323)
                return
            }
            recordStateListener.onRecordStart()
            startY = event.y
            canceling = false
            startRecorder()
        }
        MethodTrace.exit(24323)
    }

    //滑动
    private fun onTouchMove(event: MotionEvent) {
        MethodTrace.enter(24325)
        // The offset is positive when the finger moves up. With cancelThreshold 180, startY 900
        // and y 700 give 200 and set canceling, while a move back to y 800 gives 100 and clears
        // it.
        val offset = startY - event.y
        setCanceling(offset > cancelThreshold)
        MethodTrace.exit(24325)
    }

    //松开
    private fun onTouchUp() {
        synchronized(this) {
            MethodTrace.enter(24327)
            AppLogger.log("PVoiceRecord.actionUp():" + recording)
            stopRecorder()
            MethodTrace.exit(24327)
        }
    }

    //开始录制
    private fun startRecorder() {
        synchronized(this) {
            MethodTrace.enter(24330)
            AppLogger.log("PVoiceRecord.startRecorder():" + recording)
            // A second start while recording is ignored, as is a start whose permission check
            // (called with true) returns false. The default check always allows.
            if (recording || !checkPermission(true)) {
                MethodTrace.exit(24330)
                return
            }
            //录制器不在录制状态时先重置
            if (!recorder.isRecording)
                recorder.reset()
            recording = true
            //开始录制
            recorder.startRecording(getFilePath())
            MethodTrace.exit(24330)
        }
    }

    //停止录制
    private fun stopRecorder() {
        synchronized(this) {
            MethodTrace.enter(24333)
            AppLogger.log("PVoiceRecord.stopRecorder():" + recording)
            // Only a session started here is stopped. Repeated stops, such as UP after the
            // automatic stop at 60, do nothing.
            if (recording) {
                recorder.stopRecording()
                this.recording = false
                MethodTrace.exit(24333)
                return
            }
            MethodTrace.exit(24333)
        }
    }

    private fun setCanceling(canceling: Boolean) {
        MethodTrace.enter(24334)
        this.canceling = canceling
        guideLayer.setIsCanceling(canceling)
        MethodTrace.exit(24334)
    }

    //录制完成
    fun stopRecording() {
        // Stopping comes before release, so a running session ends through stopRecording before
        // cancelRecording is called.
        synchronized(this) {
            MethodTrace.enter(24337)
            stopRecorder()
            release()
            MethodTrace.exit(24337)
        }
    }

    //释放
    fun release() {
        synchronized(this) {
            MethodTrace.enter(24338)
            AppLogger.log("PVoiceRecord.release():" + recording)
            recorder.cancelRecording()//释放
            MethodTrace.exit(24338)
        }
    }

    //取消
    fun cancel() {
        // The nested synchronized calls into stopRecording re-enter the same monitor, which JVM
        // locks allow. Canceling is set first, so onRecordLevel, if called afterwards, reports too
        // short.
        synchronized(this) {
            MethodTrace.enter(24339)
            setCanceling(true)
            stopRecording()
            MethodTrace.exit(24339)
        }
    }

    /**
     * The owner hears onRecordStart on press, then either onRecordTooShort or onRecordFinished
     * with the file path and value.
     */
    interface RecordStateListener {
        fun onRecordStart()

        fun onRecordTooShort()

        fun onRecordFinished(filePath: String, volume: Float)
    }
}

/** The recorder's default permission check: none, so recording may always start. */
internal fun noCheckPermission(request: Boolean): Boolean = true
