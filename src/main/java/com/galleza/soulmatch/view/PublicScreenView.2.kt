/*
 * Formats gift-bulletin text for public-screen rows. Each public method launches a coroutine in
 * this view's own MainScope and builds highlighted text from the bean's content and highlight
 * lists under a 300 ms timeout. It then writes the result to the given TextViews on the main
 * dispatcher. If highlighting times out, the plain content is shown instead. An attach-state
 * listener, built from the root layout and this view, is registered at construction.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.LogUtils
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * [PublicScreenView] 公屏消息控件
 */
class PublicScreenView(
    private val root: LinearLayout
) : CoroutineScope by MainScope() {

    private val store: Store<String, String> =
        SoulApp[Constants.PERSISTENT_NAME_KEEP_LATEST_INTERACT_MESSAGE].get()

    private val bulletinAttachListener = GiftBulletinAttachListener(root, this)

    init {
        root.addOnAttachStateChangeListener(bulletinAttachListener)
    }

    private fun handleMessage(giftBulletinBean: ApiGiftBulletinBean?) {
    }

    fun getRankItemView(data: ApiGiftBulletinBean, tvContent: TextView?) {
        launch {
            //匹配高亮部分
            val spannable = withTimeoutOrNull(300L) {
                // Null content becomes "" and null highlights become an empty list, so the builder
                // never receives null input.
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content ?: "",
                    data.text?.highlights ?: emptyList()
                )
            } ?: (data.text?.content ?: "")
            // The text is set in a child coroutine of this scope, only after highlighting has
            // finished or timed out; a null tvContent is skipped.
            launch(Dispatchers.Main) {
                tvContent?.text = spannable
            }
        }
    }

    fun getOperationItemView(data: ApiGiftBulletinBean, tvContent: TextView?, tvSubContent: TextView?) {
        launch {
            //匹配高亮部分
            val text = withTimeoutOrNull(300L) {
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content ?: "",
                    data.text?.highlights ?: emptyList()
                )
            } ?: (data.text?.content ?: "")
            // Each text gets its own 300 ms budget, so this can wait up to 600 ms. A text that
            // times out is set without its highlights.
            val subText = withTimeoutOrNull(300L) {
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content_sub ?: "",
                    data.text?.subHighlights ?: emptyList()
                )
            } ?: (data.text?.content_sub ?: "")
            // Both views are assigned in the same coroutine, once both texts are ready.
            launch(Dispatchers.Main) {
                tvContent?.text = text
                tvSubContent?.text = subText
            }
        }
    }
}
