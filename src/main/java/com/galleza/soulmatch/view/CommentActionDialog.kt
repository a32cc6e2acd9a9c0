/*
 * Bottom sheet with a single delete item. populateContent inflates the action layout into the
 * sheet's content frame and wires the item to a private click listener. A click that is not
 * throttled launches a main-thread coroutine that passes code 2 to the caller's callback and then
 * dismisses the dialog; ClickEffects binds the job to the clicked view.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickEffects
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentActionDialog(
    activity: FragmentActivity,
    val call: (Int) -> Unit
) : BottomSheetDialog(activity) {

    lateinit var delete: TextView

    init {
        Trace.begin(6323)
        Trace.end(6323)
    }

    override fun populateContent(content: FrameLayout) {
        Trace.begin(6318)
        View.inflate(hostContext(), R.layout.layout_comment_action, content)
        delete = content.findViewById(R.id.action_item_delete)
        ClickEffects.installAccessibilityClick(delete)
        delete.setOnClickListener(CommentActionClickListener(this@CommentActionDialog))
        Trace.end(6318)
    }

    private class CommentActionClickListener(
        private val dialog: CommentActionDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.begin(5486)
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.end(5486)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                Trace.begin(6138)
                // action code of the delete item
                dialog.call(2)
                dialog.dismiss()
                Trace.end(6138)
            }
            ClickEffects.bindJobToView(job, v)
            Trace.end(5486)
        }
    }

    companion object
}
