package com.galleza.soulmatch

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
