/*
 * Wraps an IMImageContent as an image message, parses it from JSON without returning null, and
 * treats it as empty while its url is blank.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.errorLine
import com.quavatro.ingkee.mechanism.config.InkeConfig

class IMImageContentExt(
    /**
     * 图片消息内容对象，IMImageContent结构
     */
    var image_content: IMImageContent = IMImageContent()
) : IMSendContent() {

    /**
     * The type argument is ignored, and a set localUrl alone still counts as empty; a url of only
     * spaces gives true.
     */
    override fun isEmpty(type: Int): Boolean {
        return image_content.url.isBlank()
    }

    companion object {
        fun parse(json: String): IMImageContentExt {
            return try {
                GsonHolder.getGson().fromJson(json, IMImageContentExt::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    e.toString().errorLine()
                }
                null
            } ?: IMImageContentExt()
        }
    }
}
