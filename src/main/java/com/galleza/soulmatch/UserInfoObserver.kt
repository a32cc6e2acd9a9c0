/*
 * Reacts to user-info updates for the date fragment. It logs each update, loads the avatar using
 * the portrait and gender, and records on the view model whether the user is a boy. Only for
 * gender 0 does it wire the setting and prepare buttons, passing this observer so each listener
 * can reach the fragment and its view model. A null update is logged and otherwise ignored.
 */
package com.galleza.soulmatch

import android.widget.Button
import android.widget.TextView
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.avatar
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class UserInfoObserver<T>(val fragment: DateUtilFragment) :
        DataObserver<UserModelWrapper?> {
    override fun onChanged(info: UserModelWrapper?) {
        AppLog.i(formatLogMessage("videoDate userInfo back"))
        info?.let {
            val sex = it.user.gender
            val avatar = it.user.portrait
            // The gender goes to the avatar call together with the portrait, so the image loaded
            // can depend on both.
            fragment.requireView().findViewById<SafetySimpleDraweeView>(R.id.videoDateAvatar)
                    .avatar(avatar, sex, true)

            // gender 0: the setting and prepare buttons get wired up
            if (sex == 0) {
                // Only gender 0 sets isBoy to false; every other value, including unexpected ones,
                // sets it to true.
                fragment.viewModel.isBoy = false
                with(fragment.requireView().findViewById<TextView>(R.id.videoDateSetting)) {
                    installAccessibilityClick()
                    // Each gender-0 update replaces the earlier listener with a new one bound to
                    // this observer.
                    setOnClickListener(SettingClickListener(this@UserInfoObserver))
                }
                with(fragment.requireView().findViewById<Button>(R.id.videoDatePrepare)) {
                    installAccessibilityClick()
                    setOnClickListener(PrepareClickListener(this@UserInfoObserver))
                }
            } else {
                fragment.viewModel.isBoy = true
            }

        }
    }
}
