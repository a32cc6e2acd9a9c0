/*
 * Fetches gift wall and bag badge tips for bzType, compares the server ids with ids saved in
 * preferences, and posts the tip text through expireOrNewTipsMsg. The hide methods act only after
 * handleIconTips has raised a flag; they save the current id so that tip stays hidden, and post an
 * empty message.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.GiftIconTipsBean
import com.galleza.windmoon.GiftApi
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.launchRequest

class GiftTipsViewModel(val bzType: Int = 1) : BaseViewModel() {

    val keyGiftWall: String
    val keyBag: String

    val sp = PreferenceStore("gift")

    var showNewGift = false // 礼物墙新礼物角标
    var giftWallId: Int = 0 // 最后一次显示该版本
    var showExpireBag = false // 背包过期角标
    var lastExpireId = 0 // 最后一次显示该版本的过期id
    val expireOrNewTipsMsg = LiveValue<String>()

    init {
        keyGiftWall = "giftWall-${UserManager.ins().uid}-$bzType"
        keyBag = "keyBag-${UserManager.ins().uid}-$bzType"
    }

    /**
     * 获取角标
     */
    fun getShowIconTips() {
        launchRequest(GiftApi::class.java, {
            getIconTips(bzType)
        }, { result ->
            result.data?.run {
                handleIconTips(this)
            }
        })
    }

    private fun handleIconTips(tipsBean: GiftIconTipsBean) {
        giftWallId = tipsBean.giftWall?.versionId ?: 0
        lastExpireId = tipsBean.giftBag?.lastExpireId ?: 0
        val sp_giftWall = sp.getValue(keyGiftWall, -1)
        val sp_bag = sp.getValue(keyBag, -1)

        // The bag tip wins: any id differing from the saved one, e.g. 7 against saved 5 or -1,
        // shows it, and the gift-wall check runs only otherwise.
        if (lastExpireId > 0 && lastExpireId != sp_bag) {
            showExpireBag = true
            expireOrNewTipsMsg.postValue(tipsBean.giftBag?.text ?: "")
        } else {// 有新礼物提示
            // Uses greater-than, so an older version id never shows again; with the -1 default any
            // positive id counts as new.
            if(giftWallId > 0 && giftWallId > sp_giftWall) {
                showNewGift = true
                expireOrNewTipsMsg.postValue(tipsBean.giftWall?.text ?: "")
            }
        }
    }

    fun setHideGiftWallTips() {
        if (showNewGift) {
            showNewGift = false
            sp.putValue(keyGiftWall, false, giftWallId)
            expireOrNewTipsMsg.postValue("")
        }
    }

    fun setHideGiftBagTips() {
        if (showExpireBag) {
            showExpireBag = false
            sp.putValue(keyBag, false, lastExpireId)
            expireOrNewTipsMsg.postValue("")
            // Refetches so a gift-wall tip held back while the bag tip showed can now appear.
            getShowIconTips()
        }
    }
}
