/*
 * Carries a single nullable count that defaults to zero in the constructor.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class NewFansNumBean(val count: Int? = 0) : ProguardKeep
