/*
 * Shows an album count that arrives through OnMessageObserver: onMessage casts the message and
 * setAlbumNum writes it into the mediaPickAlbumNum TextView under view.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.OnMessageObserver

internal class AlbumNumObserver(
    private val view: View
) : OnMessageObserver {
    override fun onMessage(message: Any?) {
        MethodTracer.enter(18314)
        // A non-Int message throws ClassCastException here, while null passes the cast and is
        // displayed as the text "null".
        setAlbumNum(message as Int?)
        MethodTracer.exit(18314)
    }

    fun setAlbumNum(num: Int?) {
        MethodTracer.enter(18315)
        view.findViewById<TextView>(R.id.mediaPickAlbumNum).text = num.toString()
        MethodTracer.exit(18315)
    }
}
