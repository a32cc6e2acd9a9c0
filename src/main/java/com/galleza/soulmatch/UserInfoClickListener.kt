/*
 * Opens the current user's own profile screen when a view is clicked, unless shouldThrottle
 * rejects the click.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.Privacy
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Privacy.faster(16634)
        if (v.shouldThrottle()) {
            Privacy.fasterEnd(16634)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            Privacy.faster(9592)
            // The uid is read inside the coroutine, so it reflects the signed-in user when the
            // coroutine runs, not when the click arrived.
            UserInfoActivity.Builder(v!!.context, UserManager.ins().uid).build()
            Privacy.fasterEnd(9592)
        }.attachNodeHost(v!!)
        Privacy.fasterEnd(16634)
    }

}
