/*
 * Sends a request for one applicant row when its button is clicked, and drops that row from the
 * list on success. A click that passes the throttle check launches a main-thread coroutine. The
 * coroutine builds a loading dialog and calls requestApi with a request lambda built from this
 * listener, a success block, ApplyErrorHandler and a FinallyCallback wrapping the dialog.
 */
package com.galleza.soulmatch.family.apply

import android.view.View
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.family.http.ApplyMemberBean
import com.galleza.windmoon.FamilyApi
import com.galleza.windmoon.FinallyCallback
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ApplyClickListener(
    val holder: FamilyApplyListActivity.ApplyViewHolder,
    val bean: ApplyMemberBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(3388)
        if (v.shouldThrottle()) {
            MethodTrace.exit(3388)
            return@onClick
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3446)
            val activity = holder.activity
            val loading = IkLoadingDialog.Builder(activity).create()
            // The loading dialog is dismissed by the final callback of the request
            activity.requestApi(
                FamilyApi::class.java,
                ApplyRequestLambda(this@ApplyClickListener),
                {
                    MethodTrace.enter(3418)
                    MethodTrace.enter(3420)
                    // The row position is read from the holder when the success block runs, not at
                    // click time, so rows moved or removed during the request are taken into
                    // account.
                    activity.adapter
                        .removeItem(holder.adapterPosition)
                    MethodTrace.exit(3420)
                    MethodTrace.exit(3418)
                },
                ApplyErrorHandler,
                FinallyCallback(ApplyDismissAction(loading))
            )
            MethodTrace.exit(3446)
        }.bindLifecycle(v)
        MethodTrace.exit(3388)
    }
}
