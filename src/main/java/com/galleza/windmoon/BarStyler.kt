package com.galleza.windmoon

import com.gyf.immersionbar.ImmersionBar

/** Status bar styling of an activity (ImmersionBar). */
typealias BarStyler = ImmersionBar
