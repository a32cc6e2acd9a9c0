/*
 * Turns a stored timeline entity into the post bean. Plain fields are copied, with the counters
 * renamed. The nullable content is flattened with defaults (empty image list, empty strings, type
 * 0), so the bean gets no nulls from it.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.TimelineContent
import com.galleza.soulmatch.bean.TimelineImageContent
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.bean.TimelineVideoContent
import com.galleza.soulmatch.repository.entity.UserTimelineEntity

/**
 * 将 UserTimelineEntity 转换为 TimelinePostBean。
 */
fun UserTimelineEntity.toBean(): TimelinePostBean {
    // A video object is always built, even when the entity has no content or video, and in that
    // case it holds empty cover and url.
    return TimelinePostBean(
        postId = postId,
        content = TimelineContent(
            images = this.content?.images?.map { TimelineImageContent(url = it.url) }
                ?: emptyList(),
            video = TimelineVideoContent(
                cover = this.content?.video?.getCover() ?: "",
                url = this.content?.video?.url ?: ""
            ),
            type = this.content?.type ?: 0,
            text = this.content?.text ?: ""
        ),
        uid = uid,
        createTime = createTime,
        commentCount = commentNum,
        likeCount = likeNum,
        likeStatus = likeStatus,
        isDelete = isDel,
        visitCount = visitCount,
        city = city
    )
}
