/*
 * Upload response giving an error code, its message and the upload URL.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class UploadBean (
    val dm_error: Int,//错误码
    val error_msg: String,//错误信息
    val url: String//上传Url
):ProguardKeep{

}
