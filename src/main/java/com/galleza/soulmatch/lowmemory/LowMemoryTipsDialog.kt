package com.galleza.soulmatch.lowmemory

import android.os.Process
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.LogFormat
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SettingDownloadInfo
import com.galleza.windmoon.ViewLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Bottom dialog shown on low memory whose exit button ends the whole process; user cancel and
 * outside-tap dismissal are both turned off.
 */
class LowMemoryTipsDialog(activity: FragmentActivity, info: SettingDownloadInfo?) :
    BottomBaseDialog(activity, info) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        MethodTrace.enter(10268)
        MethodTrace.exit(10268)
    }

    override fun getGravity(): Int = 1
    override fun isCancelableByUser(): Boolean = false
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(10265)
        View.inflate(context, R.layout.low_memory_tips_dialog_layout, parent)
        val res = context?.resources
        // Literal fallback for when the dialog has no context, so the title and button text still
        // get formatted.
        val appName = res?.getString(R.string.app_name) ?: "花盼"
        parent.findViewById<AppCompatTextView>(R.id.title).text = res?.getString(R.string.low_memory_tips_title)?.format(appName)
        parent.findViewById<AppCompatTextView>(R.id.exit_app).run {
            ViewLifecycle.attach(this)
            setOnClickListener { view ->
                MethodTrace.enter(9197)
                // Ignore repeated taps in quick succession
                if (ClickGuard.isFastClick(view)) {
                    MethodTrace.exit(9197)
                    return@setOnClickListener
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(9189)
                    AppLog.lWarning(LogFormat.format("low memory and user click exit app"))
                    // Dismiss runs before the kill because killProcess ends the process and
                    // nothing after it executes.
                    dismiss()
                    Process.killProcess(Process.myPid())
                    MethodTrace.exit(9189)
                }
                // The launched job is handed to ViewLifecycle together with the tapped view.
                ViewLifecycle.bindJob(job, view)
                MethodTrace.exit(9197)
            }
            // Button text is formatted with the same app name as the title.
            text = res?.getString(R.string.low_memory_tips_close)?.format(appName)
        }
        MethodTrace.exit(10265)
    }

    override fun getEnterAnimation(): Animation {
        MethodTrace.enter(10266)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTrace.exit(10266)
        return animation
    }

    override fun getExitAnimation(): Animation {
        MethodTrace.enter(10267)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTrace.exit(10267)
        return animation
    }

    fun findViewFromCache(id: Int): View? {
        MethodTrace.enter(10270)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so ids that were not found are looked up again on the
        // next call.
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view
            // Without a root view nothing is cached, so a later call after the view exists can
            // still fill the entry.
            if (root == null) {
                MethodTrace.exit(10270)
                return null
            }
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        MethodTrace.exit(10270)
        return cached
    }

    override fun onDestroyView() {
        MethodTrace.enter(10272)
        super.onDestroyView()
        // Cleared after the view is destroyed so a recreated view never gets views from the old
        // hierarchy.
        clearViewCache()
        MethodTrace.exit(10272)
    }

    fun clearViewCache() {
        MethodTrace.enter(10271)
        viewCache?.clear()
        MethodTrace.exit(10271)
    }
}
