/*
 * No-op function value that takes any argument, null included, and ignores it.
 */
package com.galleza.windmoon

val UnitAction : (Any?) -> Unit = { _ -> }
