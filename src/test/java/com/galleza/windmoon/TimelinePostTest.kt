package com.galleza.windmoon

import com.galleza.soulmatch.PostCreateCall
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostCreateMediasBean
import com.galleza.soulmatch.http.ApiPostNoticeList
import com.galleza.soulmatch.http.TimelineNoticeService
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.viewmodel.TimelineViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A moment as the publish dialog sends it comes back in the recommended list; another user's like
 * and comment are counted there and become the author's notices.
 */
@RunWith(RobolectricTestRunner::class)
class TimelinePostTest {

    @Test
    fun publishedPostIsLikedCommentedAndNoticed() {
        val server = StandIn.program()
        try {
            val service = RequestManager.createService(TimelineService::class.java, "APP_HOST")
            val bean = ApiPostCreateBean("first moment", listOf(ApiPostCreateMediasBean("http://img/1.jpg")), type = MediaType.IMAGE.ordinal)
            @Suppress("UNCHECKED_CAST")
            val created = runBlocking { PostCreateCall(bean).invoke(service) } as ApiResult<TimelinePostBean>
            assertTrue(created.isSuccess)
            val postId = created.data!!.postId

            // Another user (uid 2) likes and comments it; a second like is refused.
            server.seed("/api/post/like?uid=2", """{"post_id":"$postId","create_uid":0}""")
            server.seed("/api/post/comment/create?uid=2", """{"post_id":"$postId","post_uid":0,"comment_id":"","content":{"text":"nice","reply":{}}}""")
            assertTrue(server.read("/api/post/like?uid=2&post_id=$postId").contains("\"dm_error\":1100"))

            var posts: List<TimelinePost>? = null
            TimelineViewModel().loadRecommendData { posts = it }
            StandIn.until { posts != null }
            val post = posts!!.single().post
            assertEquals(postId, post.postId)
            assertEquals("http://img/1.jpg", post.coverUrl)
            assertEquals(1, post.likeCount)
            assertEquals(1, post.commentCount)

            val notices = runBlocking {
                RequestManager.createService(TimelineNoticeService::class.java, "APP_HOST").loadNoticeList(0)
            }.data as ApiPostNoticeList
            assertEquals(listOf(true, false), notices.msgs.map { it.isComment() })
            assertEquals("nice", notices.msgs[0].getCommentLimit())
            assertTrue(notices.msgs[1].isLike())
        } finally {
            server.stop()
        }
    }
}
