package com.galleza.windmoon

/** A parsed HTTP reply ([ResponseHolder]) under the name the request queues take it by. */
typealias NetResult<T> = ResponseHolder<T>
