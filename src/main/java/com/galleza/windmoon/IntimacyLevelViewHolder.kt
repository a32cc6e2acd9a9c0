/*
 * Binds one intimacy level to a list row, showing its name and an icon loaded from a URI, and
 * draws the icon in gray unless the level's status is 2.
 */
package com.galleza.windmoon

import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserIntimacyLevelBean

class IntimacyLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Init blocks and property initializers run in declaration order, so this trace pair spans
     * both view lookups.
     */
    init {
        Trace.enter(6843)
    }

    private val iconView: SimpleDraweeView = itemView.findViewById(R.id.ivIntimacyStateIcon)
    private val nameView: TextView = itemView.findViewById(R.id.tvIntimacyStateName)

    init {
        Trace.exit(6843)
    }

    fun bind(bean: ApiUserIntimacyLevelBean) {
        Trace.enter(6841)
        nameView.text = bean.name
        iconView.setImageURI(bean.icon)
        if (bean.status != 2) {
            // 灰度显示
            val filter = ColorMatrixColorFilter(floatArrayOf(0.33f, 0.59f, 0.11f, 0f, 0f, 0.33f, 0.59f, 0.11f, 0f, 0f, 0.33f, 0.59f, 0.11f, 0f, 0f, 0f, 0f, 0f, 1f, 0f))
            // Each output color row uses the same weights, so red, green and blue come out equal
            // and alpha is kept.
            iconView.colorFilter = filter
        } else {
            // Holders are recycled, so a filter left by an earlier gray item must be cleared here.
            iconView.clearColorFilter()
        }
        Trace.exit(6841)
    }
}
