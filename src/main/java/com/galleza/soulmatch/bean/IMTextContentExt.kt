/*
 * Wraps text content for sending; a whitespace-only body counts as empty, whatever the session
 * type.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent

data class IMTextContentExt(val text_content : IMTextContent = IMTextContent()) : IMSendContent(){
    override fun isEmpty(sessionType: Int) : Boolean {
        return text_content.content.isBlank()
    }
}
