package com.galleza.windmoon

/** A request's last callback: runs [action] once the request has ended, whatever its result. */
class FinallyCallback(private val action: () -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) = action()
}
