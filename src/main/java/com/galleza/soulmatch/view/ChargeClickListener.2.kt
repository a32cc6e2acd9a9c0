package com.galleza.soulmatch.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ChargeClickListener(private val context: Context?) : View.OnClickListener {

    /**
     * Every return path calls MethodTracer.exit with the same id as the enter, so each enter/exit
     * pair stays matched even when the click is throttled.
     */
    override fun onClick(v: View) {
        MethodTracer.enter(6523)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(6523)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(5409)
            // The context must be a FragmentActivity; a null or any other context makes this cast
            // throw.
            UserChargeDialog(context as FragmentActivity, "8").show()
            MethodTracer.exit(5409)
        }.attachNodeHost(v)
        MethodTracer.exit(6523)
    }

}
