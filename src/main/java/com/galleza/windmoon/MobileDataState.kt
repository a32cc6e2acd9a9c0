/*
 * Holds one shared pre-login handler, created as DefaultPreLoginHandler when the object first
 * initializes, and a mobile-data flag that nothing here sets, so it reads false.
 */
package com.galleza.windmoon

object MobileDataState {
    private var mobileDataEnabled = false
    private var preLogin: PreLoginHandler

    init {
        CallProbe.enter(80764)
        preLogin = DefaultPreLoginHandler()
        CallProbe.exit(80764)
    }

    fun getPreLogin(): PreLoginHandler {
        return preLogin
    }

    fun isMobileDataEnabled2(): Boolean {
        return mobileDataEnabled
    }
}
