/*
 * Handles a click on a search result's action and drops throttled repeat clicks. A family with
 * status 1 forwards the click to the whole item, and any other family starts a join. A successful
 * join marks the family as status 2 and redraws its row.
 */
package com.galleza.soulmatch.family.search

import android.view.View
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.windmoon.FamilyJoinHelper
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ItemClickListener(
    private val holder: FamilySearchActivity.ResultViewHolder,
    private val family: SimpleFamily
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // Status 1 behaves like a click on the whole item
            if (family.status == 1) {
                holder.itemView.performClick()
            } else {
                FamilyJoinHelper.join(v.context, family.fid) { success ->
                    if (success && family.status != 2) {
                        family.status = 2
                        holder.activity.resultAdapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
            }
        }.bindTo(v)
    }
}
