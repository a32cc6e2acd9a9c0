/*
 * Base for messages shown without a sender; at construction it hides the financial line, avatar,
 * error and icon views, and tolerates a layout without the financial view.
 */
package com.galleza.soulmatch.view_holder

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R

abstract class IMNoSourceViewHolder(itemView: View) : IMMessageViewHolder(itemView) {
    init {
        itemView.findViewById<TextView>(R.id.message_item_financial)?.visibility = View.GONE
        avatar.visibility = View.GONE
        error.visibility = View.GONE
        icons.visibility = View.GONE
    }
}
