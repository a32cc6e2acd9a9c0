package com.galleza.soulmatch.dialog

import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.CardBean
import com.galleza.windmoon.ShareInfoManager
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
        // The share texts and page come from the share info store (server reply, else the last
        // saved one, else the built-in texts): one's own card as the personal page, another's as home.
        val store = ShareInfoManager.getInstance()
        val info = if (own) store.personalWxInfo else store.homeWxInfo
        val url = "${info.mUrl}from=card&share_type=${data.requestCode}&uid=${data.handleMessage}&card_id=${data.sizeLimit}" +
            "&background_id=${data.content}&drama_id=${data.title}"
        ShareUserDialog(activity, ShareUserInfo(info.mTitle, info.mSlogan, data.onChange, url, data.handleMessage)).show()
    }

    companion object {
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
