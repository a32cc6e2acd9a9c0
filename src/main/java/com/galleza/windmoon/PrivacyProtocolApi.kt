/*
 * Retrofit service with one suspending GET that fetches the privacy protocol update data.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.privacy.ApiShowPrivacyUpdateBean

import retrofit2.http.GET

internal interface PrivacyProtocolApi {
  @GET("api/user/protocol")
  suspend fun protocol(): ApiResult<ApiShowPrivacyUpdateBean>
}
