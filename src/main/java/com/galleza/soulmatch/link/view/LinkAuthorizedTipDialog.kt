/*
 * Shows a themed, centered dialog whose confirm and cancel buttons each run a caller-supplied
 * callback and then dismiss the dialog. Each button delegates to a nested listener class, which
 * reads its callback back through a getter, skips throttled taps and runs the work on the main
 * dispatcher in a job bound to the clicked view. A touch that starts outside the content area runs
 * the outside callback and then closes the dialog. The back key runs its callback after default
 * handling, and the title and description can be replaced from string resources.
 */
package com.galleza.soulmatch.link.view

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.installAccessibilityClick as prepareClickable
import com.galleza.windmoon.safeDismiss
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.widget.dialog.CustomCenterTopDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description:  授权弹窗提示弹窗
 */
class LinkAuthorizedTipDialog(context: Context,
                              @StyleRes themeResId: Int = R.style.guide_topShowDialog,
                              private val onLeftClickListener: (() -> Unit)? = null,
                              private val onRightClickListener: (() -> Unit)? = null,
                              private val outsideListener: (() -> Unit)? = {},
                              private val onBackPressedListener: (() -> Unit)? = {}) : CustomCenterTopDialog(context, themeResId) {
    init {
        // The cast requires an Activity context, so any other Context throws ClassCastException
        // here.
        ownerActivity = context as Activity
        setContentView(R.layout.dialog_link_authorized_tip)
        // Confirm runs onLeftClickListener through ConfirmClickListener.
        findViewById<TextView>(R.id.btnConfirm).let {
            it.prepareClickable()
            it.setOnClickListener(ConfirmClickListener(this))
        }

        // Cancel runs onRightClickListener through CancelClickListener.
        findViewById<TextView>(R.id.btnCancel).let {
            it.prepareClickable()
            it.setOnClickListener(CancelClickListener(this))
        }

        // A touch-down outside the content (with a small margin) closes the dialog
        super.getWindow()?.decorView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // A touch counts as inside when it falls within rootView's size widened by 10
                    // px to the left, top and right and by 20 px at the bottom. For a 300x200
                    // rootView, (305, 215) is inside and (311, 0) is outside.
                    if (event.x >= -10 && event.y >= -10 &&
                        event.x < (findViewById<ConstraintLayout>(R.id.rootView).width + 10) &&
                        event.y < (findViewById<ConstraintLayout>(R.id.rootView).height + 20)) {

                        // Returning false leaves the touch to normal dispatch.
                        return false
                    } else {
                        // The outside callback runs before the dismiss, and returning true
                        // consumes the touch.
                        outsideListener?.invoke()
                        this@LinkAuthorizedTipDialog.safeDismiss()
                        return true
                    }
                }

                // Only ACTION_DOWN is handled, so other actions and null events are never
                // consumed.
                return false
            }
        })

    }

    override fun onBackPressed() {
        // Default back handling runs before the callback.
        super.onBackPressed()
        onBackPressedListener?.invoke()
    }


    fun getLeftClickListener(): (() -> Unit)? {
        return onLeftClickListener
    }

    fun getRightClickListener(): (() -> Unit)? {
        return onRightClickListener
    }




    fun setTitleRes(titleRes: Int) {
        findViewById<TextView>(R.id.tvTitle).text = context.getString(titleRes)
    }

    fun setDescriptionRes(contentRes: Int) {
        findViewById<TextView>(R.id.tv_home_link_guide_desc).text = context.getString(contentRes)
    }



    class ConfirmClickListener(private val dialog: LinkAuthorizedTipDialog) : View.OnClickListener {

        override fun onClick(v: View?) {

            // Taps that shouldThrottle flags are dropped, and v must be non-null because of the
            // later v!!.
            if (!v.shouldThrottle()) {
                // The callback runs before the dismiss, inside a job tied to the clicked view by
                // bindTo.
                GlobalScope.launch(Dispatchers.Main) {
                    dialog.getLeftClickListener()?.invoke()
                    dialog.safeDismiss()
                }.bindTo(v!!)
            }
        }
    }


    class CancelClickListener(private val dialog: LinkAuthorizedTipDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (!v.shouldThrottle()) {

                GlobalScope.launch(Dispatchers.Main) {
                    dialog.getRightClickListener()?.invoke()
                    dialog.safeDismiss()
                }.bindTo(v!!)
            }
        }
    }


}
