/*
 * Exposes one top-level request that posts an AdultBirthParam through HttpWorkerWrapper and
 * returns an Observable of the wrapped AdultBirthData response.
 */
@file:JvmName("SensorRotationListener")

package com.galleza.windmoon

import com.galleza.soulmatch.bean.AdultBirthData
import com.galleza.soulmatch.model.AdultBirthParam
import rx.Observable

fun fetchAdultBirthData(): Observable<ResponseWrapper<AdultBirthData>> {
    return HttpWorkerWrapper.post(AdultBirthParam(), ResponseWrapper<AdultBirthData>(AdultBirthData::class.java), null, 0)
}
