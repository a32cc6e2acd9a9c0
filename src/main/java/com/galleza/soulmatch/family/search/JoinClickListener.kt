/*
 * Handles a result's click by showing a loading dialog and opening the family detail screen on the
 * main thread, and drops throttled repeat clicks. The dialog closes once the launch reports a
 * non-null result.
 */
package com.galleza.soulmatch.family.search

import android.view.View
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.observeSkipFirst
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class JoinClickListener(
    private val holder: FamilySearchActivity.ResultViewHolder,
    private val family: SimpleFamily
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            IkLoadingDialog.Builder(holder.itemView.context).show().apply {
                FamilyDetailActivity.launch(holder.activity, family.fid).observeSkipFirst { success ->
                    if (success != null) {
                        dismiss()
                    }
                }
            }
        }.bindTo(v)
    }
}
