/*
 * Reacts to an exception by giving launchMain a callback that shows the fragment's error view; the
 * exception is unused.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.launchMain

internal class RefreshPrivilegeData6(val fragment: UserPrivilegePageFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        launchMain(RefreshPrivilegeData6Lambda1(this))
    }
}
