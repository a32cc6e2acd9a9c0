/*
 * Holds barrage text and beauty settings, defaulting to an empty string and a fresh
 * BeautyConfigBean.
 */
package com.galleza.soulmatch.link.model

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiCallingConfigBean(
    val barrage: String = "",
    val beauty: BeautyConfigBean = BeautyConfigBean()
) : ProguardKeep
