/*
 * Request asking the server for named config keys, with a user session that may be null.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ConfigRequest(
    val app_name: String,//产品名称
    val sdk_version: String,//SDK版本
    val session: String?,//用户的 session，可为空
    val key: Array<String>//需要获取的配置项
): ProguardKeep {


}
