/*
 * Makes each given character range of a message clickable so that a tap opens the bean's links
 * through SchemeDispatcher. canHandle accepts a bean only when SchemeDispatcher accepts those
 * links.
 */
package com.galleza.windmoon

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.galleza.soulmatch.util.DefaultRouteActionBean

class DefaultRouteActionHandler : ActionHandler<DefaultRouteActionBean>(
    DefaultRouteActionBean::class.java, 0
) {

  override fun canHandle(param: DefaultRouteActionBean): Boolean {
    return SchemeDispatcher.isRegisteredUrl(param.links)
  }

  override suspend fun execute(
      str: SpannableStringBuilder,
    msg: DefaultRouteActionBean,
    links: List<Pair<Int, Int>>
  ) {
    // Each (start, end) pair gets its own span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
    // inserted at either edge outside it.
    links.forEach { (start, end) ->
      str.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
          // With no current activity the click does nothing.
          ActivityHolder.getCurrentActivity()?.also { activity ->
            SchemeDispatcher.navigate(activity, msg.links, false)
          }
        }

        override fun updateDrawState(ds: TextPaint) {
          // Keeps the text's own style (no underline or link color).
        }
      }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }


}
