/*
 * Because the parameter is Any?, it fits any single-argument callback type.
 */
package com.galleza.windmoon

/**
 * 无操作的回调实现。
 *
 * 什么也不做。
 */
private object NoOpCallback2 : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
