package com.galleza.windmoon

/** LogFormatter under the name this code uses. */
typealias LogMessages = LogFormatter
