package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 请求返回的基本数据结构
 */
class BaseResult<T>(
    val dm_error: Int,//错误码
    val error_msg: String,//错误描述
    val data: T //返回数据，具体格式由具体接口确定
) : ProguardKeep{


}
