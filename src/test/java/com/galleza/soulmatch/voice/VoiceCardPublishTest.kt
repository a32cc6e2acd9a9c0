package com.galleza.soulmatch.voice

import android.os.Looper
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.soulmatch.voicecard.CardPlayHolder
import com.galleza.windmoon.HomepageApi
import com.galleza.windmoon.RequestManager
import com.galleza.windmoon.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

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

    /** A card's voice streamed from the server keeps playing while the player still prepares it. */
    @Test
    fun streamedVoicePlaysOnWhilePreparing() {
        val context = RuntimeEnvironment.getApplication()
        val voice = "http://voice/card.mp3"
        // the stream takes half a second to prepare; a call the player can't take yet fails the test (a phone's player turns to its error state)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(8000, 500))
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val holder = CardPlayHolder()
        holder.setSource(SimpleDraweeView(context), voice, TextureRenderView(context), "")
        holder.play()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(CardPlayHolder.PlayState.PLAY, holder.state)
        holder.release()
    }
}
