/*
 * Declared private, so only code in this same file can use it.
 */
package com.galleza.windmoon

/**
 * 无操作的回调实现，忽略参数，什么也不做。
 */
private object NoOpCallback1 : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
