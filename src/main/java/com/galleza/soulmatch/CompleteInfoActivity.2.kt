package com.galleza.soulmatch

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.SuspendTask
import com.galleza.windmoon.activityScope
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.hideKeyBoard
import com.galleza.windmoon.logError
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.functions.Action1

/**
 * 选择性别界面
 */
class CompleteInfoActivity : BaseActivity() {

    /**
     * 已选择性别
     */
    private var hasSelectedGender = false

    /**
     * Runs the given task and hands back its result.
     */
    private val runTaskBlock: suspend (SuspendTask) -> Any? = { it.execute() }

    /**
     * Errors of the task are ignored.
     */
    private val ignoreException: (Exception) -> Unit = { }

    /**
     * Logs a failed info upload.
     */
    private val uploadInfoErrorAction = Action1<Throwable> { logError("uploadInfo, error") }

    private suspend fun CompleteInfoActivity.changeDelayCoroutine() {
        delay(500)
        // The activity can finish during the 500 ms wait, and a dialog shown on a finishing or
        // destroyed activity fails, so the dialog only opens while it is still alive.
        if (!isFinishing && !isDestroyed) {
            showBirthDialog()
        }
    }

    private suspend fun CompleteInfoActivity.changeCoroutine(mockView: View) {
        val focusView = currentFocus
        // Nothing is hidden when no view holds focus.
        focusView?.let { hideKeyBoard(it) }
        // The dialog step runs as its own launch, so this coroutine returns without waiting the
        // 500 ms.
        activityScope(this).launch {
            changeDelayCoroutine()
        }
    }

    inner class ChangeClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // A throttled click returns before any coroutine is started.
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                changeCoroutine(v!!)
            }.attachNodeHost(v!!)
        }
    }

    private suspend fun CompleteInfoActivity.ServiceHelpCoroutine(mockView: View) {
        getInfoStatus()
    }

    inner class ClickLaunchListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                ServiceHelpCoroutine(v!!)
            }.attachNodeHost(v!!)
        }
    }

    private suspend fun CompleteInfoActivity.serviceConnectedCoroutine(mockView: View) {
        // Selecting female also clears the male option and un-bolds its label, so at most one of
        // the two is selected.
        findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = true
        findViewById<TextView>(R.id.textInfoFemale).typeface = Typeface.DEFAULT_BOLD

        findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = false
        findViewById<TextView>(R.id.textInfoMale).typeface = Typeface.DEFAULT

        // Set only after both options are updated.
        hasSelectedGender = true
    }

    inner class ServiceConnectedClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                serviceConnectedCoroutine(v!!)
            }.attachNodeHost(v!!)
        }
    }
}
