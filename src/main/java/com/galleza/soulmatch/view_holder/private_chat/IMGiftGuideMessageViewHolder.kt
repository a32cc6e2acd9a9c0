/*
 * Renders a private-chat gift guide message inside the content frame supplied by the base holder.
 * buildContent clears padding and margins on the frame and its ConstraintLayout parent, sets the
 * frame to half the screen width, and inflates the gift guide layout into it. bindMessage then
 * fills that layout for each message. The act value of giftGuideContent picks one of two sections:
 * a gift prompt with an open-gift-wall button, or a medal with two text lines.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.track.IMGiftGuideTrack
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.loadImageFitHeight
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMGiftGuideMessageViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {
    override fun buildContent(content: FrameLayout) {
        (content.parent as ConstraintLayout).apply {
            setPadding(0, 0, 0, 0)
            (content.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
                topMargin = 0
                bottomMargin = 0
            }.let {
                // Assigning layoutParams back makes the view request a new layout, which mutating
                // the object alone does not.
                content.layoutParams = it
            }
            content.setPadding(0, 0, 0, 0)
            ((content.parent as ConstraintLayout).layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
                topMargin = 0
                bottomMargin = 0
            }.let {
                (content.parent as ConstraintLayout).layoutParams = it
            }
            // This changes the params object already assigned above in place, without assigning it
            // again.
            content.layoutParams.width = ScreenUtils.getHalfScreenWidth(this@IMGiftGuideMessageViewHolder.context)
        }
        // The layout is inflated with the frame as root, so its children are attached to the frame
        // once per holder. bindMessage only looks views up by id.
        View.inflate(itemView.context, R.layout.message_list_gift_guide, content)
    }

    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        // The base binding runs first. The item's own margins are then zeroed on every bind.
        super.bindMessage(message, actions)
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = 0
            rightMargin = 0
            topMargin = 0
            bottomMargin = 0
        }.let {
            itemView.layoutParams = it
        }
        message.content_2.giftGuideContent.apply {
            // Any act other than 1 or 2 changes nothing, so a recycled holder keeps the previous
            // message's texts, image and section visibility.
            when (act) {
                1 -> {
                    // An empty text list yields an empty string rather than leaving the old text
                    // in place.
                    itemView.findViewById<TextView>(R.id.tvGiftGuide).text = this.text.firstOrNull() ?: ""
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.giftImg).setImageURI(image)
                    // Each bind sets a new listener that captures this message and action array.
                    itemView.findViewById<Button>(R.id.btnOpenGiftWall).apply {
                        installAccessibilityClick()
                    }.setOnClickListener(GiftWallClickListener(actions, message))

                    itemView.findViewById<SafetySimpleDraweeView>(R.id.giftImg).apply {
                        installAccessibilityClick()
                    }.setOnClickListener(GiftImageClickListener())

                    itemView.findViewById<ConstraintLayout>(R.id.action2).visibility = View.GONE
                    // After act 1 or act 2, exactly one of action1 and action2 is visible.
                    itemView.findViewById<RelativeLayout>(R.id.action1).visibility = View.VISIBLE
                }
                2 -> {
                    itemView.findViewById<SimpleDraweeView>(R.id.medalImg).loadImageFitHeight(image)
                    itemView.findViewById<TextView>(R.id.tvGainDesc).text = this.text.firstOrNull() ?: ""
                    // With a single text entry, tvGainDesc shows it and tvGainNext is set to an
                    // empty string.
                    itemView.findViewById<TextView>(R.id.tvGainNext).text = this.text.elementAtOrNull(1) ?: ""
                    itemView.findViewById<ConstraintLayout>(R.id.action2).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.action1).visibility = View.GONE
                }
                else -> Unit
            }
        }
        return this@IMGiftGuideMessageViewHolder
    }

    /**
     * Inner class, so it can reach itemView. It has no logic of its own and instead clicks the
     * gift wall button. The button's listener, with its own throttle check, therefore runs as if
     * the button were tapped.
     */
    inner class GiftImageClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!v.shouldThrottle) {
                // The click is launched on the main dispatcher, and the job is passed to
                // attachNodeHost together with the tapped view.
                GlobalScope.launch(Dispatchers.Main) {
                    itemView.findViewById<Button>(R.id.btnOpenGiftWall).performClick()
                }.attachNodeHost(v)
            }
        }
    }

    /**
     * Nested rather than inner, so it depends only on the action array and message given at bind
     * time.
     */
    class GiftWallClickListener(
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>,
        private val message: IMMessageReceiveBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!v.shouldThrottle) {
                // The action stored under key 2048 runs with this message. A tracking event then
                // goes out carrying the receiver user id as a string.
                GlobalScope.launch(Dispatchers.Main) {
                    // 打开礼物墙
                    actions[2048](message)
                    // 埋点
                    IMGiftGuideTrack(uid = message.receiverUserId.toString()).send()
                }.attachNodeHost(v)
            }
        }
    }
}
