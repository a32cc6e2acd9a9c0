package com.galleza.soulmatch.link.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.windmoon.KeyValueStore
import com.galleza.windmoon.VideoDateApi
import com.galleza.windmoon.appRequestScope
import com.galleza.windmoon.sendApiRequest

/**
 * The video date main page's shared state: the date request in flight, the page's stored flags
 * and the filter settings.
 */
object VideoDateMainPageViewModel {

    /** True while a date request is in flight; a second request is dropped until it ends. */
    @JvmStatic
    var dating = false

    private val store by lazy { KeyValueStore("video_date") }
    private val settingsStore by lazy { KeyValueStore("video_date_settings") }

    /** Flags of the video date page (such as whether an appointment was submitted). */
    @JvmStatic
    internal fun instance(): KeyValueStore = store

    /** The date filter the user chose (age range, location). */
    @JvmStatic
    internal fun settings(): KeyValueStore = settingsStore

    /** The filter last confirmed in the filter dialog: age range and location ("province" or "unlimited"). */
    var filter: Pair<IntRange, String>? = null
        private set

    @JvmStatic
    fun setFilter(ages: IntRange, location: String) {
        filter = ages to location
    }

    /**
     * Calls the appointment's user: [success] when the server accepts the call, else [fail] with
     * the server's code and message (-1 for a network error). Runs in the screen's scope when
     * [context] is one.
     */
    @JvmStatic
    fun requestDate(
        context: Context,
        appointment: VideoAppointmentInfoBean,
        success: (appointment: VideoAppointmentInfoBean) -> Unit,
        fail: (bean: VideoAppointmentInfoBean, code: Int, msg: String) -> Unit
    ) {
        if (dating) return
        dating = true
        val scope = (context as? LifecycleOwner)?.lifecycleScope ?: appRequestScope
        scope.sendApiRequest(
            VideoDateApi::class.java,
            { appointmentCall(appointment) },
            VideoDateMainPageViewModelAppointmentSuccessHandler(success, appointment, fail),
            VideoDateMainPageViewModelAppointmentFailHandler(fail, appointment),
            onComplete = { response -> if (response != null) VideoDateMainPageViewModelClearDatingFlag(response) else dating = false },
            onException = { e -> fail(appointment, -1, e.message.orEmpty()) }
        )
    }

    /** The user's video date state as check_status and apply report it. */
    enum class VideoDateStatus(val value: Int) {
        UN_START(0),
        DATING(1);

        companion object {
            /** Not started: the state in which the date can begin. */
            @JvmField
            val Prepare = UN_START

            /** Dating: the state in which the date can be paused. */
            @JvmField
            val Calling = DATING

            /** An unknown status counts as not started. */
            @JvmStatic
            fun from(status: Int): VideoDateStatus = values().firstOrNull { it.value == status } ?: UN_START
        }
    }
}
