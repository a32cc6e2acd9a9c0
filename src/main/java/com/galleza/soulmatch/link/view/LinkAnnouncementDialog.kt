/*
 * A top-anchored dialog whose confirm button runs an optional callback and then dismisses itself.
 * Both steps run in a main-thread coroutine after ClickGuard and SingleClick checks.
 */
package com.galleza.soulmatch.link.view

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.SingleClick
import com.quavatro.ingkee.common.widget.dialog.CustomCenterTopDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LinkAnnouncementDialog(context: Context,
                             themeResId: Int = R.style.guide_topShowDialog,
                             val onClickListener: (() -> Unit)? = null
) : CustomCenterTopDialog(context, themeResId){

    init {
        // The context must be an Activity, because this cast throws for any other Context.
        ownerActivity = context as Activity
        setContentView(R.layout.dialog_link_announcement)
        val btnConfirm = findViewById<TextView>(R.id.btnConfirm)
        SingleClick.prepare(btnConfirm)
        btnConfirm.setOnClickListener { view ->
            // Clicks rejected by the guard are ignored
            if (ClickGuard.isFastClick(view)) return@setOnClickListener
            // The callback runs before dismiss, so it sees the dialog still showing.
            val job = GlobalScope.launch(Dispatchers.Main) {
                onClickListener?.invoke()
                dismiss()
            }
            SingleClick.bindJob(job, view)
        }
    }

    /**
     * This looks the TextView up on each call and only works after init has set the content view.
     */
    fun setDescription(str: String) {
        findViewById<TextView>(R.id.tv_home_link_guide_desc).text = str
    }
}
