/*
 * A voice clip: its local path, its duration, and a remote url that can be reassigned.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

class IMVoiceContent(
        val localUrl: String = "",
        val duration: Int = 0,
        url: String = ""
) : ProguardKeep {

    var url: String = url

}
