/*
 * A non-cancelable upload progress dialog that shows a state label, a percentage text and a
 * circular bar on an undimmed, transparent window. Callers push updates through setState and
 * setProgress. setProgress is ignored while the dialog is hidden. setState always records its text
 * in stateText, so onCreate can apply it when the views are built. dismiss resets the label and
 * the percentage text to their defaults, and KeyListener swallows the back key.
 */
package com.galleza.soulmatch.voice.widget

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.windmoon.ViewModelHelper
import com.quavatro.ingkee.common.widget.dialog.InkeLoadingDialog

class UploadProgressDialog(activity: FragmentActivity) : InkeLoadingDialog(activity, false) {

    private val activity : FragmentActivity
    private val viewModel : RecordViewModel
    lateinit var state : TextView
    lateinit var percentage : TextView
    lateinit var progress: CircleProgressBarWithProgress

    /**
     * Holds the last text given to setState, even while the dialog is hidden, so that onCreate can
     * show it; dismiss does not clear it.
     */
    private var stateText: String? = null

    init {
        this.activity = activity
        viewModel = ViewModelHelper.of(activity).get(RecordViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 去除遮罩
        window?.run {
            // A zero dim amount and a transparent background leave the screen behind fully visible
            // around the dialog's own layout.
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setContentView(R.layout.dialog_voice_upload)
        setOnKeyListener(KeyListener)

        progress = findViewById(R.id.upload_progress)
        // The bar runs from 0 to 100, so setProgress can pass a percent straight through.
        progress.max = 100
        progress.progress = 0

        state = findViewById(R.id.upload_state)
        // 兼容未设置状态,显示默认状态
        if(stateText.isNullOrBlank()) {
            state.text = "上传中"
        } else {
            state.text = stateText
        }

        percentage = findViewById(R.id.upload_percentage)
        percentage.text = "0%"
    }

    override fun dismiss() {
        super.dismiss()
        // This guard covers a dismiss before the first show, when onCreate has not yet bound the
        // views; the bar itself is not reset here.
        if (::state.isInitialized && ::percentage.isInitialized) {
            state.text = "上传中"
            percentage.text = "0%"
        }
    }

    fun setState(state: String) {
        this.stateText = state
        // While the dialog is hidden, the text views may not exist yet, so only stateText is
        // updated.
        if(!isShowing) {
            return
        }
        this.state.text = state
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(percent : Int) {
        if(!isShowing) {
            return
        }
        // The value is not clamped, so 150 shows as "150%".
        percentage.text = "${percent}%"
        progress.progress = percent
    }

    // 拦截返回键，上传过程中不可取消
    private object KeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes the back key, so the dialog cannot be closed that way; other
            // keys pass on.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
