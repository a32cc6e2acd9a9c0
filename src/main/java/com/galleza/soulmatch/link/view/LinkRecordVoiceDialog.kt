/*
 * Shows a dialog offering to record a voice card or verify authenticity, plus a close button. The
 * init block inflates the layout and gives each button its own listener object. Each listener
 * ignores the click when the view's throttle check says so. Otherwise it launches a
 * main-dispatcher coroutine that opens its screen (or runs the cancel callback), dismisses the
 * dialog, and binds that job to the clicked view. Back presses run onBackPressedListener instead.
 */
package com.galleza.soulmatch.link.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.soulmatch.voice.VoiceCardCreateActivity
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dismissSafely
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.dialog.CustomCenterTopDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LinkRecordVoiceDialog constructor(
    context: Context,
    themeResId: Int = R.style.guide_topShowDialog,
    val onCancelListener: (() -> Unit)? = null,
    private val onBackPressedListener: (() -> Unit)? = null) : CustomCenterTopDialog(context, themeResId) {

    init {
        // The context must be an Activity or null; any other Context makes this cast throw.
        setOwnerActivity(context as Activity?)
        setContentView(R.layout.dialog_link_record_voice)
        // The safe call skips this button if the layout lacks it, whereas btnClose below uses !!
        // and throws when absent.
        findViewById<TextView>(R.id.btnRecordVoice)?.apply {
            prepareForClick()
            setOnClickListener(RecordVoiceClickListener(this@LinkRecordVoiceDialog,context))
        }
        findViewById<TextView>(R.id.btnAuthenticity)?.apply {
            prepareForClick()
            setOnClickListener(AuthenticityClickListener(this@LinkRecordVoiceDialog,context))
        }
        findViewById<ImageView>(R.id.btnClose)!!.apply {
            prepareForClick()
            setOnClickListener(CloseClickListener(this@LinkRecordVoiceDialog))
        }
    }

    /**
     * Default back handling runs first, then the back callback; onCancelListener is not invoked on
     * this path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBackPressedListener?.invoke()
    }

    private class RecordVoiceClickListener(private val dialog:LinkRecordVoiceDialog,private val context:Context):View.OnClickListener{
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The next screen is started before the dialog is dismissed, both inside the same
                // main-thread coroutine.
                VoiceCardCreateActivity.Builder(context).show()
                dialog.dismissSafely()
            }
            job.bindToView(v)
        }
    }
    private class AuthenticityClickListener(private val dialog:LinkRecordVoiceDialog,private val context:Context):View.OnClickListener{
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                UserVerifyActivity.Starter(context).launch()
                dialog.dismissSafely()
            }
            job.bindToView(v)
        }
    }
    private class CloseClickListener(private val dialog:LinkRecordVoiceDialog):View.OnClickListener{
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
               // The cancel callback runs before dismissal; it is a public field so this nested
               // class can read it through the dialog.
               dialog.onCancelListener?.invoke()
                dialog.dismissSafely()
            }
            job.bindToView(v)
        }
    }
}
