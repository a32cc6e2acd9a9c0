/*
 * Loads the user's video-date evaluation tags and streams them to the UI one page at a time.
 * reqEvaluateTag fetches the first liked page (type 1, start 0) and sends its tags into likeTags.
 * It then starts background loops that page the remaining liked tags and every disliked tag (type
 * 0) into their own channels, and posts the first page's data to evaluateInfo. refreshNum
 * re-fetches only that first page to update evaluateInfo, and delEvaluate deletes tags by id and
 * reports through callbacks.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.model.ApiVideoAppointmentDelEvaluateParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateTagsBean
import com.galleza.soulmatch.link.model.TagsBean
import com.galleza.windmoon.ApiExecutor
import com.galleza.windmoon.VideoAppointmentApi
import com.galleza.windmoon.StateLiveData
import com.galleza.windmoon.modelScope
import com.galleza.windmoon.requestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class VideoDateSelfEvaluateViewModel : BaseViewModel() {

    val evaluateInfo = StateLiveData<ApiVideoAppointmentGetEvaluateTagsBean>()
    /**
     * Both channels use the default rendezvous capacity, so each send suspends until something
     * receives from that channel.
     */
    val likeTags = Channel<List<TagsBean>>()
    val dislikeTags = Channel<List<TagsBean>>()

    fun reqEvaluateTag() {
        requestApi(VideoAppointmentApi::class.java, {
            getEvaluateTags(1, 0)
        }, { result ->
            result.data?.let {
                modelScope.launch(Dispatchers.Default) {
                    // Sending on a closed channel throws, so a closed channel is skipped instead.
                    if (!likeTags.isClosedForSend) {
                        likeTags.send(it.tags)
                    }
                }
                // Liked paging continues only when more pages exist, but disliked paging always
                // starts from the first page.
                if (it.hasMore()) {
                    startLikeFlow(it.nextStart)
                }
                startDislikeFlow()
                evaluateInfo.postValue(it)
            }
        })
    }

    fun refreshNum() {
        requestApi(VideoAppointmentApi::class.java, {
            getEvaluateTags(1, 0)
        }, { result ->
            result.data?.let {
                evaluateInfo.postValue(it)
            }
        })
    }

    fun delEvaluate(ids: List<Int>, success: () -> Unit, fail: (Int, String) -> Unit) {
        requestApi(VideoAppointmentApi::class.java, {
            deleteEvaluate(
                ApiVideoAppointmentDelEvaluateParam(
                    ids
                )
            )
        }, {
            success()
        }, {
            // A null error message becomes an empty string, so fail always gets a non-null text.
            fail(it.errorCode, it.errorMsg ?: "")
        })
    }

    // Pages through the remaining liked tags until the server reports no more
    private fun startLikeFlow(nextStart: Int) {
        modelScope.launch(Dispatchers.Default) {
            var next = nextStart
            // Stops once next is -1: no more pages, a failed request, or a closed channel; a
            // nextStart of 0 also stops it.
            while (next > 0) {
                val info =
                    ApiExecutor.execute(VideoAppointmentApi::class.java, {
                        getEvaluateTags(
                            1,
                            next
                        )
                    }, {
                        // A failed call yields null through onException, which ends the loop
                        // instead of throwing.
                        it.data
                    }, onException = {
                        null
                    })
                if (info != null && !likeTags.isClosedForSend) {
                    likeTags.send(info.tags)
                    next = if (info.hasMore()) info.nextStart else -1
                } else {
                    next = -1
                }
            }
        }
    }

    // Pages through all disliked tags from the first page on
    private fun startDislikeFlow() {
        modelScope.launch(Dispatchers.Default) {
            var next = 0
            // Uses >= 0 because start 0 is a valid first page; for example, nextStart 20 with
            // hasMore fetches from 20 next, and the last page sets -1.
            while (next >= 0) {
                val info =
                    ApiExecutor.execute(VideoAppointmentApi::class.java, {
                        getEvaluateTags(
                            0,
                            next
                        )
                    }, {
                        it.data
                    }, onException = {
                        null
                    })
                if (info != null && !dislikeTags.isClosedForSend) {
                    dislikeTags.send(info.tags)
                    next = if (info.hasMore()) info.nextStart else -1
                } else {
                    next = -1
                }
            }
        }
    }
}
