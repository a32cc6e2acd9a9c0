/*
 * Declares the payment and discount-draw HTTP endpoints as Retrofit suspend functions, tagged with
 * ApiHost for the FINANCIAL_HOST host. The package list and order creation return their beans
 * directly, while the other calls return ApiResult.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.DiscountDrawStatus
import com.galleza.soulmatch.bean.PaymentListBean
import com.galleza.soulmatch.bean.PaymentCreateParam
import com.galleza.soulmatch.bean.PaymentOrder
import com.galleza.soulmatch.bean.SubscribeBean
import com.galleza.soulmatch.bean.SubscribeParam

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@ApiHost("FINANCIAL_HOST")
interface PaymentApi {
    /** The coin packages offered where [sourceFrom] opened the shop; PaymentListBean unwrapped. */
    @GET("api/payment/list")
    suspend fun paymentList(@Query("source_from") sourceFrom: String): PaymentListBean

    @POST("api/payment/create")
    @Headers("Content-Type: application/json")
    suspend fun createPayment(@Body body: PaymentCreateParam): PaymentOrder

    /**
     * All three query values are nullable, and Retrofit omits a query parameter whose value is
     * null.
     */
    @GET("api/payment/statusNotify")
    suspend fun notifyPaymentStatus(
        @Query("order") order: String?,
        @Query("status") status: String?,
        @Query("result") result: String?
    ): ApiResult<*>

    @POST("api/payment/subscribe/PreEntrust")
    @Headers("Content-Type: application/json")
    suspend fun subscribePreEntrust(@Body body: SubscribeParam): ApiResult<SubscribeBean>

    /**
     * Fetches the discount-draw status for the uid; drawDiscount below takes the same uid
     * parameter.
     */
    @GET("api/activity/fc_discount_draw_status")
    suspend fun fetchDiscountDrawStatus(@Query("uid") userId: Int): ApiResult<DiscountDrawStatus>

    @GET("api/activity/fc_discount_draw")
    suspend fun drawDiscount(@Query("uid") userId: Int): ApiResult<*>
}
