/*
 * Turns a long press on a contact row into a call to the holder's onItemClick with the row's user
 * id and adapter position.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.http.UserContactIntimacyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ContactLongClickListener(private val holder: ContactUserListViewHolder, //事件所属的 ViewHolder
                                        private val bean: UserContactIntimacyBean) : View.OnLongClickListener {
    //UI 的长按事件
    override fun onLongClick(v: View): Boolean {
        GlobalScope.launch(Dispatchers.Main) {
            holder.onItemClick.invoke(bean.user.uid, holder.adapterPosition)
        }.bindToView(v)
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true
    }
}
