/*
 * Mutable beauty settings together with a notice text in barrage. Every field has a default, so
 * BeautyBean() gives a complete preset.
 */
package com.galleza.soulmatch.link.model

import com.quavatro.ingkee.base.utils.ProguardKeep

class BeautyBean(
    var barrage: String = "示例App提倡健康交友，严禁低俗、露点、淫秽等行为，一经发现，将永久封禁账户以及设备",
    var enable: Boolean = true,
    var white: Float = 0.86f,
    var smooth: Float = 0.66f,
    var pink: Float = 1.00f,
    var redden: Float = 0.40f,
    var enlarge: Float = 0.32f,
    var thin: Float = 0.54f
) : ProguardKeep {
}
