/*
 * Posts an AdultBirthParam through HttpWorkerWrapper and returns the resulting Observable, whose
 * reply is wrapped in a ResponseWrapper typed to AdultBirthData.
 */
package com.galleza.windmoon

import com.quavatro.tenon.login.account.bean.AdultBirthData
import com.quavatro.tenon.login.account.model.AdultBirthParam

import rx.Observable

fun fetchAdultBirth(): Observable<ResponseWrapper<AdultBirthData>> {
    MethodTrace.traceEnter(94474)
    val observable = HttpWorkerWrapper.post(AdultBirthParam(), ResponseWrapper<AdultBirthData>(AdultBirthData::class.java), null, 0)
    MethodTrace.traceExit(94474)
    return observable
}
