/*
 * Sends the create voice card request and reports the outcome through the view model's publish.
 * The card is copied into a CreateParam and the response is mapped by CardResultMapper. The
 * resulting card, or the same card marked FAILED on error, is posted to viewModel.publish. The
 * subscription is handed to viewModel.watch.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RequestSender
import com.galleza.windmoon.ResponseInfo
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber

class RecordModel(model: RecordViewModel) {
    val viewModel: RecordViewModel

    init {
        MethodTrace.enter(7847)
        viewModel = model
        MethodTrace.exit(7847)
    }

    fun createVoiceCard(card: VoiceCard, function: ((Boolean) -> Unit)? = null) {
        MethodTrace.enter(7845)
        val param = CreateParam()
        param.drama_id = card.id
        param.background_id = card.background
        param.voice_url = card.voice
        param.duration = card.duration
        param.pos = card.position

        // When a response arrives, CardResultMapper has already updated the card before doOnNext
        // posts it. doOnError only marks the card FAILED and posts it, and the error still goes on
        // to DefaultSubscriber.
        val subscription = RequestSender.sendRequest(param, ResponseInfo(CreateResponse::class.java), null, 0.toByte())
            .map(CardResultMapper(card))
            .doOnError {
                MethodTrace.enter(7810)
                card.status = RecordViewModel.Status.FAILED
                viewModel.publish.postValue(card)
                MethodTrace.exit(7810)
            }
            .doOnNext {
                MethodTrace.enter(7837)
                viewModel.publish.postValue(it)
                MethodTrace.exit(7837)
            }
            .subscribe(
                DefaultSubscriber("create voice card error.")
            )
        viewModel.watch(subscription)
        MethodTrace.exit(7845)
    }

    class CreateResponse(val data: VoiceCard) : BaseModel() {
        init {
            MethodTrace.enter(7844)
            MethodTrace.exit(7844)
        }
    }
}
