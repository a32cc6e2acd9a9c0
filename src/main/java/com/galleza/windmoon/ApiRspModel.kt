package com.galleza.windmoon

/** A reply parsed into its model class (the fans-count requests' name). */
typealias ApiRspModel<T> = ResponseWrapper<T>
