/*
 * Opens the message list screen for the tapped contact row, using the holder's activity and the
 * bean's user id.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.http.UserContactIntimacyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//点击事件监听器
internal class ContactClickListener(private val holder: ContactUserListViewHolder,     //事件所属的 ViewHolder
                                    private val bean: UserContactIntimacyBean) : View.OnClickListener {
    //通常的UI点击事件
    override fun onClick(v: View) {
        // When the throttle check returns true the tap is dropped and no coroutine is launched.
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            IMMessageListActivity.Launcher(holder.activity, bean.user.uid).start()
        }.bindToView(v)
    }
}
