/*
 * Fetches the banner list for a given type through request with BannerService and publishes it to
 * observers through bannerData.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.BannerContent
import com.galleza.soulmatch.http.BannerPostBean
import com.galleza.windmoon.BannerApi as BannerService
import com.galleza.windmoon.StateLiveData
import com.galleza.windmoon.request

class BannerViewModel : BaseViewModel() {

    val bannerData: StateLiveData<List<BannerContent>> = StateLiveData()

    fun loadBannerData(type: Int) {
        // Each callback posts a non-null list: a null banner_list in the result, or the last
        // callback, becomes an empty list.
        request(BannerService::class.java, { fetchBannerList(BannerPostBean(type)) }, { result ->
            bannerData.postValue(result.banner_list ?: emptyList())
        }, {
            bannerData.postValue(emptyList())
        })
    }
}
