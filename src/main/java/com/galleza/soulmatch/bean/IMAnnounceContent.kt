/*
 * Announcement message content holding a title and a body, both defaulting to empty strings.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

class IMAnnounceContent (
        /**
         * 标题
         */
        val title: String = "",
        /**
         * 具体内容
         */
        val content: String = ""
) : ProguardKeep
