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
            // A contact the server holds for the user (it serves what it holds as the page's list).
            server.seed("/api/user/intimacy_contact_list", """{"user":{"id":7,"nick":"Ann"},"value":"12.5","chat_before":"1天前","is_online":1}""")
            val model = ContactedListViewModel()
            StandIn.until { model.contactedListWrap.value?.list?.isNotEmpty() == true }

            val contacts = model.contactedListWrap.value!!
            val contact = contacts.list.single()
            assertEquals(7, contact.user.uid)
            assertEquals("Ann", contact.user.nick)
            assertEquals("12.5", contact.intimacy)
            assertFalse(contacts.hasMore)
            assertEquals(0, contacts.errorCode)
        } finally {
            server.stop()
        }
    }
}
