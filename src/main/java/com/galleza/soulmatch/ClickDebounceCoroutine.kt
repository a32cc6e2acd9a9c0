package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.LogoutService
import com.galleza.windmoon.ServiceLocator
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.handleMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The logout that ClickDebounceListener runs on the complete-info page (the logout of CompleteInfoActivity.3's
 * ClickDebounceListener, whose UserSession is UserManager): the local session logs out, then the
 * CLICK_LOGOUT action goes to the logout service.
 */
fun ClickDebounceCoroutine(activity: CompleteInfoActivity, view: View): suspend CoroutineScope.() -> Unit = {
    UserManager.getInstance().logout()
    ServiceLocator.get(LogoutService::class.java).handleMessage(activity, "CLICK_LOGOUT")
}
