/*
 * Sends a "comment" behavior report that copies the caller's param but swaps its peer content for
 * one built from the commenter's uid and comment text.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.toPeerContentJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun reportComment(
    scope: CoroutineScope,
    param: MiddleGroundParam,
    data: CommentData
) {
    // Any exception from building or sending the report is swallowed, so the caller never sees it.
    try {
        val peerContent = data.comment.commentUser.uid.toPeerContentJson(data.comment.content?.text ?: "")
        reportPostBehavior(MiddleGroundParam(param.sceneId, param.itemId, param.position, peerContent, param.token, param.expr), "comment")
    } catch (e: Exception) {
    }
    scope.launch(Dispatchers.Main) {
    }
}
