package com.galleza.soulmatch.view_holder.private_chat

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.adapter.IMMessageAdapter
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMIncomingMessageViewHolder
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.windmoon.VoiceMessagePlayer
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.VoicePlayer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle

import kotlin.Unit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Incoming voice message row; playback is delegated to the VoiceMessagePlayer helper, and this
 * holder only drives the duration label, unread dot and frame animation.
 */
class IMIncomingVoiceMessageViewHolder(itemView: View) : IMIncomingMessageViewHolder(itemView),
    VoiceMessagePlayer {
    init {
        MethodTracer.enter(17983)
        MethodTracer.exit(17983)
    }

    override var worker: Handler? = null
    override var audioPlayer: VoicePlayer? = null
    fun stop(bean: IMMessageReceiveBean) {
        MethodTracer.enter(17988)
        // Only releases the player if it is playing this bean, so stopping one row leaves another
        // row's playback untouched.
        VoiceMessagePlayer.AudioMessageHelper.releaseIfSame(this, bean)
        MethodTracer.exit(17988)

    }

    fun release() {
        MethodTracer.enter(17990)
        VoiceMessagePlayer.AudioMessageHelper.releaseAll(this)
        MethodTracer.exit(17990)
    }


    override fun onViewDetached(message: IMMessageReceiveBean) {
        MethodTracer.enter(17978)
        // Playback for this message is stopped before the holder's audio resources are released.
        unbindMessage(message)
        unbindContent()
        MethodTracer.exit(17978)

    }

    override fun unbindMessage(message: IMMessageReceiveBean) {
        MethodTracer.enter(17979)
        stop(message)
        super.unbindMessage(message)
        MethodTracer.exit(17979)

    }

    override fun unbindContent() {
        MethodTracer.enter(17981)
        release()
        super.unbindContent()
        MethodTracer.exit(17981)
    }

    override fun playOrPause(bean: IMMessageReceiveBean) {
        MethodTracer.enter(17986)
        VoiceMessagePlayer.AudioMessageHelper.playOrPause(this, bean)
        MethodTracer.exit(17986)

    }

    fun playOrPauseAsync(bean: IMMessageReceiveBean) {
        MethodTracer.enter(17985)
        VoiceMessagePlayer.AudioMessageHelper.playOrPauseAsync(this, bean)
        MethodTracer.exit(17985)

    }

    lateinit var layout: View
    lateinit var delete: View
    lateinit var image: ImageView
    lateinit var duration: TextView
    lateinit var animation: AnimationDrawable

    override fun buildContent(content: FrameLayout) {
        MethodTracer.enter(17968)
        View.inflate(itemView.context, R.layout.message_list_incoming_voice, content)
        delete = content.findViewById(R.id.message_item_incoming_voice_delete)
        layout = content.findViewById(R.id.message_item_incoming_voice)
        image = content.findViewById(R.id.voice_animation)
        duration = content.findViewById(R.id.voice_duration)
        // The layout's voice_animation image must carry an AnimationDrawable, otherwise this cast
        // throws; frame 0 is the idle look.
        animation = (image.drawable as AnimationDrawable)
        animation.selectDrawable(0)
        MethodTracer.exit(17968)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        MethodTracer.enter(17976)
        super.bindMessage(message, actions)
        // A recycled holder may still show a running animation from its previous message, so every
        // bind resets it.
        onVideoEvent(18)
        unread.visibility = View.GONE
        if (message.isIllegal()) {
            delete.visibility = View.VISIBLE
            layout.visibility = View.GONE
        } else {
            delete.visibility = View.GONE
            layout.visibility = View.VISIBLE
            val length = message.content_2.audio_content.duration
            // Capped at 60, e.g. a duration of 75 shows as 60''.
            duration.text = "${minOf(length, 60)}''"
            if (!message.hasRead()) unread.visibility = View.VISIBLE
            content.installAccessibilityClick()
            content.setOnClickListener(fun(view: View) {
                MethodTracer.enter(17926)
                // Throttled taps are dropped with no playback or tracking.
                if (view.shouldThrottle()) {
                    MethodTracer.exit(17926)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(17755)
                    playOrPauseAsync(message)
                    unread.visibility = View.GONE
                    // Key 8 must be registered in actions; a missing entry is null and invoking it
                    // throws.
                    actions[8].invoke(message)
                    IMMessageAdapter.IMInteractiveTracker(
                        message.senderUserId,
                        message.receiverUserId,
                        4,
                        message.msgId.toString()
                    ).send()
                    MethodTracer.exit(17755)
                }.attachNodeHost(view)
                MethodTracer.exit(17926)
            })
        }
        MethodTracer.exit(17976)
        return this

    }

    // 603 starts the voice animation, 18 stops it and resets it to the first frame
    override fun onVideoEvent(event: Int) {
        MethodTracer.enter(17977)
        // Apart from the bind-time reset, detached rows are skipped, so nothing else is queued for
        // a view that is off screen.
        if (!itemView.isAttachedToWindow && event != 18) {
            MethodTracer.exit(17977)
            return
        }
        itemView.post {
            MethodTracer.enter(17924)
            // A running animation is left alone rather than restarted on a repeat 603.
            if (event == 603 && !(animation.isRunning)) {
                animation.start()
            } else if (event == 18) {
                animation.stop()
                // The current drawable is cleared first so the next line installs a drawable from
                // the resource instead of keeping the stopped one.
                image.setImageDrawable(null)
                image.setImageResource(R.drawable.message_voice_incoming_anim)
                // The field must follow the new drawable, or later start and stop calls would act
                // on the old one.
                animation = (image.drawable as AnimationDrawable)
                animation.selectDrawable(0)
            }
            MethodTracer.exit(17924)
        }
        MethodTracer.exit(17977)
    }

}
