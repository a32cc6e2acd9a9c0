/*
 * Config response whose apm, proxy and sla sections may each be null.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ConfigResult(
    val apm: ApmConfig?,
    val proxy: ProxyConfig?,
    val sla: SlaConfig?
):ProguardKeep{

}
