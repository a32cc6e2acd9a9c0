package com.galleza.soulmatch.dialog

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.CardBean
import com.galleza.windmoon.ShareExtra
import com.galleza.windmoon.ShareUserInfo
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.common.widget.view.ShareUserDialog

/**
 * The share sheet of a voice card: the card's share page, with the card's picture, through the
 * platform buttons of [ShareUserDialog]. One's own card and another user's card get the texts the
 * app shares them with.
 */
class CommonShareDialog(private val activity: FragmentActivity) {

    private var data = ShareExtra()

    fun setShareData(data: ShareExtra) {
        this.data = data
    }

    fun show() {
        val own = data.handleMessage == UserManager.ins().uid
        val title = if (own) "给你我的专属声音卡片，记得，来风月交友找我" else "我完全被ta的声音圈住了，不信~你听！"
        val url = "$SHARE_PAGE_URL&share_type=${data.requestCode}&uid=${data.handleMessage}&card_id=${data.sizeLimit}" +
            "&background_id=${data.content}&drama_id=${data.title}"
        ShareUserDialog(activity, ShareUserInfo(title, "用声音圈住你的心", data.onChange, url, data.handleMessage)).show()
    }

    companion object {
        /** The card share page; the sheet appends the card and channel to its query. */
        private const val SHARE_PAGE_URL = "https://h5.sharecard.example/windmoon/shareCard/index.html#/share?from=card"

        /** Shares the voice card [bean] with its picture [coverUrl]. */
        fun shareCard(activity: FragmentActivity, bean: CardBean, coverUrl: String?) {
            CommonShareDialog(activity).apply {
                setShareData(ShareExtra().apply {
                    requestCode = 1001
                    sizeLimit = bean.id
                    onChange = coverUrl ?: ""
                    handleMessage = bean.uid
                    content = bean.backgroundId.toString()
                    title = bean.dramaId.toString()
                })
            }.show()
        }
    }
}
