/*
 * Holds one reusable property reference that reads any Pair's first component.
 */
package com.galleza.soulmatch.util

import kotlin.Pair
import kotlin.reflect.KProperty1

private object PairFirst {
    val selection: KProperty1<Pair<*, *>, Any?> = Pair<*, *>::first
}
