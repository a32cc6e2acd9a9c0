/*
 * Closes the activity hosting a UserInfoFragment, logging the finish call between MethodTrace
 * enter and exit markers.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.MethodTrace

internal suspend inline fun finishActivity(fragment: UserInfoFragment, v: View?) {
    MethodTrace.enter(12530)
    AppLogger.log(AppUtils.formatLogMessage("finish()"))
    fragment.requireActivity().finish()
    MethodTrace.exit(12530)
}
