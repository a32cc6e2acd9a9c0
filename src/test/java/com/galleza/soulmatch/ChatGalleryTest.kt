/*
 * Runs GalleryActivity under Robolectric with pictures added through PhoneGallery. The first test
 * waits for the gallery's list to fill and lays it out so rows exist. It then picks the only row,
 * finishes, and reads the result intent. The second test binds a video item directly into a
 * GalleryAdapter and checks the tag on the cell's image.
 */
package com.galleza.soulmatch

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.ingkee.common.widget.gallery.GalleryActivity
import com.quavatro.ingkee.common.widget.gallery.GalleryAdapter
import com.quavatro.ingkee.common.widget.gallery.GalleryMediaItem
import com.quavatro.ingkee.common.widget.gallery.GalleryResultParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The private chat's album (IMMessageListActivity.AlbumClickListener) opens the app's gallery with no
 * picture limit of its own: the gallery lists the phone's pictures, a pick turns 完成 on with the count,
 * and the picked picture comes back as result 101 (select_data), which the chat sends.
 */
@RunWith(RobolectricTestRunner::class)
class ChatGalleryTest {
    @Test
    fun pickedPictureComesBackToTheChat() {
        val photo = PhoneGallery.addPhoto()
        // as the chat's album button starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putExtra("extra.show.video", false).putExtra("extra.use.event", false).putExtra("extra.token", 1)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.recycle_view)
        // The list fills asynchronously, so the loop idles the main looper and sleeps up to 50
        // times at 20 ms (about one second), breaking as soon as an item appears; the assertion
        // after it fails if none came.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount > 0) break
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter!!.itemCount)
        // Without measure and layout the RecyclerView creates no child views, so getChildAt(0)
        // below would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val complete = gallery.findViewById<TextView>(R.id.tv_complete)

        list.getChildAt(0).findViewById<android.view.View>(R.id.select_frame).performClick()
        assertTrue(complete.isEnabled)
        // The format argument 1 is the pick count, so the label is expected to show that exactly
        // one picture is selected.
        assertEquals(gallery.getString(R.string.issue_choice_complete, 1), complete.text.toString())
        complete.performClick()

        assertTrue(gallery.isFinishing)
        assertEquals(101, shadowOf(gallery).resultCode)
        val picked = shadowOf(gallery).resultIntent.getParcelableExtra<GalleryResultParam>("select_data")!!.mediaItems
        assertEquals(listOf(photo), picked.map { it.picUrl })
    }

    @Test
    fun aVideoCellLoadsItsThumbnail() {
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val adapter = GalleryAdapter(gallery).apply { setItems(listOf(GalleryMediaItem(2).apply { picUrl = "/sdcard/DCIM/clip.mp4" })) }
        val cell = adapter.createViewHolder(gallery.findViewById(R.id.recycle_view), 2).also { adapter.bindViewHolder(it, 0) }
        assertEquals("file:///sdcard/DCIM/clip.mp4", cell.itemView.findViewById<android.view.View>(R.id.image).tag)
    }
}
