/*
 * Builds two highlighted spannables from the bulletin's main and sub text, each under its own time
 * limit, then sets both optional TextViews together on the main dispatcher.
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
 * 依次在 300 毫秒超时内生成主文本和副文本的高亮内容，然后在主线程设置到两个 TextView
 */
suspend fun CoroutineScope.bindLuckGiftItemText(data: ApiGiftBulletinBean, tvLuckSendMessage: TextView?, tvLuckGiftMessage: TextView?) {
    // Each block has its own 300 ms limit, so the two together may take up to 600 ms; a timeout in
    // either throws before any view changes.
    val luckSendMessage = withTimeout(300L) {
        val raw = data.text?.content.orEmpty()
        val hs = data.text?.highlights ?: emptyList()
        applyHighlights(raw, hs)
    }

    val luckGiftMessage = withTimeout(300L) {
        val raw = data.text?.content_sub.orEmpty()
        val hs = data.text?.subHighlights ?: emptyList()
        applyHighlights(raw, hs)
    }

    // Both assignments run in one launch, so the views are updated together.
    launch(Dispatchers.Main) {
        tvLuckSendMessage?.text = luckSendMessage
        tvLuckGiftMessage?.text = luckGiftMessage
    }
}
