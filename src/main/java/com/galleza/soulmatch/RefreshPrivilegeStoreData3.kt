/*
 * On failure, passes launchMain a callback that shows the fragment's store error view, not its
 * general one.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.launchMain

internal class RefreshPrivilegeStoreData3(val fragment: UserPrivilegePageFragment) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        launchMain(RefreshPrivilegeStoreData3Lambda1(this))
    }
}
