/*
 * Turns the response to the voice card create request into a VoiceCard by updating the card the
 * mapper was built with. RecordModel.createVoiceCard uses it as the map step.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResponseInfo
import rx.functions.Func1

/**
 * The held card is changed in place and returned, so any other reference to that card sees the new
 * id and status.
 */
class CardResultMapper(private val card: VoiceCard) :
    Func1<ResponseInfo<RecordModel.CreateResponse>, VoiceCard> {
    override fun call(child: ResponseInfo<RecordModel.CreateResponse>): VoiceCard {
        MethodTrace.enter(7816)
        val result = mapToCard(child)
        MethodTrace.exit(7816)
        return result
    }

    private fun mapToCard(child: ResponseInfo<RecordModel.CreateResponse>): VoiceCard {
        MethodTrace.enter(7818)
        // Only a successful response that has a body counts as success. A successful response with
        // no body and a failed response both end in FAILED.
        if (child.success) {
            val body = child.body
            if (body != null) {
                // The id from the server replaces the card's id, which RecordModel sent as
                // drama_id.
                card.id = body.data.id
                card.status = RecordViewModel.Status.SUCCESS
            } else {
                card.status = RecordViewModel.Status.FAILED
            }
        } else {
            card.status = RecordViewModel.Status.FAILED
        }
        val result = card
        MethodTrace.exit(7818)
        return result
    }
}
