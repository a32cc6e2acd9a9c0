/*
 * Handles a tap on a guardian entry by opening the user guard dialog for that guardian's uid in
 * the host fragment's activity, from a main-thread coroutine passed to attachNodeHost with the
 * view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.http.ApiUserAggregationBean
import com.galleza.windmoon.GuardDialogHelper as GuardDialogs
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GuardianClickListener(
        private val userAggregation: ApiUserAggregationBean,
        private val setup: UserAggregationCallback
): View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The guardian is force-unwrapped, so a null guardian throws inside the coroutine.
            GuardDialogs.showUserGuardDialog("profile",setup.fragment.requireActivity(),userAggregation.guardian!!.uid)
        }.attachNodeHost(view)
    }

}
