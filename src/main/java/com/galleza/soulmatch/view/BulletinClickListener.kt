/*
 * Opens a gift bulletin's link when its view is tapped. Taps that the view reports as throttled
 * are skipped, and the link is routed from a main-thread coroutine whose job is attached to the
 * tapped view.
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

class BulletinClickListener(
    private val bean: ApiGiftBulletinBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (view.shouldThrottle()) {
            return
        }
        // The block runs after onClick returns and uses the application context rather than the
        // view's.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(5902)
            val application: Application = GlobalContext.getApplication()
            LinkRouter.openLink(application, bean.link.orEmpty())
            MethodTrace.exit(5902)
        }.attachNodeHost(view)
    }
}
