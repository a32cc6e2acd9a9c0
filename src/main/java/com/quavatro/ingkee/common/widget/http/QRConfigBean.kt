/*
 * Groups the poster image URL with the QR code and invite text layouts; qrCodeArea is a var, so it
 * can be replaced after parsing.
 */
package com.quavatro.ingkee.common.widget.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class QRConfigBean(
    @SerializedName("poster_pic_url")
    /*海报url*/
    val url: String  = "https://www.baidu.com/",
    @SerializedName("qr_code_area")
    /*二维码区域参数*/
    var qrCodeArea: QRCodeArea = QRCodeArea(),
    @SerializedName("invite_text")
    /*文案区域参数*/
    val inviteTextArea: InviteTextArea = InviteTextArea()
) :
    ProguardKeep
