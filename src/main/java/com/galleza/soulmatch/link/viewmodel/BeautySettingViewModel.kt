/*
 * Fetches the system beauty settings, then the user's own beauty config, from BeautyApiService,
 * and sends filter and face changes back. reqConfig keeps the system list in settings and, only on
 * success, chains to reqMyConfig, which posts the user config to observers of userBeautyConfig.
 * All requests run in this view model's scope.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.bean.BeautyFaceBean
import com.galleza.soulmatch.link.bean.BeautySettingListBean
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.soulmatch.link.model.BeautyApiService
import com.galleza.windmoon.ApiRequester as ApiRequest
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.getViewModelScope

class BeautySettingViewModel: BaseViewModel() {
    /**
     * Stays null until reqConfig succeeds, and may stay null if the response carries no data.
     */
    var settings: BeautySettingListBean? = null

    /**
     * Posted only by reqMyConfig, so observers see a value only after both requests succeed.
     */
    val userBeautyConfig: ObservableValue<UserBeautyConfigBean> = ObservableValue()

    fun reqConfig() {
        ApiRequest.request(
            BeautyApiService::class.java,
            api = { getSysBeautyConfig() },
            onSuccess = {
                settings = it.data
                reqMyConfig()
            },
            // request errors are ignored
            onError = {

            },
            viewModelScope = this.getViewModelScope()
        )
    }

    /**
     * No onSuccess is given, so the server reply updates neither settings nor userBeautyConfig.
     */
    fun updateFilterConfig(param: BeautyApiService.SetFilterConfigParam) {
        ApiRequest.request(
            BeautyApiService::class.java,
            api = { setFilterConfig(param) },
            onError = {

            },
            viewModelScope = this.getViewModelScope()
        )
    }

    fun updateFaceConfig(param: BeautyFaceBean) {
        ApiRequest.request(
            BeautyApiService::class.java,
            api = { setBeautyConfig(param) },
            onError = {

            },
            viewModelScope = this.getViewModelScope()
        )
    }

    /**
     * Reached only from reqConfig's success handler, so the user config is never fetched if the
     * system request fails.
     */
    private fun reqMyConfig() {
        ApiRequest.request(
            BeautyApiService::class.java,
            api = { getBeautyConfig() },
            onSuccess = {
                userBeautyConfig.postValue(it.data)
            },
            onError = {

            },
            viewModelScope = this.getViewModelScope()
        )
    }

}
