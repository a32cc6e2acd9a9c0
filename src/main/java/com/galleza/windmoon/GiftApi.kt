package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.soulmatch.http.ApiMessageSendBagGiftParam
import com.galleza.soulmatch.http.ApiMessageSendGiftCMSGParam
import com.galleza.soulmatch.http.ApiMessageSendGiftParam
import com.galleza.soulmatch.http.ApiResourceUserGiftsBean
import com.galleza.soulmatch.http.GiftBagSendBean
import com.galleza.soulmatch.http.GiftIconTipsBean
import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.soulmatch.http.SendGiftConfigBean
import com.galleza.soulmatch.http.apiChipStntheticPrams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Gift requests under the names the sending, tips, bulletin and fragment callers use; the paths
 * are those of GiftService.
 */
interface GiftApi {

    @GET("api/resource/user_gifts")
    suspend fun getUserGifts(
        @Query("scale") scale: Int = 3,
        @Query("bz_type") bizId: Int = 1,
    ): ApiResourceUserGiftsBean

    @GET("api/message/send_gift_config")
    suspend fun getSendGiftConfig(): ApiResult<SendGiftConfigBean>

    @GET("api/gift/icon_tips")
    suspend fun getIconTips(@Query("wall_bz_type") wallBzType: Int): ApiResult<GiftIconTipsBean>

    @GET("api/gift/bulletin")
    suspend fun bulletin(): ApiResult<ApiGiftBulletinBean>

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift_cmsg")
    suspend fun sendGiftCmsg(@Body param: ApiMessageSendGiftCMSGParam): ApiResult<Nothing>

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift_cmsg_one")
    suspend fun sendGiftCmsgOne(@Body param: ApiMessageSendGiftCMSGParam): GiftSendBean

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift")
    suspend fun sendGift(@Body param: ApiMessageSendGiftParam): GiftSendBean

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift")
    suspend fun sendBagGift(@Body param: ApiMessageSendBagGiftParam): GiftBagSendBean

    @POST("api/gift_bag/fragment_synthetic")
    suspend fun synthesizeFragment(@Body param: apiChipStntheticPrams): ApiResult<Nothing>
}
