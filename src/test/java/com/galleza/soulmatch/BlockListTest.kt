package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiUserBlackParam
import com.galleza.soulmatch.viewmodel.BlockNetType
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.BlacklistApi
import com.galleza.windmoon.RequestManager
import com.galleza.windmoon.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' block list, as its refresh loads it: the users the user put on the blacklist (as the profile's block action does). */
@RunWith(RobolectricTestRunner::class)
class BlockListTest {

    @Test
    fun blockedUsersAreLoaded() {
        val server = StandIn.start().asHosts()
        try {
            val api = RequestManager.createService(BlacklistApi::class.java, "APP_HOST")
            runBlocking { api.addToBlacklist(ApiUserBlackParam(listOf(7, 8))) }
            runBlocking { api.removeFromBlacklist(ApiUserBlackParam(listOf(8))) }
            val model = BlockUserViewModel()
            model.loadList()
            StandIn.until { model.notify.value != null }

            assertEquals(BlockNetType.SUCCESS.ordinal, model.notify.value)
            assertEquals(7, model.takeBlockList().single().id)
            assertTrue(model.isBlock(7))
            assertFalse(model.isBlock(8))
            assertFalse(model.hasMore)
        } finally {
            server.stop()
        }
    }
}
