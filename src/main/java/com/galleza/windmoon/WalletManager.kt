/*
 * Sends wallet queries through NetRequester with WalletApi. Balance data reaches the caller only
 * when errorCode is 0; otherwise a toast is shown instead. Status requests call back in both the
 * second and third callback slots, and an all-false WalletStatusBean replaces missing data.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.WalletDataBean
import com.galleza.soulmatch.bean.WalletStatusBean

object WalletManager {

    fun fetchWalletInfo(callback: (bean: WalletDataBean) -> Unit) {
        // In the third lambda, the same fixed failure toast is posted and callback is never
        // invoked.
        NetRequester.request(NetRequester.defaultConfig, WalletApi::class.java,
                { queryBalance() },
                {
                    // A nonzero errorCode posts errorMsg as a toast, or the fixed fallback text if
                    // errorMsg is null or blank, and skips the callback.
                    if (it.errorCode != 0) {
                        ToastHelper.postToast(it.errorMsg.let { msg ->
                            when {
                                msg.isNullOrBlank() -> {
                                    "获取钱包信息失败"
                                }
                                else -> it.errorMsg
                            }
                        })
                    }else {
                        callback(it.data as WalletDataBean)
                    }
                }, { ToastHelper.postToast("获取钱包信息失败") })
    }

    fun fetchWalletStatus(callback: (bean: WalletStatusBean) -> Unit) {
        NetRequester.request(NetRequester.defaultConfig, WalletApi::class.java,
            { queryStatus() },
            WalletStatusCallback(callback),
            EmptyWalletStatusCallback(callback))
    }

    private class WalletStatusCallback(private val callback: (bean: WalletStatusBean) -> Unit): (ApiResponse<WalletStatusBean>) -> Unit {
        override fun invoke(response: ApiResponse<WalletStatusBean>) {
            // Null or non-WalletStatusBean data becomes WalletStatusBean(false, false), so
            // callback always receives a value.
            callback(response.data as? WalletStatusBean ?: WalletStatusBean(false, false))
        }
    }

    private class EmptyWalletStatusCallback(private val callback: (bean: WalletStatusBean) -> Unit): (ApiResponse<WalletStatusBean>) -> Unit {
        override fun invoke(response: ApiResponse<WalletStatusBean>) {
            // The response is ignored, so this path reports the same all-false status as missing
            // data.
            callback(WalletStatusBean(false, false))
        }
    }
}
