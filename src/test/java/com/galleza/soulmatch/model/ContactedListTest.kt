package com.galleza.soulmatch.model

import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The contacts tab of the friend list: the users the server counts as chatted with, with their intimacy. */
@RunWith(RobolectricTestRunner::class)
class ContactedListTest {

    @Test
    fun chattedContactsAreListed() {
        val server = StandIn.start().asHosts()
        try {
            // This phone (uid 1001) and another (1002, Ann), which sends it a message.
            server.seed("/stand-in/login", """{"phone":"13800001001"}""")
            server.seed("/stand-in/login", """{"phone":"13900001002"}""")
            server.seed("/api/user/update_info?uid=1002", """{"nick":"Ann","gender":0}""")
            server.seed("/api/v2/message/send?uid=1002", """{"peer_id":1001,"type":1,"content":{"content":"你好"}}""")
            val login = com.quavatro.ingkee.entity.account.LoginResultModel()
            login.uid = 1001
            login.session = "s-1001"
            com.galleza.windmoon.LoginManager.getInstance().setLoginResult(login)
            val model = ContactedListViewModel()
            StandIn.until { model.contactedListWrap.value?.list?.isNotEmpty() == true }

            val contacts = model.contactedListWrap.value!!
            val contact = contacts.list.single()
            assertEquals(1002, contact.user.uid)
            assertEquals("Ann", contact.user.nick)
            assertEquals("0", contact.intimacy)
            assertFalse(contacts.hasMore)
            assertEquals(0, contacts.errorCode)
        } finally {
            server.stop()
        }
    }
}
