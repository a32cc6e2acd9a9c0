/*
 * Turns a click on the auto-pass button into a view-model request. A click that passes the
 * throttle check launches a main-thread coroutine, which reads the button's selected state and
 * passes the matching value to auditAutoPass.
 */
package com.galleza.soulmatch.family.apply

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AutoPassClickListener internal constructor(
    private val initializer: AutoPassInitializer
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(3483)
        if (v.shouldThrottle()) {
            MethodTrace.exit(3483)
            return@onClick
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3442)
            // Request the opposite of the currently shown toggle state
            initializer.activity.viewModel.auditAutoPass(
                if (initializer.activity.findViewById<AppCompatImageView>(R.id.btn_auto_pass).isSelected)
                    0
                else
                    1
            )
            MethodTrace.exit(3442)
        }.bindLifecycle(v)
        MethodTrace.exit(3483)
    }
}
