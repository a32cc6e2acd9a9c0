/*
 * Function object that builds a new MatchLogoutListener on each call.
 */
package com.galleza.windmoon

internal class LogoutListenerFactory : (() -> MatchLogoutListener) {
    override fun invoke(): MatchLogoutListener = MatchLogoutListener()
}
