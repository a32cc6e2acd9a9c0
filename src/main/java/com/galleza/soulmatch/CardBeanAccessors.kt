/*
 * Gives CardBean's fields getter and setter names as Kotlin extension functions. Each one reads or
 * writes the field directly, and only isRecommend and likeStatus get setters, both taking Int.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.CardBean

/* CardBean's fields under the accessor names the card page calls. */

fun CardBean.getId() = id
fun CardBean.getUid() = uid
fun CardBean.getTabId() = tabId
fun CardBean.getStatus() = status
fun CardBean.getCoverUrl() = coverUrl
fun CardBean.getBackgroundUrl() = backgroundUrl
fun CardBean.getBackgroundType() = backgroundType
fun CardBean.isRecommend() = isRecommend
fun CardBean.setRecommend(value: Int) {
    isRecommend = value
}
fun CardBean.getLikeStatus() = likeStatus
fun CardBean.setLikeStatus(value: Int) {
    likeStatus = value
}
