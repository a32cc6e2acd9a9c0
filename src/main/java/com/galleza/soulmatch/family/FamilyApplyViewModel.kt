/*
 * Asks the family service to set automatic passing of join audits to a given state. On success it
 * posts the state the server returns to observers; on failure it shows an error toast. familyId
 * must be assigned first, because the request parameters are built from it.
 */
package com.galleza.soulmatch.family

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.family.http.ApiChatGroupAuditParams
import com.galleza.windmoon.IMFamilyService
import com.galleza.windmoon.MethodBeat
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.ResponseHandler
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.mlog
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestAsync

class FamilyApplyViewModel : BaseViewModel() {
    var familyId = 0
    val auditState: ObservableValue<Int>

    init {
        MethodBeat.i(3648)
        auditState = ObservableValue()
        MethodBeat.o(3648)
    }

    fun auditAutoPass(state: Int) {
        MethodBeat.i(3646)
        requestAsync(IMFamilyService::class.java, {
            apiFamilyAuditAutoPass(ApiChatGroupAuditParams(familyId, state))
        }, {
            MethodBeat.i(3285)
            // A response with null data posts nothing, so observers keep the previous state.
            it.data?.let { bean -> auditState.postValue(bean.state) }
            MethodBeat.o(3285)
        }, {
            MethodBeat.i(4398)
            mlog.i("apiFamilyAuditAutoPass, code = ${it.errorMsg}")
            // Falls back to a fixed failure message when the server gives no error text.
            if (!it.errorMsg.isNullOrEmpty()) {
                postToast(it.errorMsg)
            } else {
                postToast("操作失败")
            }
            MethodBeat.o(4398)
        }, handlerClass = ResponseHandler::class.java)
        MethodBeat.o(3646)
    }
}
