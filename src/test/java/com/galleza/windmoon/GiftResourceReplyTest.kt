package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GiftResourceReplyTest {

    private fun parse(json: String) = Gson().fromJson(json, ApiResourceGiftBean::class.java)

    @Test
    fun giftResourceReplyCountsAsLoadedOnlyWithDmErrorZero() {
        val ok = parse("""{"dm_error":0,"spine_resources":[{"id":7,"aid":101,"pic":"p.png"}],"video_resources":[]}""")
        assertTrue(GiftResourceSuccessCheck(ok))
        assertEquals(7, ok.spineResources!![0].resId)
        assertEquals(101, ok.spineResources!![0].aid)

        assertFalse(GiftResourceSuccessCheck(parse("""{"dm_error":499,"spine_resources":null}""")))
        assertFalse(GiftResourceSuccessCheck(parse("""{"dm_error":-1}""")))
    }
}
