/*
 * Base screen class that handles shared setup and teardown for its subclasses. onCreate configures
 * the status bar, keyboard listener, enter animation, event bus registration and screenshot
 * blocking from the open hook methods that subclasses override. The resume, pause and destroy
 * callbacks publish a numeric lifecycle code through ownerState, attach and detach the activity
 * from ActivityTracker, and release subscriptions and action modes. Picture results arrive through
 * onActivityResult and reach subclasses through onPictureToken. Network changes arrive through
 * onEventMainThread and reach subclasses through the two network hooks.
 */
package com.galleza.soulmatch.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.ActivityTracker
import com.galleza.windmoon.CharPermuter
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.KeyboardStateListener
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.Logger
import com.galleza.windmoon.NetworkEvent
import com.galleza.windmoon.NotificationHelper
import com.galleza.windmoon.PictureResultResolver
import com.galleza.windmoon.StatusBar
import com.galleza.windmoon.TraceMarker
import com.galleza.windmoon.formatLogMessage
import com.quavatro.ingkee.mechanism.newshare.ShareClients
import com.tencent.bugly.crashreport.CrashReport
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        private const val STRING_KEY = -4004390509538693615L

        // Decodes an obfuscated string literal.
        @JvmStatic
        private fun decode(chars: CharArray): String {
            val buffer = CharPermuter.permute(STRING_KEY, chars)
            var index = 4
            while (index < buffer.size) {
                buffer[index] = (buffer[index].code.toLong() xor buffer[index % 4].code.toLong() xor ((index - 4) * STRING_KEY)).toInt().toChar()
                index++
            }
            return String(buffer, 4, buffer.size - 4)
        }
    }

    /**
     * Set by subclasses; it receives only the visibility flag from the keyboard listener, and the
     * height is dropped.
     */
    var keyboardChangeLis: ((Boolean) -> Unit)? = null

    // 0 = initial, 1 = created, 2 = resumed, 3 = paused, 4 = destroyed
    val ownerState: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }
    val handler = Handler()
    /**
     * Collects Rx subscriptions added through watch; onDestroy clears them all.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Tracks the action modes that are currently open, so onPause can finish any that are left
     * over.
     */
    private var activeActionModes: MutableList<ActionMode> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The entry is removed before super.onCreate, so the superclass never restores it from
            // the bundle.
            savedInstanceState.remove(decode(charArrayOf()).intern())
        }
        super.onCreate(savedInstanceState)
        try {
            // The whole status bar chain runs inside the try, so a failure skips commit() and is
            // only reported; creation still goes on.
            StatusBar.with(this).run {
                if (isStatusBarColorTransparent()) {
                    transparentStatusBar()
                } else {
                    statusBarColor(getStatusBarColor())
                }
                darkFont(isDarkFont())

                if (isNeedSoftKeyBoard()) {
                    keyboardAdjust(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    setKeyboardListener(object : KeyboardStateListener {
                        override fun onStateChanged(visible: Boolean, keyboardHeight: Int) {
                            TraceMarker.enter(8436)
                            keyboardChangeLis?.invoke(visible)
                            TraceMarker.exit(8436)
                        }
                    })
                }
                commit()
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("immersion bar init error.", e))
        }

        ownerState.postValue(1)
        initWindowEnterAnim()
        Logger.log("${this.javaClass.simpleName} create")
        // Registration here is paired with the unregister in onDestroy; NetworkEvent posts reach
        // onEventMainThread only between the two.
        EventBus.getDefault().register(this)
        try {
            // Any exception from setting the window flag is ignored, and the window keeps its
            // current secure state.
            initializeScreenshotSecurity()
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun initializeScreenshotSecurity() {
        if (!isSecurityWindow()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun watch(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun remove(subscription: Subscription) {
        subscriptions.remove(subscription)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        TraceMarker.windowFocus(this, hasFocus)
    }

    open fun navigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = primaryColor()
        }
        val decorView = window.decorView
        decorView.fitsSystemWindows = true
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    override fun onResume() {
        super.onResume()
        // Paired with detach in onPause, so the tracker holds this activity only while it is
        // resumed.
        ActivityTracker.attach(this)
        ownerState.postValue(2)
        Logger.log("${this.javaClass.simpleName} resume")
        NotificationHelper.getInstance().clearAllNotifications()

        // Subclasses return false from checkVideo to skip the launch attempt on this screen.
        if (checkVideo()) {
            VideoLinkOne2OneActivity.launchIfIdle(this)
        }
    }

    override fun onPause() {
        try {
            Logger.log("${this.javaClass.simpleName} pause")
            ActivityTracker.detach(this)
            // super.onPause runs inside the try, so an exception from it or from the action mode
            // cleanup is reported instead of being thrown.
            super.onPause()
            ownerState.postValue(3)
            if (activeActionModes.isNotEmpty()) {
                Logger.log("cleanup:$activeActionModes".formatLogMessage())
                activeActionModes.forEach { it.finish() }
                activeActionModes.clear()
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("Activity onPause Exception: ", e))
        }
    }

    override fun onDestroy() {
        Logger.log("${this.javaClass.simpleName} destroy")
        super.onDestroy()
        ownerState.postValue(4)
        EventBus.getDefault().unregister(this)
        // clear() releases the subscriptions, and the same CompositeSubscription can still take
        // new ones afterwards.
        subscriptions.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the menu key so the superclass never handles it.
        if (keyCode == 82) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The high byte of requestCode marks a picture request. For example, 0xFF03 gives a scope
        // of 0xFF00 and index 3 is passed to the resolver, while 0x0103 gives 0x0100 and is
        // skipped. The share client still sees every result.
        val scope = requestCode and 0xFF00
        Logger.log("BaseActivity.onActivityResult():$scope, $resultCode")
        ShareClients.getGlobalShareClient().onActivityResult(this, requestCode, resultCode, data)
        if (scope == 0xFF00) {
            if (resultCode == Activity.RESULT_OK) {
                val scheme = PictureResultResolver.resolvePath(this, requestCode and 0xFF)
                scheme?.let {
                    onPictureToken(it)
                }
            }
        }
    }

    /**
     * Hook for subclasses; it is called only when the resolver returns a non-null path for a
     * successful picture request.
     */
    open fun onPictureToken(path: String) {
        Logger.log("BaseActivity.onPictureToken():$path")
    }

    override fun finish() {
        super.finish()
        // The exit transition is set right after super.finish so it applies to this screen's
        // close.
        initWindowExitAnim()
    }

    protected open fun initWindowEnterAnim() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim)
    }

    protected open fun initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out)
    }

    /**
     * Named for the event bus's main-thread delivery; it sends each event to exactly one of the
     * two hooks, based on isConnected.
     */
    fun onEventMainThread(event: NetworkEvent) {
        if (!event.isConnected) {
            onNetWorkDisconnected()
            return
        }
        onNetworkConnected()
    }

    open fun onNetworkConnected() {}

    open fun onNetWorkDisconnected() {}

    open fun checkVideo(): Boolean = true

    /**
     * Returning true makes onCreate set FLAG_SECURE, which blocks screenshots of this window.
     */
    open fun isSecurityWindow(): Boolean {
        return false
    }

    protected open fun isNeedSoftKeyBoard(): Boolean {
        return false
    }

    protected open fun isDarkFont(): Boolean {
        return true
    }

    protected open fun isStatusBarColorTransparent(): Boolean {
        return false
    }

    protected open fun getStatusBarColor(): Int {
        return R.color.base_background
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        Logger.log("onActionModeStarted:$mode".formatLogMessage())
        super.onActionModeStarted(mode)
        if (mode != null) {
            // Null modes are not stored, so the list only holds real modes for onPause to finish.
            activeActionModes.add(mode)
        }
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        Logger.log("onActionModeFinished:$mode".formatLogMessage())
        super.onActionModeFinished(mode)
        mode?.let { activeActionModes.remove(it) }
    }

    open fun primaryColor(): Int {
        return 0
    }
}
