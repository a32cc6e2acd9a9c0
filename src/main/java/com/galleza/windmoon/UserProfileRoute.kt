/*
 * Handles the "userprofile" route by opening the profile edit screen for UserManager's current
 * uid. When nobody is logged in, it posts false and opens nothing.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.UserInfoEditActivity

class UserProfileRoute : BaseRoute() {
    override val pname: String = "userprofile"
    override val isEnabled: Boolean = true

    override fun handle(context: Context, uri: Uri, remain: Any?, result: RouteFlag<Boolean>) {
        // The uid is logged before the login check, so it is also logged when no user is logged
        // in.
        RouteLog.log(LogFormatter.format("handle $uri, ${UserManager.ins().uid}"))
        if (UserManager.ins().isLoggedIn.not()) {
            result.postValue(false)
        } else {
            UserInfoEditActivity.Builder(context, UserManager.ins().uid).start()
            result.postValue(true)
        }
    }

    companion object UserProfileRouteCompanion
}
