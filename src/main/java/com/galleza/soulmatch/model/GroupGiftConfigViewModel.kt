/*
 * Fetches the group gift sending configuration from the gift API as a Deferred tied to this view
 * model's scope. The Deferred holds the response's data, or null if the request throws.
 */
package com.galleza.soulmatch.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.SendGiftConfigBean
import com.galleza.windmoon.GiftApi
import com.galleza.windmoon.NetworkClient
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewModelScopes
import kotlinx.coroutines.Deferred

class GroupGiftConfigViewModel : BaseViewModel() {

    /**
     * Returns without waiting for the request. Callers must await the result and handle null,
     * which stands for both a failed request and a response with no data.
     */
    fun getGroupGiftConfig(): Deferred<SendGiftConfigBean?> {
        Trace.enter(23755)
        // Calls the gift API in the view model scope and unwraps the response data
        val deferred = NetworkClient.requestAsync(
            clazz = GiftApi::class.java,
            block = { getSendGiftConfig() },
            onSuccess = { it.data },
            onException = { null },
            scope = ViewModelScopes.getViewModelScope(this)
        )
        Trace.exit(23755)
        return deferred
    }

}
