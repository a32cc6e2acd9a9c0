package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.bean.TimelineFamilyBean
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.windmoon.bindView
import com.galleza.windmoon.checkClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyClickListener(private val bean: TimelineFamilyBean) : View.OnClickListener {
    override fun onClick(view: View) {
        // A click rejected by checkClick does nothing; otherwise the lookup for bean.id runs on
        // Main with its job bound to the view.
        if (view.checkClick()) return
        val job = GlobalScope.launch(Dispatchers.Main) {
            FamilyDetailActivity.observeFamilyMember(view.context, bean.id)
        }
        job.bindView(view)
    }
}
