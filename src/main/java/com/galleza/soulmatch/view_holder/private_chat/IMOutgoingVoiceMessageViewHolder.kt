/*
 * Shows an outgoing voice message in the chat list and plays or pauses it when tapped.
 * buildContent inflates the layout and caches the views and the animation drawable in lateinit
 * fields, so it must run before bindMessage or onVideoEvent. bindMessage shows either the deleted
 * placeholder or the duration and a tap listener. A tap launches a main-thread coroutine that
 * calls VoiceMessagePlayer.AudioMessageHelper and then sends an interaction tracker. On detach,
 * playback for the bound message is stopped first and all player state released after.
 */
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
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMOutgoingMessageViewHolder
import com.galleza.windmoon.AudioPlayer
import com.galleza.windmoon.VoiceMessagePlayer
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMOutgoingVoiceMessageViewHolder(itemView: View) : IMOutgoingMessageViewHolder(itemView),
        VoiceMessagePlayer {

    lateinit var delete: View
    lateinit var layout: View
    lateinit var image: ImageView
    /**
     * Not fixed after buildContent: each event 18 loads a new drawable into image and reassigns
     * this field, so always read it again rather than keeping a copy.
     */
    lateinit var animation: AnimationDrawable
    lateinit var duration: TextView

    /**
     * Both start null and nothing in this class assigns them.
     */
    override var worker: Handler? = null
    override var audioPlayer: AudioPlayer? = null

    init {
        MethodTrace.enter(17618)
        MethodTrace.exit(17618)
    }

    override fun buildContent(content: FrameLayout) {
        MethodTrace.enter(17611)
        View.inflate(itemView.context, R.layout.message_list_outgoing_voice, content)
        this.delete = content.findViewById(R.id.message_item_outgoing_voice_delete)
        this.layout = content.findViewById(R.id.message_item_outgoing_voice)
        image = content.findViewById(R.id.voice_animation)
        // Throws ClassCastException if the layout's image drawable is not an AnimationDrawable.
        animation = (image.drawable) as AnimationDrawable
        duration = content.findViewById(R.id.voice_duration)
        // Hidden while building; bindMessage makes status visible again after super.bindMessage.
        status.visibility = View.GONE
        MethodTrace.exit(17611)
    }

    @SuppressLint("SetTextI18n")
    override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
        MethodTrace.enter(17613)
        super.bindMessage(message, actions)
        status.visibility = View.VISIBLE
        // Runs on every bind, so a recycled holder never keeps animating from its previous
        // message; event 18 passes the attachment check in onVideoEvent even when the item is off
        // screen.
        onVideoEvent(18)
        if (message.isIllegal()) {
            layout.visibility = View.GONE
            delete.visibility = View.VISIBLE
        } else {
            layout.visibility = View.VISIBLE
            delete.visibility = View.GONE
            val duration = message.content_2.audio_content.duration
            // Caps the shown value at 60, so a duration of 75 shows as 60'' and 12 shows as 12'';
            // the stored duration is left unchanged.
            val clampedDuration = min(duration, 60)
            this.duration.text = "$clampedDuration''"
            content.installAccessibilityClick()
            // A new listener is made on each bind and captures the current message, so a tap
            // always plays the message bound last.
            content.setOnClickListener(VoiceClickListener(message))
        }
        MethodTrace.exit(17613)
        return this
    }

    override fun onVideoEvent(event: Int) {
        MethodTrace.enter(17614)
        // Apart from the bind-time reset, the post and its animation change only happen while the
        // item is on screen.
        if (!itemView.isAttachedToWindow && event != 18) {
            MethodTrace.exit(17614)
            return
        }
        // The change is queued on the view rather than made at once; other event values reach this
        // point but change nothing when the runnable runs.
        itemView.post(object : Runnable {
            override fun run() {
                MethodTrace.enter(17897)
                if (event == 603) {
                    animation.start()
                } else if (event == 18) {
                    animation.stop()
                    image.setImageDrawable(null)
                    image.setImageResource(R.drawable.message_voice_outgoing_anim)
                    // Must be read again after setImageResource, because the old reference still
                    // points at the replaced drawable; frame 0 then shows the still first frame.
                    animation = (image.drawable) as AnimationDrawable
                    animation.selectDrawable(0)
                }
                MethodTrace.exit(17897)
            }
        })
        MethodTrace.exit(17614)
    }

    override fun onViewDetached(message: IMMessageReceiveBean) {
        MethodTrace.enter(17615)
        // Order matters: stop releases playback only if it belongs to this message, then
        // unbindContent releases everything the holder still holds.
        unbindMessage(message)
        unbindContent()
        MethodTrace.exit(17615)
    }

    override fun unbindMessage(message: IMMessageReceiveBean) {
        MethodTrace.enter(17616)
        stop(message)
        MethodTrace.exit(17616)
    }

    override fun unbindContent() {
        MethodTrace.enter(17617)
        release()
        // Player state is released before the base class unbinds its content.
        super.unbindContent()
        MethodTrace.exit(17617)
    }

    override fun playOrPause(bean: IMMessageReceiveBean) {
        MethodTrace.enter(17620)
        VoiceMessagePlayer.AudioMessageHelper.playOrPause(this, bean)
        MethodTrace.exit(17620)
    }

    fun playOrPauseAsync(bean: IMMessageReceiveBean) {
        MethodTrace.enter(17619)
        VoiceMessagePlayer.AudioMessageHelper.playOrPauseAsync(this, bean)
        MethodTrace.exit(17619)
    }

    fun release() {
        MethodTrace.enter(17623)
        VoiceMessagePlayer.AudioMessageHelper.releaseAll(this)
        MethodTrace.exit(17623)
    }

    fun stop(bean: IMMessageReceiveBean) {
        MethodTrace.enter(17621)
        VoiceMessagePlayer.AudioMessageHelper.releaseIfSame(this, bean)
        MethodTrace.exit(17621)
    }

    /**
     * Inner class so it can call playOrPauseAsync on the holder that created it.
     */
    private inner class VoiceClickListener(private val message: IMMessageReceiveBean) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(17950)
            // Throttled taps return before any coroutine starts, so rapid taps cannot queue
            // several play or pause calls.
            if (view.shouldThrottle()) {
                MethodTrace.exit(17950)
                return
            }
            // The job is tied to the view through bindToView, and the tracker is sent only after
            // playOrPauseAsync returns.
            GlobalScope.launch(Dispatchers.Main) {
                playOrPauseAsync(message)

                IMMessageAdapter.IMInteractiveTracker(
                    message.senderUserId,
                    message.receiverUserId,
                    4,
                    message.msgId.toString()
                )
                    .send()

            }.bindToView(view)
            MethodTrace.exit(17950)
        }
    }

}
