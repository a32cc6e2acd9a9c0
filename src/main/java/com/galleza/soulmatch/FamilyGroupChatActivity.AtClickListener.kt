package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.view.GroupChatAtListDialog
import com.galleza.windmoon.cancelOnDetach
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.uiScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//家族群聊
class FamilyGroupChatActivity : BaseListActivity() {

    private inner class AtClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            // A throttled tap returns before any job is launched.
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch (Dispatchers.Main){
                findViewById<FrameLayout>(R.id.groupChatAtLayout).visibility = View.GONE
                getNewGroupMember()
                this@FamilyGroupChatActivity.uiScope.launch(Dispatchers.Main) {
                    // The dialog opens 100 ms after the @ layout is hidden and getNewGroupMember()
                    // returns. It runs in uiScope, so cancelling the outer job does not cancel it.
                    delay(100)
                    GroupChatAtListDialog(this@FamilyGroupChatActivity, this@FamilyGroupChatActivity) { user ->
                        insertAtMention(user)
                    }.show()
                }
            }
            // If the view detaches before the main dispatcher starts the job, nothing runs.
            job.cancelOnDetach(v)
        }
    }
}
