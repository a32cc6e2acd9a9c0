/*
 * On failure, passes launchMain a callback that makes the fragment's error view visible, ignoring
 * the exception.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.launchMain

internal class RefreshPrivilegeData3(val fragment: UserPrivilegePageFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        launchMain(RefreshPrivilegeData3Lambda1(this))
    }
}
