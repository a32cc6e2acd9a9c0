/*
 * Declares a two-method contract, start3 and stop, for implementers.
 */
package com.galleza.windmoon

interface Controller {

    fun start3()

    fun stop()

}
