package com.galleza.windmoon

import com.galleza.soulmatch.update.entity.UpdateData

/** Whether a version-check answer offers a newer build: the server no longer calls this one the latest. */
object VersionChecker {
    fun hasNewVersion(data: UpdateData): Boolean = !data.isLatest
}
