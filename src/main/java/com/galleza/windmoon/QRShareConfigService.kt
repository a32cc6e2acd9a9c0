package com.galleza.windmoon

import com.quavatro.ingkee.common.widget.http.QRConfigBean
import retrofit2.http.GET

/** The invite poster's layout (background, QR area, invite text) that the share sheet's QR button draws. */
interface QRShareConfigService {
    @GET("api/share/qrcode_config")
    suspend fun getQRShareConfig(): ApiResult<QRConfigBean>
}
