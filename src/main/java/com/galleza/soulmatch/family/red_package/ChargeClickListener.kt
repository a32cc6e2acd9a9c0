/*
 * Opens the charge screen when the charge button is clicked, using the layout's context, unless
 * ClickThrottle.shouldThrottle rejects the click.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.user.charge.UserChargeActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 充值按钮点击事件监听器
 */
class ChargeClickListener(private val layout: FrameLayout) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(3537)
        // The early return must still call exit with the same number, so that every enter(3537) is
        // matched.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(3537)
            return
        }
        // This is posted to the main dispatcher, so the screen starts after onClick has returned.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3525)
            UserChargeActivity.Builder(layout.context).start()
            MethodTrace.exit(3525)
        }.attachNodeHost(v)
        MethodTrace.exit(3537)
    }
}
