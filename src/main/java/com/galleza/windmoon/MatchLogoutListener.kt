/*
 * Logout hook that releases the current match and stops all match observing before the base logout
 * step runs.
 */
package com.galleza.windmoon

internal class MatchLogoutListener : LogoutListener() {
    override fun beforeLogout() {
        MatchManager.release()
        super.beforeLogout()
    }
}
