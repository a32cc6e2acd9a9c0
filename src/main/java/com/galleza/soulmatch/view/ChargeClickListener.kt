/*
 * Opens a UserChargeDialog with the argument "8" on the main thread when the view is clicked,
 * unless shouldThrottle(view) rejects the click. The launched job is handed to bindToView along
 * with the view.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChargeClickListener (private val context: Context?) : View.OnClickListener  {
    override fun onClick(view: View) {
        if (shouldThrottle(view)) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            // The context is cast to FragmentActivity, so a null context or one of another type
            // throws inside the coroutine.
            UserChargeDialog(context as FragmentActivity, "8").show()
        }
        bindToView(job, view)
    }

}
