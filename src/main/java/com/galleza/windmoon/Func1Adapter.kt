/*
 * Wraps a Kotlin lambda as an RxJava Func1, passing values through.
 */
package com.galleza.windmoon

import rx.functions.Func1

internal class Func1Adapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    override fun call(t: Any?): Any? {
        return function.invoke(t)
    }
}
