package com.galleza.windmoon

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatImageContent
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.soulmatch.bean.GroupChatTextContent
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A text sent to the group chat plaza goes to the server and stays in the chat as the server kept it, not marked failed. */
@RunWith(RobolectricTestRunner::class)
class GroupChatSendTest {

    @Test
    fun sentTextIsAcceptedAndKept() {
        val server = StandIn.program()
        try {
            // the plaza's group, as an operator sets it up
            server.seed("/stand-in/chatgroup", "{\"liveid\":7,\"title\":\"广场\"}")
            val chat = GroupChatMessageSender(7, 1)
            var result: ApiResult<ApiChatGroupSendBean>? = null
            chat.sendText(GroupChatContent(GroupChatTextContent("hi"))) { result = it }
            StandIn.until { result != null }

            assertEquals(0, result!!.errorCode)
            val sent = chat.localMessages.single()
            assertEquals("hi", sent.parsedContent()?.textContent?.content)
            // the server's copy of the message replaced the local one's details: delivered
            assertEquals(MessageStatus.NORMAL.ordinal, sent.messageStatus)
        } finally {
            server.stop()
        }
    }

    @Test
    fun failedTextShowsTheFailureToTapForRetry() {
        val server = StandIn.program()
        // the server is out of reach when the text goes
        server.stop()
        val chat = GroupChatMessageSender(7, 1)
        var done = false
        chat.sendText(GroupChatContent(GroupChatTextContent("hi"))) { done = true }
        StandIn.until { done && chat.localMessages.single().messageStatus == MessageStatus.LOCAL_FAIL.ordinal }
        val sent = chat.localMessages.single()
        assertEquals(MessageStatus.LOCAL_FAIL.ordinal, sent.messageStatus)

        val adapter = GroupChatAdapter()
        val row = adapter.createGroupChatViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), GroupChatMessageType.TEXT.value)
        row.bind(sent, adapter.holderFactories)
        val status = row.itemView.findViewById<TextView>(R.id.groupChatStatus)
        assertEquals("发送失败", status.text.toString())
        assertEquals(View.VISIBLE, status.visibility)
    }

    @Test
    fun aFailedPictureResentRightAfterATextStaysInTheChat() {
        val server = StandIn.program()
        try {
            server.seed("/stand-in/chatgroup", "{\"liveid\":7,\"title\":\"广场\"}")
            val chat = GroupChatMessageSender(7, 1)
            // a picture whose upload failed, kept in the chat as failed
            val failed = GroupChatBean(msgId = -1L, type = GroupChatMessageType.IMAGE.value, isSender = 1,
                content = GroupChatContent(imageContent = GroupChatImageContent(localUrl = "/sdcard/DCIM/a.jpg")).toJson(),
                messageStatus = MessageStatus.LOCAL_FAIL.ordinal)
            chat.addMessage(failed)
            var result: ApiResult<ApiChatGroupSendBean>? = null
            chat.sendText(GroupChatContent(GroupChatTextContent("hi"))) { result = it }
            // its resend tapped within the send interval: held back, the picture stays to be resent
            chat.resendMessage(failed)
            StandIn.until { result != null }

            assertTrue(chat.localMessages.contains(failed))
        } finally {
            server.stop()
        }
    }
}
