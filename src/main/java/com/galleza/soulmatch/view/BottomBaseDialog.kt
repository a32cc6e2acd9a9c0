package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.windmoon.DialogController
import com.galleza.windmoon.DialogStateCallback
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.ViewAttachHelper
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * <code>BottomBaseDialog</code>
 *
 * 底部弹窗统一基类，子类通过 setupContent 填充UI，之后再重写需要重写的方法即可
 *
 * 1、下属复写方法为统一自定义入口
 *
 * @see getEnterAnimation
 *
 * @see getExitAnimation
 *
 * @see configureDialog
 *
 * @see isCancelableByUser
 *
 * @see getGravity
 *
 * @param madeFor 弹窗所在的 Activity
 *
 * @param callback 进入/退出动画结束后的回调
 *
 */
abstract class BottomBaseDialog @JvmOverloads constructor(
        private val madeFor: FragmentActivity?,
        val callback: DialogStateCallback? = null) :
        DialogFragment(), DialogController {

    /** The activity the dialog was made for; one made with none (`BottomBaseDialog(null)`) has the activity it is added to. */
    val act: FragmentActivity get() = madeFor ?: requireActivity()

    var enterAnimationDone = false

    lateinit var parent: FrameLayout

    /** The activity the dialog was made for; subclasses inflate and load against it. */
    fun hostContext(): Context = act

    val hostContext: Context
        @JvmName("hostContextValue") get() = act

    fun getHostContext(): Context = act

    fun hostActivity(): FragmentActivity = act

    val hostActivity: FragmentActivity
        get() = act

    /** The container that [setupContent] fills. */
    fun contentRoot(): FrameLayout = parent

    val contentRoot: FrameLayout
        @JvmName("contentRootValue") get() = parent

    fun getContentRoot(): FrameLayout = parent

    fun contentLayout(): FrameLayout = parent

    fun contentView(): FrameLayout = parent

    val contentView: FrameLayout
        get() = parent

    fun rootView(): FrameLayout = parent

    val contentParent: FrameLayout
        get() = parent

    /** True once the content view is made ([setupContent] has run). */
    fun hasContentView(): Boolean = isParentInitialized

    /** A view of the content found by id; subclasses may keep the views they found. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Drops the views a subclass keeps for [findCachedView]. */
    open fun clearCachedViews() {}

    open fun clearFindViewByIdCache() = clearCachedViews()

    open fun clearSheetViewCache() = clearCachedViews()

    /** True while the content view is attached to a window. */
    fun isAttachedToWindow(): Boolean = isParentInitialized && parent.isAttachedToWindow

    /** [enterAnimationDone] under the name the web dialog reads and resets. */
    var isEnterAnimationDone: Boolean
        get() = enterAnimationDone
        @JvmName("markEnterAnimationDone") set(value) {
            enterAnimationDone = value
        }

    /** The dialog stretches to the screen's full width. */
    open fun isFullWidth() = false

    /** True once the enter animation of the first showing has ended. */
    fun isInitialized(): Boolean = enterAnimationDone

    override var dismissListener: () -> Unit = {}

    private var exitStarted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val barStyle = SystemBarStyle.of(this)
        if (isTransparentBar() || isFullScreen() || isImmersive()) {
            barStyle.transparentBar()
        } else {
            barStyle.barColor(R.color.base_background)
        }
        // This uses the same flag as the window-type check in onCreateDialog, keeping bar styling
        // and window type consistent.
        barStyle.keepDefaultWindow(shouldKeepDefaultWindowType())
        barStyle.autoAdjust(true)
        barStyle.commit()
    }

    /**
     * parent is assigned only in onCreateView, so check this before touching it from earlier
     * callbacks.
     */
    protected val isParentInitialized: Boolean
        get() {
            return ::parent.isInitialized
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.IkBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        exitStarted = false

        val dialog = object : Dialog(act, theme) {
            // Cancel from back or outside touch is routed to this fragment's dismiss, so the exit
            // animation plays before the window closes.
            override fun cancel() {
                this@BottomBaseDialog.dismiss()
            }
        }
        configureDialog(dialog)

        dialog.setCancelable(isCancelableByUser())
        dialog.setCanceledOnTouchOutside(isCancelableByUser())
        // Back is consumed on both down and up and acts only on ACTION_DOWN, so one press means
        // one dismissal attempt. Menu is swallowed.
        dialog.setOnKeyListener { di, key, event ->
            when (key) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (isBackPressDismissEnabled()) dismiss() else onBackPressed()
                    }
                    true
                }
                KeyEvent.KEYCODE_MENU -> {
                    true
                }
                else -> false
            }
        }
        // shouldKeepDefaultWindowType defaults to true, so a subclass must override it to false
        // for the sub-window type to be applied.
        if (useSubWindowType() && !shouldKeepDefaultWindowType()) {
            dialog.window?.attributes?.apply {
                type = WindowManager.LayoutParams.LAST_SUB_WINDOW
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom_base, container, false)
        parent = view.findViewById(R.id.content_layout) as FrameLayout
        if (isOutsideClickDismissEnabled()) {
            parent.installAccessibilityClick()
            parent.setOnClickListener {
                // Throttled clicks are dropped, so rapid taps outside do not queue several
                // dismissals.
                if (it.shouldThrottle()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    dismiss()
                }.attachNodeHost(it)
            }
        }
        // 子类填充content
        setupContent(parent)
        return view
    }

    private fun startEnterAnimation() {
        parent.clearAnimation()

        var animation: Animation? = null
        // onStart can run several times for one dialog. After the first enter animation finishes,
        // later starts skip it unless alwaysPlayEnterAnimation is true.
        if (alwaysPlayEnterAnimation() || !enterAnimationDone) {
            animation = if (useCustomAnimation()) runEnterAnimation() else null
            animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // The callback fires 100 ms after the animation ends. The finally block makes
                    // sure onEnterAnimationEnd still runs if the callback throws.
                    parent.postDelayed({
                        try {
                            callback?.onSelect(0)
                        } finally {
                            onEnterAnimationEnd()
                        }
                    }, 100L)
                }

                override fun onAnimationStart(animation: Animation) {}
            })
        }
        // With no enter animation, the callback and onEnterAnimationEnd run right away.
        if (animation == null) {
            try {
                callback?.onSelect(0)
            } finally {
                onEnterAnimationEnd()
            }
        } else {
            // 未 attach 到 window 时，等 attach 后再开始动画
            if (ViewAttachHelper.isAttachedToWindow(parent)) {
                parent.startAnimation(animation)
            } else {
                parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View) {}

                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself, so a later re-attach does not start the
                        // animation again.
                        parent.removeOnAttachStateChangeListener(this)
                        parent.startAnimation(animation)
                    }
                })
            }
        }
    }

    /**
     * 点外部是否消费
     */
    protected open fun isOutsideClickDismissEnabled() = true

    override fun onStart() {
        try {
            super.onStart()
            // The enter animation is skipped while the host activity is finishing or destroyed.
            if (!act.isFinishing && !act.isDestroyed) {
                startEnterAnimation()
                onDialogShow()
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("BottomBaseDialog onStart Exception: ", e))
        }
    }

    /**
     * 配置弹窗窗口的位置与尺寸
     */
    open fun configureDialog(dialog: Dialog) {
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                gravity = getGravity()
                height = if (useCustomStyle()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
                // Width is the smaller of the two screen widths. For example, 1080 and 1200 give
                // 1080.
                var wrapWidth = ScreenUtils.getScreenWidth(context)
                // 取两者中较小的宽度
                val realScreenWidth = ScreenUtils.getRealScreenWidth(context)
                if (wrapWidth >= realScreenWidth) {
                    wrapWidth = realScreenWidth
                }
                width = if (isFullWidth() || useCustomStyle()) WindowManager.LayoutParams.MATCH_PARENT else wrapWidth
            }
            if (isDimEnabled()) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            try {
                // Assigning attributes back pushes the edited layout params to the window.
                attributes = attributes
            } catch (e: Exception) {
            }
        }
    }

    val isDialogShowing: Boolean
        get() {
            return dialog?.isShowing == true
        }

    @SuppressLint("ObsoleteSdkInt")
    /** Shows the dialog over its activity, as its callers name it. */
    fun show() = showDialog()

    override fun showDialog() {
        // An already-added fragment is not shown twice.
        if (isAdded) {
            return
        }
        if (!isDialogShowing && !act.isFinishing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!act.isDestroyed) {
                    try {
                        // The tag is the class name, so a leftover fragment of the same class is
                        // removed first. This keeps one instance per class.
                        act.supportFragmentManager.findFragmentByTag(javaClass.name)?.let {
                            act.supportFragmentManager.beginTransaction().remove(it).commit()
                        }
                        show(act.supportFragmentManager, javaClass.name)
                    } catch (e: Exception) {
                    }
                }
            } else {
                try {
                    act.supportFragmentManager.findFragmentByTag(javaClass.name)?.let {
                        act.supportFragmentManager.beginTransaction().remove(it).commit()
                    }
                    show(act.supportFragmentManager, javaClass.name)
                } catch (e: Exception) {
                }
            }
        }
    }

    // 进入时候亮出动画
    /** The enter animation, as subclasses that name it so override it; [getEnterAnimation] by default. */
    open fun runEnterAnimation(): Animation? = getGravityAnimation()

    /** The enter animation under the name that full-screen dialogs override; [getEnterAnimation] by default. */
    open fun getGravityAnimation(): Animation? = getAnimationRes()

    /** The enter animation under the name that popup dialogs override; [getEnterAnimation] by default. */
    open fun getAnimationRes(): Animation? = getEnterAnimation()

    /** Popup dialogs that lay out their own content over the whole window (not a bottom sheet). */
    open fun useCustomStyle() = false

    /** Runs each time the dialog starts showing, after its enter animation has begun. */
    open fun onDialogShow() {}

    /** Back pressed while showing: dismisses when the user may. */
    open fun onBackPressed() = dismissIfCancelable()

    /** A full-screen dialog draws under a transparent status bar. */
    open fun isFullScreen() = false

    /** Whether the dialog plays its enter and exit animations; otherwise it shows and closes at once. */
    open fun useCustomAnimation() = true

    /** Whether the dialog's window lies under a transparent status bar. */
    open fun isImmersive() = false

    /** Builds the content again: the content layout is emptied and filled by [setupContent]. */
    open fun refreshContent() {
        if (isParentInitialized) {
            parent.removeAllViews()
            setupContent(parent)
        }
    }

    open fun getEnterAnimation(): Animation? {
        return AnimationUtils.loadAnimation(act, R.anim.bottom_to_current)
    }

    // 进入动画结束，子类就可干小清新事情了
    open fun onEnterAnimationEnd() {
        enterAnimationDone = true
    }

    /**
     * The exit animation ends here, which reaches the base dismissal directly rather than the
     * overridden dismiss.
     */
    open fun superDismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    private fun runExitAnimation() {
        parent.clearAnimation()
        val animation = (if (useCustomAnimation()) getExitAnimation() else null)?.apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}

                // The window is removed only after the exit animation ends, and always after
                // onSelect(1), even if that throws.
                override fun onAnimationEnd(animation: Animation) {
                    try {
                        callback?.onSelect(1)
                    } finally {
                        superDismissAllowingStateLoss()
                    }
                }
            })
        }
        if (animation == null) {
            try {
                callback?.onSelect(1)
            } finally {
                superDismissAllowingStateLoss()
            }
        } else {
            parent.startAnimation(animation)
        }
    }

    // 关闭时候的关闭动画
    open fun getExitAnimation(): Animation? {
        return AnimationUtils.loadAnimation(act, R.anim.current_to_bottom)
    }

    open fun dismissIfCancelable() {
        if (isCancelableByUser()) {
            dismiss()
        }
    }

    // content 是否可被关闭
    open fun isCancelableByUser() = true

    /** Whether back closes the dialog even when the user may not cancel it otherwise. */
    open fun isBackPressDismissEnabled() = false

    /** Whether the window behind the dialog is dimmed. */
    open fun isDimEnabled() = false

    @SuppressLint("ObsoleteSdkInt")
    override fun dismiss() {
        // When the dialog is not showing, dismiss does nothing, and dismissListener is not called
        // either.
        if (!isDialogShowing || exitStarted) {
            return
        }
        exitStarted = true


        // This assumes context is a ContextWrapper. When its base is a finishing or destroyed
        // Activity, the exit animation is not started, but dismissListener still runs.
        val currActivity = (context as ContextWrapper).baseContext
        if (currActivity is Activity) {
            if (!currActivity.isFinishing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!currActivity.isDestroyed) {
                        runExitAnimation()
                    }
                } else {
                    runExitAnimation()
                }
            }
        } else {
            runExitAnimation()
        }
        // This runs immediately, before the exit animation finishes.
        dismissListener()
    }

    protected open fun shouldKeepDefaultWindowType(): Boolean {
        return !useOverlayWindow()
    }

    /** The dialog's window goes above the activity's sub-windows (see [useSubWindowType]). */
    open fun useOverlayWindow(): Boolean = false

    // 是否将窗口类型设为子窗口
    open fun useSubWindowType(): Boolean = true

    // dialog 位置
    open fun getGravity() = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    /**
     * 子类实现，layout加载完成，开始填充view
     */
    open fun setupContent(layout: FrameLayout) = buildContentLayout(layout)

    /** The content hook under the name some subclasses override instead of [setupContent]. */
    open fun buildContentLayout(layout: FrameLayout) {}

    override fun onSaveInstanceState(outState: Bundle) {
    }

    // 是否使用透明样式，否则使用纯色背景
    protected open fun isTransparentBar() = false

    // 是否每次显示都播放进入动画
    open fun alwaysPlayEnterAnimation() = false
}
