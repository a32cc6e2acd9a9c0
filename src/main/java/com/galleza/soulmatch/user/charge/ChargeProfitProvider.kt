/*
 * Supplies the charge profit TextView of an item view as a no-argument function; invoke delegates
 * to findView.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class ChargeProfitProvider(val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        traceEnter(18680)
        val view = findView()
        traceExit(18680)
        return view
    }

    /**
     * Searches itemView for R.id.charge_profit on every call; the result is not cached.
     */
    fun findView(): TextView {
        traceEnter(18681)
        val view = itemView.findViewById<TextView>(R.id.charge_profit)
        traceExit(18681)
        return view
    }
}
