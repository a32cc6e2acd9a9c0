package com.galleza.windmoon

/** A server reply envelope ([ApiResponse]) under the name the video date handlers use. */
typealias Response<T> = ApiResponse<T>
