package com.galleza.windmoon

import android.Manifest
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.galleza.soulmatch.MediaPickDialog
import com.galleza.soulmatch.PhoneGallery
import com.galleza.soulmatch.R
import com.galleza.soulmatch.TimelinePostDialog
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.http.ApiPostNoticeList
import com.galleza.soulmatch.http.TimelineNoticeService
import com.galleza.soulmatch.viewmodel.TimelineViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * A moment with a photo from the gallery, published as the moments tab's 发布 does (picker, 下一步,
 * text, 发布): the picked photo is decoded by Fresco (its native memory through stubs/native) and
 * drawn, uploaded, and the moment comes back in the recommended list with the photo's URL; another
 * user's like and comment are counted there and become the author's notices.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TimelinePostTest {

    @Test
    fun publishedPostIsLikedCommentedAndNoticed() {
        val server = StandIn.program()
        try {
            StandIn.signIn(1001)
            val photo = PhoneGallery.addPhoto()
            // the user allowed the app the phone's storage at its first start
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // as the moments tab's 发布 opens the picker, and the picked media the post dialog
            var post: TimelinePostDialog? = null
            var shown: MediaPickDialog? = null
            val picker = MediaPickDialog(activity) { mediaList, type ->
                post = TimelinePostDialog(activity, ItemSelector { shown?.dismiss() }).apply { updateMedia(mediaList, type) }
                post!!.show()
            }
            shown = picker
            picker.show()
            // the picker's grid lists the gallery's photo (laid out as a phone's screen would)
            StandIn.until { grid(picker.view?.findViewById(R.id.mediaPickViewPager))?.adapter?.itemCount == 1 }
            picker.requireView().run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            picker.requireView().findViewById<View>(R.id.mediaPickSelectClick).performClick()
            StandIn.until { picker.requireView().findViewById<View>(R.id.mediaPickSelect).isSelected }
            picker.requireView().findViewById<View>(R.id.mediaPickNext).performClick()
            StandIn.until { post?.view != null }
            // the photo is drawn: Fresco has decoded it
            StandIn.until { Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse("file://$photo")) }
            assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse("file://$photo")))
            post!!.requireView().findViewById<EditText>(R.id.timelinePostContent).setText("first moment")
            post!!.requireView().findViewById<View>(R.id.bar_right_btn).performClick()
            StandIn.until { server.read("/api/post/recommend/list?uid=2").contains("post_id") }
            val postId = Regex("\"post_id\":\"?(\\d+)").find(server.read("/api/post/recommend/list?uid=2"))!!.groupValues[1]

            // Another user (uid 2) likes and comments it; a second like is refused.
            server.seed("/api/post/like?uid=2", """{"post_id":"$postId","create_uid":1001}""")
            server.seed("/api/post/comment/create?uid=2", """{"post_id":"$postId","post_uid":1001,"comment_id":"","content":{"text":"nice","reply":{}}}""")
            assertTrue(server.read("/api/post/like?uid=2&post_id=$postId").contains("\"dm_error\":1100"))

            var posts: List<TimelinePost>? = null
            TimelineViewModel().loadRecommendData { posts = it }
            StandIn.until { posts != null }
            val moment = posts!!.single().post
            assertEquals(postId, moment.postId)
            assertTrue(moment.coverUrl, moment.coverUrl.startsWith(server.baseUrl + "/files/"))
            assertEquals(1, moment.likeCount)
            assertEquals(1, moment.commentCount)

            val notices = runBlocking {
                RequestManager.createService(TimelineNoticeService::class.java, "APP_HOST").loadNoticeList(0)
            }.data as ApiPostNoticeList
            assertEquals(listOf(true, false), notices.msgs.map { it.isComment() })
            assertEquals("nice", notices.msgs[0].getCommentLimit())
            assertTrue(notices.msgs[1].isLike())
        } finally {
            ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField<Any>(LoginManager.getInstance(), "loginResultCache"), "clear")
            server.stop()
        }
    }

    /** A moment's visit count from ten thousand on shows in units of ten thousand with one decimal. */
    @Test
    fun visitCountShowsOneDecimal() {
        assertEquals("1.2w", 12345.formatCount())
    }

    /** The picker's image grid: the first list in its pages. */
    private fun grid(view: View?): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }
}
