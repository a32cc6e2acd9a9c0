/*
 * Converts IM message beans, with IMMessageReceiveBean as the shared form. JSON and send beans
 * become receive beans, and receive beans become stored MessageEntity rows and, for text messages,
 * SearchEntity rows.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.bean.send.IMMessageSendBean
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.SearchEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig

/**
 * Never throws on bad input. A parse exception, or a null result from Gson (for example on empty
 * input), yields a default IMMessageReceiveBean. The error is logged only in debug packages.
 */
internal fun parseReceiveBean(json: String): IMMessageReceiveBean {
    MethodTracer.enter(11981)
    val bean = try {
        JsonUtils.gson().fromJson(json, IMMessageReceiveBean::class.java)
    } catch (error: Exception) {
        if (InkeConfig.isDebugPkg) {
            AppLog.errorLine(error.toString())
        }
        null
    } ?: IMMessageReceiveBean()
    MethodTracer.exit(11981)
    return bean
}

/**
 * Copies version, id and sort key into their own fields and keeps the whole bean, serialized back
 * to JSON, in rawString.
 */
internal fun toMessageEntity(bean: IMMessageReceiveBean): MessageEntity {
    MethodTracer.enter(11982)
    return MessageEntity().apply {
        versionId = bean.versionId
        messageId = bean.msgId
        messageSortKey = bean.sortKey
        rawString = JsonUtils.toJson(bean)
    }.apply { MethodTracer.exit(11982) }
}

/**
 * Returns null for every type except TEXT.
 */
internal fun toSearchEntity(bean: IMMessageReceiveBean): SearchEntity? {
    MethodTracer.enter(11983)
    var searchEntity: SearchEntity? = null
    if (bean.type == MessageType.TEXT.value){
        SearchEntity().apply {
            messageId = bean.msgId
            val textContent = bean.content_2.text_content
            // A blank highlight (empty or whitespace only) falls back to the plain text content.
            content = if(textContent.highlightContent.isBlank()) {
                textContent.content
            }
            else {
                textContent.highlightContent
            }
            searchEntity = this
        }
    }
    MethodTracer.exit(11983)
    return searchEntity
}


/**
 * Copies the listed fields one to one and serializes the typed content to a JSON string.
 * Receive-bean fields not listed here keep their defaults.
 */
internal fun <T> toReceiveBean(sendBean: IMMessageSendBean<T>): IMMessageReceiveBean {
    MethodTracer.enter(11984)
    return IMMessageReceiveBean().also {
        it.senderUserId = sendBean.senderUserId
        it.receiverUserId = sendBean.receiverUserId
        it.userId = sendBean.userId
        it.msgId = sendBean.msgId
        it.type = sendBean.type
        it.isSender = sendBean.isSender
        it.content = JsonUtils.toJson(sendBean.content)
        it.createTime = sendBean.createTime
        it.updateTime = sendBean.updateTime
        it.messageStatus = sendBean.messageStatus
        it.deleteFlag = sendBean.deleteFlag
        it.financialFlag = sendBean.financialFlag
        it.versionId = sendBean.versionId
        it.sortKey = sendBean.sortKey
        it.hasRead = sendBean.hasRead
        it.headerFlag = sendBean.headerFlag
    }.apply { MethodTracer.exit(11984) }
}
