/*
 * Builds a highlighted spannable from the bulletin text, with missing text read as empty, and
 * assigns it to the optional TextView on the main dispatcher.
 */
package com.galleza.soulmatch.view

import android.widget.TextView
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.applyHighlights
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 在 300 毫秒超时内生成高亮文本，然后在主线程设置到 tvContent
 */
suspend fun CoroutineScope.bindGiftItemText(data: ApiGiftBulletinBean, tvContent: TextView?) {
    // Taking over 300 ms throws TimeoutCancellationException out of this function, so the view
    // keeps its old text.
    val spannable = withTimeout(300L) {
        val raw = data.text?.content.orEmpty()
        val hs = data.text?.highlights ?: emptyList()
        applyHighlights(raw, hs)
    }

    // A child of the receiver scope, so the function returns before the text is set.
    launch(Dispatchers.Main) {
        tvContent?.text = spannable
    }
}
