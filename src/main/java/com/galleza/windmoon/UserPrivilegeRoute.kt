/*
 * Handles the userprivilege deep link. It maps tabtype to a privilege tab, opens the privilege
 * screen on that tab (with a numeric subtype when one is given), and posts true to the flag. Every
 * path reports success, including unknown tab names.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.galleza.soulmatch.UserPrivilegeActivity

class UserPrivilegeRoute : BaseRoute() {
    override val pname: String
        get() = "userprivilege"

    override val isEnabled: Boolean
        get() = true

    override fun navigate(context: Context, uri: Uri, extras: Any?, flag: FlagLiveData<Boolean>) {
        MethodTrace.enter(5073)
        var tabType = uri.getQueryParameter("tabtype") ?: ""
        val subType = uri.getQueryParameter("subtype") ?: ""
        val log = LogFormatter.formatLogMessage("UserPrivilegeRoute tabtype = $tabType")
        LogUtil.verbose(log)
        // A missing or unknown tabtype falls back to the portrait frame tab, the same result as
        // "headframe".
        val privilegeType = when (tabType) {
            "headframe" -> UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME
            "vehicle" -> UserPrivilegeActivity.PrivilegeType.CAR
            "medal" -> UserPrivilegeActivity.PrivilegeType.MEDAL
            "joineffect" -> UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS
            else -> {
                UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME
            }
        }
        // A missing or empty subtype uses the starter that takes no subtype code.
        if (subType.isEmpty()) {
            UserPrivilegeActivity.Starter(context, privilegeType).start()
        } else {
            // A subtype that has non-digits, or that overflows Int, becomes 1. For example, "3"
            // gives 3, while "a3" and "99999999999" both give 1.
            val subTypeCode = if (TextUtils.isDigitsOnly(subType)) subType.toIntOrNull() ?: 0x01 else 0x01
            UserPrivilegeActivity.Starter(context, privilegeType, subTypeCode).start()
        }
        flag.postValue(true)
        MethodTrace.exit(5073)
    }

    companion object {
        init {
            MethodTrace.enter(5074)
            MethodTrace.exit(5074)
        }
    }
}
