package com.galleza.windmoon

/** The relation and like requests' log (debug lines). */
typealias ActionLog = nLog
