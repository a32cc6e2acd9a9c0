/*
 * Supplies the corner icon SimpleDraweeView of an item view as a no-argument function, so callers
 * fetch it on demand; invoke delegates to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class CornerIconProvider(val item: View) : () -> SimpleDraweeView {
    override fun invoke(): SimpleDraweeView {
        traceEnter(18924)
        val view = findView()
        traceExit(18924)
        return view
    }

    /**
     * Looks up R.id.corner_icon in item again on each call.
     */
    fun findView(): SimpleDraweeView {
        traceEnter(18926)
        val view = item.findViewById<SimpleDraweeView>(R.id.corner_icon)
        traceExit(18926)
        return view
    }
}
