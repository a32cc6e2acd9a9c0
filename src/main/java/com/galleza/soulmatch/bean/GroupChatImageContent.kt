/*
 * Image message content with a local URL, pixel size and remote url; only url can be reassigned
 * after construction.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatImageContent (
        /**
         * 本地图片Url
         */
        val localUrl: String = "",
        /**
         * 图片宽度
         */
        val width: Int = 0,

        /**
         * 图片高度
         */
        val height: Int = 0,

        /**
         * 图片Url
         */
        var url: String = ""
) : ProguardKeep
