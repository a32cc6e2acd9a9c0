/*
 * Declares Retrofit suspend GET calls for wallet balance and wallet status, each wrapped in
 * ApiResponse and tagged with ApiHost FINANCIAL_HOST.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.WalletDataBean
import com.galleza.soulmatch.bean.WalletStatusBean
import retrofit2.http.GET

@ApiHost("FINANCIAL_HOST")
interface WalletApi {

    /**
     * 钱包余额
     */
    @GET("api/loosecoin/balance")
    suspend fun queryBalance(): ApiResponse<WalletDataBean>

    /**
     * 钱包状态查询
     */
    @GET("api/loosecoin/query_status")
    suspend fun queryStatus(): ApiResponse<WalletStatusBean>
}
