/*
 * Proxy settings: a switch flag, a tracking event id and optional allowed paths.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ProxyConfig(
    val switch: Int,    //代理开关
    val ev: String, //埋点事件 id
    val allow_path: Array<String>?       //允许的路径
): ProguardKeep{

}
