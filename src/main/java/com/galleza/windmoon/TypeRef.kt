package com.galleza.windmoon

/** A reply parsed into the given model class, under the name the IM component gives it. */
typealias TypeRef<T> = BaseResponse<T>
