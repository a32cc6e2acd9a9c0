package com.galleza.windmoon

/** The relation and like requests' sender of ParamEntity requests. */
typealias NetBooster = RequestSender
