/*
 * Shows a settings screen with one notification switch. onCreate reads the stored flag from
 * IAppKVManager into notifyEnabled and sets the button's selected state to match. Each accepted
 * click then flips the field, updates the button and writes the new value back. The listener holds
 * the activity and changes its field directly, so the field, the button and the stored value
 * change together on the main thread.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.IAppKVManager
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 推送设置
 */
class NotifySettingActivity : BaseActivity() {
    /**
     * In-memory copy of the stored switch. The initial true is replaced in onCreate before the
     * click listener is attached, so no click can see the default.
     */
    private var notifyEnabled = true

    companion object {
        @JvmStatic
        fun start(fromActivity: Activity) {
            MethodTrace.enter(12557)
            fromActivity.startActivity(Intent(fromActivity, NotifySettingActivity::class.java))
            MethodTrace.exit(12557)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(20152)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_setting)
        // Sets the spacer's height to the status bar height, so the rest of the layout starts
        // below the status bar.
        findViewById<Space>(R.id.statusBarSpace).layoutParams =
            LinearLayout.LayoutParams(0, StatusBarUtils.getStatusBarHeight(this))

        notifyEnabled = IAppKVManager.getLazyInstance().isNotifyEnabled()
        findViewById<ImageView>(R.id.btn_notify).run {
            isSelected = notifyEnabled
            ViewClickHelpers.K0(this)
            setOnClickListener(NotifyToggleClickListener(
                this@NotifySettingActivity
            ))
        }
        // The title bar's left action closes this screen.
        findViewById<UserSettingBar>(R.id.view_notify_titlebar).setLeftClick {
            MethodTrace.enter(5201)
            finish()
            MethodTrace.exit(5201)
        }
        MethodTrace.exit(20152)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.windowFocusChanged(this, hasFocus)
    }

    private class NotifyToggleClickListener(private val activity: NotifySettingActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(20228)
            if (ClickGuard.shouldIgnore(v)) {
                MethodTrace.exit(20228)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main){
                MethodTrace.enter(24582)
                // The value is flipped first, then shown and stored, so the screen and storage
                // agree. For example, true becomes false, the button is deselected and false is
                // saved.
                activity.notifyEnabled = !activity.notifyEnabled
                activity.findViewById<ImageView>(R.id.btn_notify).isSelected =
                    activity.notifyEnabled
                IAppKVManager.getLazyInstance().setNotifyEnabled(activity.notifyEnabled)
                MethodTrace.exit(24582)
            }
            ViewClickHelpers.`K0$XI`(job, v)
            MethodTrace.exit(20228)
        }
    }
}
