/*
 * Handles a click on a gift bulletin. A throttled click returns at once. Otherwise a coroutine on
 * the main dispatcher routes the bulletin's link through LinkRouter with the application context.
 * The launched job is handed with the clicked view to ViewClickHelpers.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.LinkRouter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Opens the link of a gift bulletin when clicked.
 */
class GiftBulletinClickListener(private val bean: ApiGiftBulletinBean) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(5668)
        if (ClickThrottle.shouldThrottle(view)) {
            // The early return needs its own exit call so every enter stays paired with an exit.
            MethodTrace.exit(5668)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(6189)
            // A null link is passed on as an empty string.
            LinkRouter.openLink(GlobalContext.getApplication(), bean.link.orEmpty())
            MethodTrace.exit(6189)
        }
        ViewClickHelpers.`K0$XI`(launch, view)
        MethodTrace.exit(5668)
    }

}
