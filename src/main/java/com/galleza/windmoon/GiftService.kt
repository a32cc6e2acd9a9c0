/*
 * Retrofit interface for gift endpoints, covering gift resources, bag contents, icons and tips,
 * per-user statistics, sending gifts and fragment synthesis. Every call is a suspend function.
 * Some calls return ApiResult wrappers, while the resource, bag, icon and send calls return bean
 * types directly. Methods marked with the JSON Content-Type header send their param object as the
 * request body.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiGiftBagUserGiftsBean
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.soulmatch.http.ApiGiftChipBean
import com.galleza.soulmatch.http.ApiGiftUserStatisticBean
import com.galleza.soulmatch.http.ApiMessageSendBagGiftParam
import com.galleza.soulmatch.http.ApiMessageSendGiftCMSGParam
import com.galleza.soulmatch.http.ApiMessageSendGiftParam
import com.galleza.soulmatch.http.ApiResourceGiftBadgeBean
import com.galleza.soulmatch.http.ApiResourceGiftBean
import com.galleza.soulmatch.http.ApiResourceUserGiftsBean
import com.galleza.soulmatch.http.ApiUserGiftBusiTypesBean
import com.galleza.soulmatch.http.GiftBadgeResources
import com.galleza.soulmatch.http.GiftBagSendBean
import com.galleza.soulmatch.http.GiftIconTipsBean
import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.soulmatch.http.SendGiftConfigBean
import com.galleza.soulmatch.http.SynthesizeGiftsBean
import com.galleza.soulmatch.http.apiChipStntheticPrams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface GiftService {

    /**
     * Kotlin fills in the default before Retrofit sees the call, so the scale query parameter is
     * sent even when the caller omits it.
     */
    @GET("api/resource/gift")
    suspend fun getResourceGift(
        @Query("scale") scale: Int = 3
    ): ApiResourceGiftBean

    @GET("api/gift_bag/user_gifts")
    suspend fun getBagUserGifts(
        @Query("scale") scale: Int = 3
    ): ApiGiftBagUserGiftsBean

    /**
     * The body defaults to a freshly built ApiResourceGiftBadgeBean, so callers can invoke this
     * POST with no arguments.
     */
    @POST("api/resource/gift_icon")
    suspend fun getGiftIcon(
        @Body
        bean: ApiResourceGiftBadgeBean = ApiResourceGiftBadgeBean()
    ): GiftBadgeResources

    /**
     * Both query parameters have defaults, so callers pass only the values they want to change.
     */
    @GET("api/resource/user_gifts")
    suspend fun getUserGifts(
        @Query("scale") scale: Int = 3,
        @Query("bz_type") bizType: Int = 1,
    ): ApiResourceUserGiftsBean

    @GET("api/message/send_gift_config")
    suspend fun getSendGiftConfig(): ApiResult<SendGiftConfigBean>

    @GET("api/gift/user_statistic")
    suspend fun getUserStatistic(@Query("other_uid") otherUid: Int): ApiResult<ApiGiftUserStatisticBean>

    @GET("api/gift/icon_tips")
    suspend fun getIconTips(@Query("wall_bz_type") wallBzType: Int): ApiResult<GiftIconTipsBean>

    @GET("api/gift/bulletin")
    suspend fun getBulletin(): ApiResult<ApiGiftBulletinBean>

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift_cmsg")
    suspend fun sendGiftCmsg(@Body param: ApiMessageSendGiftCMSGParam): ApiResult<Nothing>

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift_cmsg_one")
    suspend fun sendGiftCmsgOne(@Body param: ApiMessageSendGiftCMSGParam): GiftSendBean

    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift")
    suspend fun sendGift(@Body param: ApiMessageSendGiftParam): GiftSendBean

    /**
     * This posts to the same path as sendGift. Only the body and response types differ,
     * distinguishing a bag gift from a regular gift.
     */
    @Headers("Content-Type: application/json")
    @POST("api/message/send_gift")
    suspend fun sendBagGift(@Body param: ApiMessageSendBagGiftParam): GiftBagSendBean

    /**
     * The list inside the result is nullable, so callers must handle a missing list as well as an
     * empty one.
     */
    @GET("api/resource/synthesize_gifts")
    suspend fun getSynthesizeGifts(): ApiResult<List<SynthesizeGiftsBean>?>

    /**
     * Unlike the other POST calls with param bodies here, this one declares no JSON Content-Type
     * header.
     */
    @POST("api/gift_bag/fragment_synthetic")
    suspend fun synthesizeFragment(
        @Body type:apiChipStntheticPrams
    ): ApiResult<Nothing>

    @GET("api/gift_bag/my_fragment")
    suspend fun getMyFragment(): ApiResult<ApiGiftChipBean>

    @GET("api/sm_gift_wall/resource/user_gift_busi_types")
    suspend fun getUserBusiTypes(
        @Query("peer_uid") peer_uid: Int
    ): ApiResult<ApiUserGiftBusiTypesBean>

    /**
     * This returns the same statistic bean type as getUserStatistic, but from a message-specific
     * endpoint.
     */
    @GET("api/user/message_gifts_statistics")
    suspend fun getMessageGiftsStatistics(
        @Query("other_uid") otherUid: Int
    ): ApiResult<ApiGiftUserStatisticBean>
}
