package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.galleza.soulmatch.UserInfoActivity

class UserPageRoute : BaseRoute() {
    override val pname: String = "userpage"
    override val isEnabled: Boolean = true

    override fun handle(context: Context, uri: Uri, remain: Any?, result: RouteFlag<Boolean>) {
        val uidStr = uri.getQueryParameter("uid").orEmpty()
        // isDigitsOnly is true for an empty string, so the blank check must come first. Signs and
        // letters are rejected before toIntOrNull.
        if (uidStr.isNotBlank() && TextUtils.isDigitsOnly(uidStr)) {
            val uid = uidStr.toIntOrNull()
            if (uid != null) UserInfoActivity.Builder(context, uid).start()
        }
        // True is posted even when no uid was given and nothing opened.
        result.postValue(true)
    }

    companion object
}
