/*
 * Wraps a single integer type value in a data class with value equality.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class BannerPostBean(val type: Int) : ProguardKeep
