/*
 * Reports a comment reply as "comment" behaviour. It copies the given MiddleGroundParam, puts in a
 * peer-content JSON built from the reply's uid and the text, and passes the copy to
 * reportPostBehavior.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCommentReplyBean
import com.galleza.windmoon.toPeerContentJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun reportCommentReply(
    scope: CoroutineScope,
    middleGroundParam: MiddleGroundParam,
    reply: Ref.ObjectRef<Any?>,
    text: String
) {
    // Any failure is swallowed here, including a failed cast of reply.element, so the caller never
    // sees it.
    val result = try {
        val content: String =
            (reply.element as ApiPostCommentReplyBean).uid.toPeerContentJson(text)
        val messageId = middleGroundParam.sceneId
        val von = middleGroundParam.itemId
        val imUnique = middleGroundParam.position
        val templateId = middleGroundParam.token
        val serverId = middleGroundParam.expr

        reportPostBehavior(MiddleGroundParam(messageId, von, imUnique, content, templateId, serverId), "comment")
        Unit
    } catch (e: Exception) {
        null
    }
    scope.launch(Dispatchers.Main) {
    }
}
