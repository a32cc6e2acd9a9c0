/*
 * Keeps a paged list of intimacy contacts in an observable wrapper and lets a contact be deleted.
 * Construction seeds an empty wrapper and then refreshes. Both refresh and loadMore go through
 * getPageData, which merges the fetched items into a copy of the current list and publishes a new
 * wrapper. Failures only set errorCode on the existing wrapper and repost it.
 */
package com.galleza.soulmatch.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.ApiBlockUserExtraParam
import com.galleza.windmoon.ContactService
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserContactIntimacyWrap
import com.galleza.windmoon.launchRequest

class ContactedListViewModel : BaseViewModel() {

    val contactedListWrap = ObservableValue<UserContactIntimacyWrap>()

    /**
     * The last page that loadMore has loaded. Refresh resets it to 0, so page 0 is the first page.
     */
    private var currentPage = 0

    init {
        // Seeded before refresh so that getPageData has a list to copy. If the value were null,
        // newList would be null and the merge would set the value to null.
        contactedListWrap.value = UserContactIntimacyWrap(mutableListOf(), false, 0)
        refresh()
    }

    /**
     * isRefresh drops the old items before adding the new ones. isLoadMore moves currentPage to
     * page. A response whose list is null changes nothing.
     */
    private fun getPageData(page: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        launchRequest(
            ContactService::class.java,
            { getIntimacyContactList(page) },
            { response ->
                response.data?.list?.let { items ->
                    if (isLoadMore) {
                        currentPage = page
                    }
                    // Works on a copy, so each success publishes a new wrapper. For example, 20
                    // old items plus 20 fetched gives 40, or only 20 on refresh.
                    val newList = contactedListWrap.value?.list?.toMutableList()
                    if (isRefresh) {
                        newList?.clear()
                    }
                    newList?.addAll(items)
                    contactedListWrap.value =
                        newList?.let {
                            UserContactIntimacyWrap(
                                list = it,
                                hasMore = response.data?.hasMore == 1,
                                errorCode = response.errorCode,
                            )
                        }
                }
            },
            { error ->
                contactedListWrap.value?.errorCode = error.errorCode
                // Keeps the old list and hasMore, changing only errorCode on the same object.
                contactedListWrap.postValue(contactedListWrap.value)
            },
            {
                // A null result in the last callback is marked with errorCode -1.
                if (it == null) {
                    contactedListWrap.value?.errorCode = -1
                    contactedListWrap.postValue(contactedListWrap.value)
                }
            }
        )
    }

    fun loadMore() {
        // The page advances only once the next page has loaded successfully.
        getPageData(currentPage + 1, false, true)
    }

    fun refresh() {
        currentPage = 0
        getPageData(currentPage, true, false)
    }

    /**
     * Deletes the contact for uid. success runs only from the success callback, and the list is
     * not refreshed here.
     */
    fun blockUser(uid: Int, success: (() -> Unit)? = null) {
        val param = ApiBlockUserExtraParam(uid)
        launchRequest(
            ContactService::class.java,
            { deleteIntimacyContact(param) },
            { success?.invoke() },
            {
                // A missing or blank message falls back to the fixed retry text.
                ToastHelper.postToast(it.errorMsg?.takeIf { it.isNotBlank() }
                    ?: "请稍后再试")
            },
            { it ->
                if (it == null || it.errorCode != 0) {
                    // The last callback also shows a toast when its result is null or its
                    // errorCode is not 0.
                    ToastHelper.postToast(
                        it?.errorMsg?.takeIf { it.isNotBlank() }
                            ?: "请稍后再试"
                    )
                }
            })
    }
}
