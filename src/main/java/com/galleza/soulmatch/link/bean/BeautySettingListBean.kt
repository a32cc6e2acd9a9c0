/*
 * Groups face-beauty parameter sets and filters into two separate mutable lists.
 */
package com.galleza.soulmatch.link.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class BeautySettingListBean(
    val beauty: MutableList<BeautyFaceBean>,
    val filter: MutableList<BeautyFilterBean>,
) : ProguardKeep
