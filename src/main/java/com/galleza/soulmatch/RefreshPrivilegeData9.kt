/*
 * On failure, hands launchMain a callback that reveals the fragment's error view, discarding the
 * exception.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.launchMain

internal class RefreshPrivilegeData9(val fragment: UserPrivilegePageFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        launchMain(RefreshPrivilegeData9Lambda1(this))
    }
}
