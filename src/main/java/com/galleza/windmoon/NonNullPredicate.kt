/*
 * Function value that returns true only for a non-null argument.
 */
package com.galleza.windmoon

val NonNullPredicate: (Any?) -> Boolean = { it != null }
