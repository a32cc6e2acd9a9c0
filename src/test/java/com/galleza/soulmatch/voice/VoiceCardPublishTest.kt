package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.windmoon.HomepageApi
import com.galleza.windmoon.RequestManager
import com.galleza.windmoon.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A voice card, published as the create page's publish sends it after the upload, is kept with its audio and answered in the card feed. */
@RunWith(RobolectricTestRunner::class)
class VoiceCardPublishTest {

    @Test
    fun publishedCardIsInTheFeed() {
        val server = StandIn.program()
        try {
            val model = RecordViewModel()
            model.create(VoiceCard(id = 7, background = 3, voice = "http://voice/card.mp3", duration = 8f))
            StandIn.until { model.publish.value?.status == RecordViewModel.Status.SUCCESS }
            assertEquals(RecordViewModel.Status.SUCCESS, model.publish.value!!.status)

            val feed = runBlocking { RequestManager.createService(HomepageApi::class.java, "APP_HOST").apiHomepageRecommend(1) }
            val card = feed.data!!.voiceFeeds!!.single()
            assertEquals("http://voice/card.mp3", card.voiceUrl)
            assertEquals(7, card.dramaId)
        } finally {
            server.stop()
        }
    }
}
