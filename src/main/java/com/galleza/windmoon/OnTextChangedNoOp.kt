/*
 * Has the same parameter shape as the before-change lambda, also with an empty body.
 */
package com.galleza.windmoon

internal val onTextChangedNoOp = { _: CharSequence, _: Int, _: Int, _: Int -> }
