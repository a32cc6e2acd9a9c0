/*
 * Shows an incoming light-greet message as a male and a female avatar above highlighted match
 * text. buildContent inflates the layout into the content frame. bindMessage strips horizontal
 * spacing, fills both avatars from the user repository, builds the styled text in a main-thread
 * coroutine, then returns the base bind. Each view property is a getter, so every access runs
 * findViewById again.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.HighlightSpanBuilder
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class IMInComingLightGreetViewHolder(
  itemView: View
) : IMNoSourceViewHolder(itemView) {

  private val maleAvatar: SafetySimpleDraweeView get() = itemView.findViewById(R.id.messageLightGreetMale)
  private val femaleAvatar: SafetySimpleDraweeView get() = itemView.findViewById(R.id.messageLightGreetFemale)
  private val matchContent: TextView get() = itemView.findViewById(R.id.messageLightGreetMatchContent)

  override fun buildContent(content: FrameLayout) {
    content.setPadding(0, 0, 0, 0)
    View.inflate(itemView.context, R.layout.message_list_light_greet, content)
  }

  override fun bindMessage(
    message: IMMessageReceiveBean,
    actions: SparseArray<(IMMessageReceiveBean) -> Unit>
  ): IMMessageViewHolder {
    // The cast needs margin-aware layout params from the parent, and reassigning them makes the
    // new margins take effect.
    val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = 0
    params.marginEnd = 0
    itemView.layoutParams = params
    // Only left and right padding are zeroed. Top and bottom keep their current values.
    val padding = itemView.paddingTop
    itemView.setPadding(0, padding, 0, itemView.paddingBottom)
    val info = message.messageContent.lightGreetContent
    // When userModel is null, the placeholder is shown and the image is cleared.
    UserRepository.getInstance(info.maleUid).getUserModel().let {
      (maleAvatar.hierarchy as GenericDraweeHierarchy).setPlaceholderImage(R.mipmap.ic_avatar_default_male)
      maleAvatar.setImageURI(it?.portrait)
    }
    UserRepository.getInstance(info.femaleUid).getUserModel().let {
      (femaleAvatar.hierarchy as GenericDraweeHierarchy).setPlaceholderImage(R.mipmap.ic_avatar_default_female)
      femaleAvatar.setImageURI(it?.portrait)
    }
    MainScope().launch {
      // Building the highlighted text may not take longer than 300 ms
      val ssb = withTimeout(300) {
        HighlightSpanBuilder.applyHighlights(info.matchText, info.matchHighlights)
      }
      matchContent.text = ssb
      // LinkMovementMethod lets clickable spans react to taps, and the transparent color hides the
      // tap highlight.
      matchContent.movementMethod = LinkMovementMethod.getInstance()
      matchContent.highlightColor = Color.TRANSPARENT
    }
    // The launch above does not block this call, so the text may be set after this returns.
    return super.bindMessage(message, actions)
  }
}
