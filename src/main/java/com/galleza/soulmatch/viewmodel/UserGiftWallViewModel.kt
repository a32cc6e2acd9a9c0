/*
 * Loads two gift lists for one user and merges them into a single observable list, with wall gifts
 * first and tease gifts after. Construction starts both requests at once, so their responses can
 * arrive in either order. Each success handler locks the shared list, drops only its own kind of
 * gift, re-adds the fresh results and posts a copy to gifts.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.MiddleGroundParam
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.GiftService as ApiService
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.RequestExecutor
import com.galleza.windmoon.UserManager
import androidx.lifecycle.viewModelScope

class UserGiftWallViewModel @JvmOverloads constructor(val userId: Int, val param: MiddleGroundParam? = null) : BaseViewModel() {
    /**
     * Fixed at construction, by comparing userId with the signed-in uid at that moment.
     */
    val isWatchOther = (userId !=
            UserManager.getInstance().uid)
    val gifts: ObservableValue<List<GiftBean>> = ObservableValue()
    private val allGifts: MutableList<GiftBean> = mutableListOf()
    val showGiftInfo: ObservableValue<Boolean> = ObservableValue()
    init {
        reqGiftInfo()
        reqMessageGiftInfo()
    }

    fun reqGiftInfo() {
        RequestExecutor.request(ApiService::class.java, {
            getUserStatistic(userId)
        }, { response ->
            val bean = response.data
            val gift = bean?.gift ?: emptyList()
            synchronized(allGifts) {
                // Wall gifts are replaced and placed before the tease gifts
                allGifts.removeAll { !it.isTeaseGift }
                if (gift.isNotEmpty()) {
                    // Inserting at the front keeps the order whichever response lands first: with
                    // [T1] already present, wall gifts [W1, W2] give [W1, W2, T1].
                    allGifts.addAll(0, gift)
                    // Posts a copy, so later edits to allGifts under the lock never change a list
                    // observers already hold.
                    gifts.postValue(allGifts.toList())
                }
            }
        }, onError = {}, scope = viewModelScope)
    }

    private fun reqMessageGiftInfo() {
        RequestExecutor.request(ApiService::class.java, {
            getMessageGiftsStatistics(userId)
        }, { response ->
            val bean = response.data
            val gift = bean?.gift ?: emptyList()
            synchronized(allGifts) {
                // Tease gifts are replaced and appended after the wall gifts
                allGifts.removeAll { it.isTeaseGift }
                if (gift.isNotEmpty()) {
                    gift.forEach {
                        // The flag lets reqGiftInfo keep these gifts and lets the next run of this
                        // method remove them.
                        it.isTeaseGift = true
                    }
                    allGifts.addAll(gift)
                    gifts.postValue(allGifts.toList())
                }
            }
        }, onError = {}, scope = viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        allGifts.clear()
    }
}
