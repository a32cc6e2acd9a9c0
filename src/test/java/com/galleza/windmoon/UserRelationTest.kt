package com.galleza.windmoon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Following a user as the profile's follow button does: the server keeps it, and the followed user's followers list holds the follower. */
@RunWith(RobolectricTestRunner::class)
class UserRelationTest {

    @Test
    fun followedUserListsTheFollower() {
        val server = StandIn.program()
        try {
            val result = follow(7)
            StandIn.until { result.value != null }
            assertEquals(true, result.value)

            val me = UserManager.ins().uid
            val followers = server.read("/api/user/relation/followers?uid=7&id=7&start=0&count=50")
            assertTrue(followers, followers.contains("\"total\":1") && followers.contains("\"user\":{\"id\":$me"))
            assertTrue(server.read("/api/user/relation/get?uid=7&id=$me").contains("\"relation\":\"follower\""))
        } finally {
            server.stop()
        }
    }
}
