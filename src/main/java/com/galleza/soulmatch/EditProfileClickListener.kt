/*
 * Opens the profile editor for the current UserManager uid from a main-thread coroutine, unless
 * the view's throttle check fires first.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditProfileClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The click view's context starts the editor, so the listener keeps no context of its
            // own.
            UserInfoEditActivity.Builder(v.context, UserManager.ins().uid).start()
        }.bindTo(v)
    }
}
