package com.galleza.windmoon

/** A reply parsed into its model class (the like and follow requests' name). */
typealias UserModelNull<T> = ResponseWrapper<T>
