/*
 * On any exception, hands launchMain a callback that shows the fragment's error view; the
 * exception itself is never read.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.launchMain

internal class RefreshPrivilegeData12(val fragment: UserPrivilegePageFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        launchMain(RefreshPrivilegeData12Lambda1(this))
    }

}
