/*
 * Routes a tap on a gift item to the bulletin bean's link unless the view throttles the tap. The
 * routing runs in a main-thread coroutine whose job is attached to the tapped view.
 */
package com.galleza.soulmatch.view

import android.app.Application
import android.view.View
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.LinkRouter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftLinkTapHandler(private val bean: ApiGiftBulletinBean) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(7196)
        if (view.shouldThrottle()) {
            MethodTrace.exit(7196)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(7324)
            val application: Application = GlobalContext.getApplication()
            // A null link is passed on as an empty string rather than skipped.
            LinkRouter.openLink(application, bean.link.orEmpty())
            MethodTrace.exit(7324)
        }.attachNodeHost(view)
        MethodTrace.exit(7196)
    }
}
