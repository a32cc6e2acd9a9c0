package com.galleza.soulmatch

import kotlinx.coroutines.CoroutineScope

/**
 * 图片令牌结果
 */
internal fun onPictureTokenResult(
    activity: IMMessageListActivity,
    path: String,
    result: Any?
) {
    // A non-null result that is not a String throws ClassCastException here.
    val imageUrl = result as String?

    // 没有结果时发送原路径
    activity.messageService?.sendImage(imageUrl ?: path)
}

/** The main-thread half of [PictureTokenWorkAsync]: the processed picture ([result]) goes to [onPictureTokenResult]. */
class PictureTokenLaunch(private val work: PictureTokenWorkAsync, private val result: String?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = onPictureTokenResult(work.activity, work.path, result)
}
