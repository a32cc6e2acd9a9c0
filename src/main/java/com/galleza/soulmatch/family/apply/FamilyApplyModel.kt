package com.galleza.soulmatch.family.apply

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galleza.soulmatch.family.http.ApiChatGroupAuditParams
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyListBean
import com.galleza.soulmatch.family.http.ApplyMemberBean
import com.galleza.windmoon.FamilyApi
import com.galleza.windmoon.launchRequest

/**
 * The join requests of the family that [FamilyApplyListActivity] was opened for (its "family_id"
 * extra), loaded page by page.
 */
class FamilyApplyModel(state: SavedStateHandle) : ViewModel() {

    /** The requests loaded so far, whether more pages exist, and whether a page is on its way. */
    class ApplyPage(
        val list: List<ApplyMemberBean>,
        val hasNext: Boolean,
        val loading: Boolean,
        val loaded: Boolean
    )

    private val familyId: Int = (state.get<Long>("family_id") ?: -1L).toInt()

    /** Where the next page starts, as the last answer gave it. */
    private var nextStart = 0

    val applyList = MutableLiveData<ApplyPage>()

    /** The last page's answer: the caller's role in the family and the auto-pass state. */
    var applyListBean: ApiChatGroupFamilyApplyListBean? = null
        private set

    /** The auto-pass state (1 on) as the server last confirmed it. */
    val auditState = MutableLiveData<Int?>()

    /** Turns the automatic approval of join requests on (1) or off (0). */
    fun auditAutoPass(state: Int) {
        launchRequest(FamilyApi::class.java, { apiFamilyAuditAutoPass(ApiChatGroupAuditParams(familyId, state)) }, { result ->
            auditState.value = result.data?.state ?: state
        })
    }

    fun refresh() = load(0, emptyList())

    fun loadMore() {
        val page = applyList.value ?: return
        load(nextStart, page.list)
    }

    private fun load(start: Int, before: List<ApplyMemberBean>) {
        val current = applyList.value
        if (current != null) applyList.value = ApplyPage(current.list, current.hasNext, true, current.loaded)
        launchRequest(FamilyApi::class.java, { getApplyList(familyId, start) }, { result ->
            val bean = result.data
            if (bean != null) applyListBean = bean
            nextStart = bean?.nextVersionId?.toInt() ?: start
            val hasNext = bean?.hasMore() ?: false
            applyList.value = ApplyPage(before + (bean?.list ?: emptyList()), hasNext, false, !hasNext)
        }, {
            applyList.value = ApplyPage(current?.list ?: before, current?.hasNext ?: false, false, current?.loaded ?: false)
        })
    }
}
