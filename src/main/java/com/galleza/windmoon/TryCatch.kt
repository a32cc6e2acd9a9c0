/*
 * Runs whenTry, hands any thrown Exception to whenCatch, then always runs whenFinally.
 */
package com.galleza.windmoon

fun tryCatchFinally(whenCatch: ( exception : Exception) -> Unit = {}, whenFinally: () -> Unit = {}, whenTry: () -> Unit) {
    try {
        whenTry()
    } catch (exception: Exception) {
        whenCatch(exception)
    } finally {
        whenFinally()
    }
}
