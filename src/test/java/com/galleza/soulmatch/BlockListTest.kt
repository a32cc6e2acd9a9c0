package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.BlockNetType
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' block list, as its refresh loads it: the users the server has on the user's blacklist. */
@RunWith(RobolectricTestRunner::class)
class BlockListTest {

    @Test
    fun blacklistedUsersAreLoaded() {
        val server = StandIn.start().asHosts()
        try {
            // The blacklist the server keeps for the user.
            server.seed("/api/user/blacklist", """{"user":[{"id":7,"nick":"Ann","portrait":""}]}""")
            val model = BlockUserViewModel()
            model.loadList()
            StandIn.until { model.notify.value != null }

            assertEquals(BlockNetType.SUCCESS.ordinal, model.notify.value)
            assertEquals("Ann", model.takeBlockList().single().nick)
            assertTrue(model.isBlock(7))
            assertFalse(model.hasMore)
        } finally {
            server.stop()
        }
    }
}
