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
import kotlinx.coroutines.withTimeout

/**
 * [PublicScreenView] 公屏消息控件
 */
class PublicScreenView(
    private val root: LinearLayout
) : CoroutineScope by MainScope() {

    private val store: Store<String, String> =
        SoulApp[Constants.PERSISTENT_NAME_KEEP_LATEST_INTERACT_MESSAGE].get()

    /**
     * Passes this instance so the nested listener can reach the private store and handleMessage.
     */
    private val bulletinAttachListener = GiftBulletinAttachListener(root, this)

    init {
        root.addOnAttachStateChangeListener(bulletinAttachListener)
    }

    private fun handleMessage(giftBulletinBean: ApiGiftBulletinBean?) {
    }

    fun getRankItemView(data: ApiGiftBulletinBean, tvContent: TextView?) {
        launch {
            //匹配高亮部分
            val spannable = withTimeout(300L) {
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content ?: "",
                    data.text?.highlights ?: emptyList()
                )
            }
            launch(Dispatchers.Main) {
                tvContent?.text = spannable
            }
        }
    }

    fun getOperationItemView(data: ApiGiftBulletinBean, tvContent: TextView?, tvSubContent: TextView?) {
        launch {
            //匹配高亮部分
            val text = withTimeout(300L) {
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content ?: "",
                    data.text?.highlights ?: emptyList()
                )
            }
            // Each text gets its own 300 ms budget, so this can wait up to 600 ms. If either times
            // out, neither view is updated.
            val subText = withTimeout(300L) {
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content_sub ?: "",
                    data.text?.subHighlights ?: emptyList()
                )
            }
            launch(Dispatchers.Main) {
                tvContent?.text = text
                tvSubContent?.text = subText
            }
        }
    }

    /**
     * 控件挂载时读取保存的礼物播报消息
     */
    class GiftBulletinAttachListener(
        private val host: View,
        private val screen: PublicScreenView
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Unregisters itself on the first attach, so the saved bulletin is read only once and
            // later re-attaches do not reload it.
            host.removeOnAttachStateChangeListener(this)
            // The built-in JSON is used only when nothing has been saved under this key.
            val json = screen.store.getString(
                "key_gift_bulletin",
                "{\"id\":\"\",\"interval\":3000,\"level\":3,\"text\":{\"content\":\"\u5f20\u5c0f\u660e\u8d60\u9001\u4e86\u751c\u65b0\u5e78\u798f\u6469\u5929\u8f6e*1\",\"content_sub\":\"\u4e00\u8d77\u6765\u795d\u798f\u4ed6\u4eec\u5427\ud83c\udf89\ud83c\udf89\ud83c\udf89\",\"highlights\":[{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#8536FF\"}}],\"ranges\":[[0,2],[6,7]]},{\"actions\":[{\"name\":\"color\",\"param\":{\"textColor\":\"#FF9252\"}}],\"ranges\":[[8,14]]}]},\"ts\":1587957569}"
            )
            // Malformed JSON does not crash here; it turns into a null bulletin for handleMessage.
            val bulletin = try {
                GsonHolder.getGson().fromJson(json, ApiGiftBulletinBean::class.java)
            } catch (e: Exception) {
                // The parse failure is logged only in debug builds.
                if (InkeConfig.isDebugPkg) {
                    LogUtils.warnChain(e.toString())
                }
                null
            }
            screen.handleMessage(bulletin)
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }
}
