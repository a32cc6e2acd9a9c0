package com.galleza.windmoon

import com.galleza.soulmatch.riskcontrol.http.ApiCertApiNoticeParams
import com.galleza.soulmatch.riskcontrol.http.ApiCertApiPhoneCodeParams
import com.galleza.soulmatch.riskcontrol.http.ApiCertApiPhoneNoticeParams
import com.galleza.soulmatch.riskcontrol.http.CertApiPhoneBindBean
import com.galleza.soulmatch.riskcontrol.http.CertApiPhoneCodeBean
import com.galleza.soulmatch.riskcontrol.http.CertApiTickerBean
import kotlinx.coroutines.Job
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The risk-control verification requests: phone code check and real-name (face) check. */
interface RiskCertApi {
    /** The phone bound to the account under check. */
    @GET("api/cert_api/phone_bind")
    suspend fun checkPhoneBind(@Query("riskid") riskId: String): ApiResult<CertApiPhoneBindBean>

    /** Sends a verification code to the phone. */
    @POST("api/cert_api/phone_code")
    suspend fun fetchPhoneCode(@Body param: ApiCertApiPhoneCodeParams): ApiResult<CertApiPhoneCodeBean>

    /** Hands in the code the user typed. */
    @POST("api/cert_api/phone_notice")
    suspend fun postPhoneNotice(@Body param: ApiCertApiPhoneNoticeParams): ApiResult<Any>

    /** The signed ticket that starts a face verification. */
    @GET("api/cert_api/ticker")
    suspend fun startGetSignForRealName(
        @Query("riskid") riskId: String,
        @Query("uid") userId: Int,
        @Query("name") uName: String,
        @Query("source") source: String
    ): ApiResult<CertApiTickerBean>

    /** Hands in the face verification's result. */
    @POST("api/cert_api/notice")
    suspend fun startApiCertApiNotice(@Body params: ApiCertApiNoticeParams): ApiResult<Any>
}

typealias RiskApiService = RiskCertApi

/** Told when a request has ended, whatever its outcome. */
fun interface FinishListener {
    fun onFinish()
}

/**
 * Sends a call of [service]: [handle] gets an accepted reply, [error] a rejected one, and
 * [finishDialogListener] is told when the request has ended (also when it threw).
 */
fun <S, R> requestAndHandle(
    service: Class<S>,
    onRequest: suspend S.() -> ApiResult<R>,
    handle: (ApiResult<R>) -> Unit,
    error: (ApiResult<R>) -> Unit = {},
    finishDialogListener: FinishListener? = null
): Job = appRequestScope.sendApiRequest(service, onRequest, handle, error, { finishDialogListener?.onFinish() })

/** MD5 of bytes as lower-case hex. */
object MD5UtilsCompat {
    @JvmStatic
    fun encode(data: ByteArray): String = Md5Util.md5Bytes(data)
}

/**
 * The face verification SDK's key identifier and public key. The first commit holds none, so
 * both are empty (the face SDK stand-in fails its login anyway).
 */
object FaceSdkConfig {
    @JvmStatic
    fun getKeyIdentifier(): String = ""

    @JvmStatic
    fun getPublicKey(): String = ""
}
