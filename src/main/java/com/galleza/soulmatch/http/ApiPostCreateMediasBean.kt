/*
 * Wraps a single image url; ApiPostCreateBean.images holds a list of these.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiPostCreateMediasBean(
    val url: String
) : ProguardKeep
