package com.galleza.windmoon

import rx.functions.Func1

/** A value that may be absent, mapped with RxJava functions (java.util.Optional's shape). */
class OptionalValue<T> private constructor(private val value: T?) {

    /** The mapped value, or absent when this is absent or the mapping gives null. */
    fun <R> map(mapper: Func1<in T, out R>): OptionalValue<R> =
        if (value == null) OptionalValue(null) else OptionalValue(mapper.call(value))

    fun orElse(other: T): T = value ?: other

    companion object {
        @JvmStatic
        fun <T> ofNullable(value: T?): OptionalValue<T> = OptionalValue(value)
    }
}
