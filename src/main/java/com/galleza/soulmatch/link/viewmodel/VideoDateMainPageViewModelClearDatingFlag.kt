/*
 * Resets the view model's shared dating flag to false each time it is invoked, without looking at
 * the appointment call response it receives.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallBean
import com.galleza.windmoon.Response

internal object VideoDateMainPageViewModelClearDatingFlag: (Response<ApiMatchingDoVideoAppointmentCallBean>) -> Unit {
    override fun invoke(response: Response<ApiMatchingDoVideoAppointmentCallBean>) {
        VideoDateMainPageViewModel.dating = false
    }
}
