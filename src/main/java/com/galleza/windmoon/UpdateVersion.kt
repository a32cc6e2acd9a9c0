/*
 * Offers an update only when the data is not marked latest and apkUrl, version, md5 and content
 * are all non-blank.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.update.entity.UpdateData

fun UpdateData.hasNewVersion(): Boolean {
    Tracer.enter(4629);
    val isNew =
        !isLatest && !apkUrl.isBlank() && !version.isBlank() && !md5.isBlank() && !content.isBlank()
    Tracer.exit(4629);
    return isNew
}
