/*
 * Describes a basic log record for the package_installed link, marked immediate, which carries two
 * installed flags that default to 0.
 */
package com.galleza.soulmatch.login

import com.galleza.windmoon.LogModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.inke.base.track.LogType

@LogModel(
        logType = LogType.Basic,
        link = "package_installed",
        immediate = true
)
class TrackPackageInstalled constructor(
        val isSMInstalled: Int = 0,
        val isSFInstalled: Int = 0
): ProguardKeep
