/*
 * Runs reqAction with obj and returns its result unchanged. Any exception the action throws is
 * passed on to the caller.
 */
package com.galleza.windmoon

suspend fun performRequest(obj: Any?, reqAction: suspend (Any?) -> Any?): Any? {
    return reqAction(obj)
}
