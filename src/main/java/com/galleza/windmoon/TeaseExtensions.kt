package com.galleza.windmoon

import android.view.View

/**
 * Makes this view the greet (搭讪) button for [uid]: a tap sends the tease gift with [from] as its
 * source, through [requestGiftSend]; [onTease] gets the view and the answer's code (0: sent).
 */
fun View.tease(uid: Int, from: String, onTease: (View, Int) -> Unit = { _, _ -> }) {
    installAccessibilityClick()
    setOnClickListener { view ->
        if (view.shouldThrottle()) return@setOnClickListener
        requestGiftSend(view, uid, false, 0, from, onTease)
    }
}

/** The greet button of [tease]; [onGreeted] runs once the greeting went out. */
fun View.bindGreetClick(uid: Int, pageSource: String, onGreeted: () -> Unit) =
    tease(uid, pageSource) { _, code -> if (code == 0) onGreeted() }
