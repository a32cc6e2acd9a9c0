/*
 * Holder for a footer row of the notification list. bindNotify does nothing, so the row shows only
 * the view it was given. Here TraceServiceImpl is MethodTrace, through the import alias.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.galleza.windmoon.MethodTrace as TraceServiceImpl

internal class FooterNotifyHolder(itemView: View) : BaseNotifyViewHolder(itemView) {
    override fun bindNotify(bean: TimelineNotifyBean) {
        TraceServiceImpl.enter(12508)
        // Nothing to bind for this item.
        TraceServiceImpl.exit(12508)
    }

    init {
        TraceServiceImpl.enter(12510)
        TraceServiceImpl.exit(12510)
    }
}
