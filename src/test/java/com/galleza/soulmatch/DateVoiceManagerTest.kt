/*
 * Drives the voice manager screen against the server that StandIn.program() starts. A voice is
 * first added straight through ChatUpVoiceService, as the record dialog would add it. The screen
 * is then built and polled until a row is both in the adapter and laid out as a child view. A long
 * press opens a dialog, and its confirm button is clicked. The server's own list answer is read at
 * the end, so the deletion is checked where it is stored as well as in the adapter.
 */
package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.http.ApiChatUpVoiceAddParam
import com.galleza.windmoon.ChatUpVoiceService
import com.galleza.windmoon.RequestManager
import com.galleza.windmoon.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A chat-up voice, added as the record dialog adds it after its upload, is listed on the voice
 * manager screen; a long press and the dialog's confirm delete it.
 */
@RunWith(RobolectricTestRunner::class)
class DateVoiceManagerTest {

    @Test
    fun addedVoiceIsListedAndDeleted() {
        val server = StandIn.program()
        try {
            val service = RequestManager.createService(ChatUpVoiceService::class.java, "APP_HOST")
            runBlocking { service.addChatUpVoice(ApiChatUpVoiceAddParam("http://voice/1.aac", 12, "搭讪语音")) }

            val activity = Robolectric.buildActivity(DateVoiceManagerActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.dateVoiceRecyclerView)
            // Waiting on childCount as well as itemCount makes sure a row view exists, so
            // getChildAt(0) below returns a view instead of null.
            StandIn.until { list.adapter!!.itemCount > 0 && list.childCount > 0 }
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dateVoiceListDeleteTips).visibility)
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.dateVoiceEmptyView).visibility)

            list.getChildAt(0).performLongClick()
            StandIn.until { ShadowDialog.getLatestDialog() != null }
            textView(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.confirm))!!.performClick()
            StandIn.until { list.adapter!!.itemCount == 0 }
            assertEquals(0, list.adapter!!.itemCount)
            // The server's list is checked too, so a delete that only cleared the adapter would
            // fail here.
            assertTrue(server.read("/api/chatup_voice/list").contains("\"list\":[]"))
        } finally {
            server.stop()
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches. In that case the !! at the caller throws.
     */
    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
