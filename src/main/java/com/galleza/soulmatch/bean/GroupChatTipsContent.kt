/*
 * Tip message content where both the text and the highlights start from constructor arguments and
 * stay reassignable; their setters do nothing beyond storing the new value.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.util.HighlightBean
import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatTipsContent (
        /**
         * 消息内容
         */
        content: String = "",

        /**
         * 高亮文字内容
         */
        highlights: List<HighlightBean> = emptyList()
) : ProguardKeep {

    /**
     * 消息内容
     */
    var content: String = content
        set(value) {
        field = value
         }

    /**
     * 高亮文字内容
     */
    var highlights: List<HighlightBean> = highlights
        set(value) {
            field = value
        }

}
