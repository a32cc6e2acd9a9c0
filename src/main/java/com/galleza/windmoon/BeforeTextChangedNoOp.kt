/*
 * Defines an empty lambda that takes a CharSequence and three Ints and returns Unit.
 */
package com.galleza.windmoon

internal val beforeTextChangedNoOp = { _: CharSequence, _: Int, _: Int, _: Int ->

}
