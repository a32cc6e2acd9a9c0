/*
 * Monitoring settings: an on/off flag and the allowed report types.
 */
package com.wellara.apm.base.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApmConfig(
    val is_open_switch: Int,    //是否开启监控
    val allowed_report_types: Array<SubType>? //允许的上报类型
) : ProguardKeep{

}
