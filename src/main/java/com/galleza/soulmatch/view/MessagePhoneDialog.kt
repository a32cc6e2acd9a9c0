/*
 * Shows a bottom dialog with a message and close, send and chat buttons. setupContent inflates the
 * layout, wires each button to a nested listener that holds this dialog, and fills the text from
 * desc or from a default picked by callType. Each listener drops throttled taps and runs its work
 * in a main-thread coroutine launched on GlobalScope. Send and chat either act on an
 * IMMessageListActivity that already hosts the dialog or start one for uid, and then dismiss the
 * dialog.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.setupClickable
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessagePhoneDialog(
    activity: FragmentActivity,
    private val callType: Int,
    val uid: Int,
    private val desc: String?,

    ) : BottomBaseDialog(activity) {

    override fun setupContent(layout: FrameLayout) {
        View.inflate(context, R.layout.dialog_message_phone, layout)
        val closeView = layout.findViewById<ImageView>(R.id.close)
        closeView.setupClickable()
        closeView.setOnClickListener(CloseClickListener(this))
        val sendView = layout.findViewById<TextView>(R.id.txSend)
        sendView.setupClickable()
        sendView.setOnClickListener(SendClickListener(this))
        val chatView = layout.findViewById<TextView>(R.id.txChat)
        chatView.setupClickable()
        chatView.setOnClickListener(ChatClickListener(this))
        val textView = layout.findViewById<TextView>(R.id.text_content)
        // A null or empty desc falls back to a built-in text. callType 1 picks the first string,
        // and any other value picks the second.
        if (desc.isNullOrEmpty()) {
            textView.text = if (callType == 1) {
                "亲密度需达到4℃以上\n才能解锁视频通话哦\n对方每回复您一条消息可增加1℃"
            } else {
                "亲密度需达到4℃以上\n才能解锁语音通话哦\n对方每回复您一条消息可增加1℃"
            }
        } else {
            textView.text = desc
        }
    }

    /**
     * Enter and exit both load the same no_anim resource.
     */
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    /**
     * Returning false keeps taps outside the dialog from dismissing it, so the close button is the
     * way out.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return 1
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    private class CloseClickListener(private val dialog: MessagePhoneDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // When shouldThrottle reports true, the tap is dropped before any coroutine is
            // launched.
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }.attachNodeHost(v)
        }
    }

    private class SendClickListener(private val dialog: MessagePhoneDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // The dialog's context decides the path. Inside an IMMessageListActivity, the gift
                // wall is shown in place. Anywhere else, a message list for uid is started with
                // "showGifWall" passed as messageText.
                val activity = dialog.context
                if (activity is IMMessageListActivity) {
                    activity.showGiftWall()
                    dialog.dismiss()
                } else {
                    // The cast requires the dialog's context to be a FragmentActivity. The dialog
                    // is dismissed after start in this branch as well.
                    IMMessageListActivity.Starter(
                        activity = activity as FragmentActivity,
                        contentUid = dialog.uid,
                        messageText = "showGifWall"
                    ).start()
                    dialog.dismiss()
                }
            }.attachNodeHost(v)
        }
    }

    private class ChatClickListener(private val dialog: MessagePhoneDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                val activity = dialog.context
                // When the message list already hosts the dialog, chat only closes it. Otherwise
                // the list for uid is started without message text.
                if (activity is IMMessageListActivity) {
                    dialog.dismiss()
                } else {
                    IMMessageListActivity.Starter(
                        activity = activity as FragmentActivity,
                        contentUid = dialog.uid,
                    ).start()
                    dialog.dismiss()
                }
            }.attachNodeHost(v)
        }
    }
}
