package com.galleza.windmoon

import android.app.Application
import android.os.Looper
import com.galleza.soulmatch.PostCreateCall
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostCreateMediasBean
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.viewmodel.TimelineViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimelinePostTest {

    @Test
    fun publishedPostComesBackInTheTimeline() {
        val server = StandIn.start()
        try {
            HostRegistry.instance.put(mapOf("APP_HOST" to server.baseUrl), "APP_HOST")
            val service = RequestManager.createService(TimelineService::class.java, "APP_HOST")
            val bean = ApiPostCreateBean("first moment", listOf(ApiPostCreateMediasBean("http://img/1.jpg")), type = MediaType.IMAGE.ordinal)
            @Suppress("UNCHECKED_CAST")
            val created = runBlocking { PostCreateCall(bean).invoke(service) } as ApiResult<TimelinePostBean>
            assertTrue(created.isSuccess)
            assertEquals("first moment", created.data!!.content.text)

            var posts: List<TimelinePost>? = null
            TimelineViewModel().loadRecommendData { posts = it }
            val end = System.currentTimeMillis() + 10_000
            while (posts == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val post = posts!!.single().post
            assertEquals(created.data!!.postId, post.postId)
            assertTrue(post.isImage)
            assertEquals("http://img/1.jpg", post.coverUrl)
        } finally {
            server.stop()
        }
    }
}
