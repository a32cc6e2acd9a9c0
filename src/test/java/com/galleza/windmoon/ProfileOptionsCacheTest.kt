package com.galleza.windmoon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The profile editor's field options, as its loader asks them (ProfileLoader): the server's answer
 * (the operator's options, as JSON text) is kept, and a failed request answers the kept one.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileOptionsCacheTest {

    private fun ask(key: Int): String? = RequestCache.requestWithCache(
        cacheType = UserService::class.java,
        request = { getInfoSetting() },
        transform = { it.data.orEmpty() },
        cacheKey = { key },
        onFailure = { key },
        cacheTransmitterType = CacheTransmitter::class.java,
        errorHandler = { it.errorCode == 0 },
    )

    @Test
    fun optionsAreKeptForAFailedRequest() {
        val server = StandIn.start().asHosts()
        try {
            server.seed("/api/user/info/setting", """{"job":{"list":["学生","教师"],"default":1}}""")
            assertEquals("""{"job":{"list":["学生","教师"],"default":1}}""", ask(7))
        } finally {
            server.stop()
        }
        assertEquals("""{"job":{"list":["学生","教师"],"default":1}}""", ask(7))
        assertNull(ask(8))
    }
}
