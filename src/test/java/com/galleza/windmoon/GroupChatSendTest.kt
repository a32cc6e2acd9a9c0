package com.galleza.windmoon

import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatTextContent
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A text sent to the group chat plaza goes to the server and stays in the chat as the server kept it, not marked failed. */
@RunWith(RobolectricTestRunner::class)
class GroupChatSendTest {

    @Test
    fun sentTextIsAcceptedAndKept() {
        val server = StandIn.program()
        try {
            // the plaza's group, as an operator sets it up
            server.seed("/stand-in/chatgroup", "{\"liveid\":7,\"title\":\"广场\"}")
            val chat = JobIntentService(7, 1)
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
}
