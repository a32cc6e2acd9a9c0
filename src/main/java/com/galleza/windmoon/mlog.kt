package com.galleza.windmoon

/** IMLog under the name this code uses. */
typealias mlog = IMLog
