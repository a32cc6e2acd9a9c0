/*
 * No-op function value that takes any argument, null included, and ignores it.
 */
package com.galleza.windmoon

val UnitConsumer: (Any?) -> Unit = { _ -> }
