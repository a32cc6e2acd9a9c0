/*
 * Error-report response carrying an error code and its description.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ReportErrorResult(
    val errcode: Int,//错误码
    val errmsg: String//错误描述
):ProguardKeep{

}
