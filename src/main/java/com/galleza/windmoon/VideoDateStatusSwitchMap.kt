/*
 * Builds a lookup table sized to the VideoDateStatus enum and indexed by ordinal. UN_START reads 1
 * and DATING reads 2, while every other status keeps the array's default 0.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel

// Maps each VideoDateStatus ordinal to its branch number.
object VideoDateStatusSwitchMap {
    @JvmField
    val `$SwitchMap$com$galleza$soulmatch$link$viewmodel$VideoDateMainPageViewModel$VideoDateStatus`: IntArray

    init {
        Tracer.enter(19383);
        `$SwitchMap$com$galleza$soulmatch$link$viewmodel$VideoDateMainPageViewModel$VideoDateStatus` =
            IntArray(VideoDateMainPageViewModel.VideoDateStatus.values().size)
        `$SwitchMap$com$galleza$soulmatch$link$viewmodel$VideoDateMainPageViewModel$VideoDateStatus`[VideoDateMainPageViewModel.VideoDateStatus.UN_START.ordinal] = 1
        `$SwitchMap$com$galleza$soulmatch$link$viewmodel$VideoDateMainPageViewModel$VideoDateStatus`[VideoDateMainPageViewModel.VideoDateStatus.DATING.ordinal] = 2
        Tracer.exit(19383);
    }
}
