/*
 * Retrofit endpoint fetching the share configuration; the result may be null.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.common.widget.http.QRConfigBean
import retrofit2.http.GET

interface ShareConfigApi {

    @GET("api/user/share_config")
    suspend fun getShareConfig(): ApiResult<QRConfigBean>?

}
