package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import retrofit2.http.POST
import retrofit2.http.Query

/** Reports what became of the video call's send-a-gift guide: 1 a gift was sent, 2 it was closed. */
class GiftGuideViewModel : ViewModel() {
    fun onSendGift(liveId: String, userId: Int, type: Int) {
        requestData(GiftGuideService::class.java, { it.reportGiftGuide(liveId, userId, type) })
    }
}

/** The guide's report; the first commit names no path for it (guess). */
interface GiftGuideService {
    @POST("api/video_call/gift_guide_report")
    suspend fun reportGiftGuide(
        @Query("live_id") liveId: String,
        @Query("peer_uid") userId: Int,
        @Query("type") type: Int
    ): ApiResponse<*>
}

/** Runs [block] on the [clazz] view model of this fragment's activity, so it outlives the fragment. */
fun <VM : ViewModel> Fragment.scopeLifecycleViewModel(clazz: Class<VM>, block: VM.() -> Unit) {
    ViewModelProvider(requireActivity()).get(clazz).block()
}
