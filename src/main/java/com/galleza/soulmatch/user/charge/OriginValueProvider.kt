/*
 * Supplies the origin value TextView of an item view as a no-argument function; invoke delegates
 * to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class OriginValueProvider(val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        traceEnter(18699)
        val view = findView()
        traceExit(18699)
        return view
    }

    /**
     * Searches itemView for R.id.origin_value on every call; the result is not cached.
     */
    fun findView(): TextView {
        traceEnter(18701)
        val view = itemView.findViewById<TextView>(R.id.origin_value)
        traceExit(18701)
        return view
    }
}
