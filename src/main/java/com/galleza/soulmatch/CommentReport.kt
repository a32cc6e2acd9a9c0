package com.galleza.soulmatch

import com.galleza.windmoon.Reporter
import com.galleza.windmoon.getPeerContentJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun reportComment(
    scope: CoroutineScope,
    param: MiddleGroundParam,
    data: CommentData
) {
    // Exceptions from building or sending the report are swallowed, so the function still returns
    // normally.
    try {
        // Null content text is sent as an empty string.
        val peerContent = getPeerContentJson(
            data.comment.commentUser.uid, data.comment.content?.text ?: ""
        )
        Reporter.report(param.sceneId, param.itemId, param.position, peerContent, param.token, param.expr)
    } catch (e: Exception) {
    }
    scope.launch(Dispatchers.Main) {
    }
}
