/*
 * Handles taps on the group chat's apply entry. After it filters out rapid repeat taps, it opens
 * FamilyApplyListActivity for the view model's liveId and hides the apply layout. The work runs as
 * a coroutine on the main dispatcher, so the UI calls are allowed, and the job is handed to
 * cancelOnDetach with the tapped view.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.cancelOnDetach
import android.view.View
import android.widget.LinearLayout
import com.galleza.soulmatch.family.apply.FamilyApplyListActivity
import com.galleza.windmoon.ClickUtils
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyGroupChatApplyClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(19358)
        if (ClickUtils.isFastClick(v)) {
            // Exit is called before the early return so that every enter stays paired with an
            // exit.
            MethodTracer.exit(19358)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(11727)
            FamilyApplyListActivity.Builder(activity).start(activity.familyChatViewModel.liveId, null)
            val layout = activity.findViewById<LinearLayout>(R.id.groupChatApplyLayout)
            // INVISIBLE hides the layout but keeps its space, unlike GONE.
            layout.visibility = View.INVISIBLE
            MethodTracer.exit(11727)
        }
        job.cancelOnDetach(v)
        MethodTracer.exit(19358)
    }

}
