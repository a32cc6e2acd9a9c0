package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.cancelOnDetach
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//家族群聊
class FamilyGroupChatActivity : BaseListActivity() {

    private inner class BackClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            // A throttled tap returns before finish() is queued.
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch (Dispatchers.Main){
                finish()
            }
            // If the button detaches before the job runs, finish() is skipped.
            job.cancelOnDetach(v)
        }
    }
}
