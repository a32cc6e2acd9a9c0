package com.galleza.windmoon

/** The grid spacing (span count, horizontal and vertical gaps in dp) under the name the pickers use. */
typealias GridSpacingDecoration = GridSpacingItemDecoration
