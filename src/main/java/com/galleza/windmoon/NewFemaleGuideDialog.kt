/*
 * Shows a one-time, step-by-step spotlight guide on the home or mine screen, drawn by a
 * HollowGuideView. showIfNeeded checks a per-user, per-scene flag in SharedPreferences together
 * with UserManager's female check, then enqueues a DialogBean that builds the controller and
 * stores it in the shared companion field current. showDialog inflates the step layouts, pushes
 * one GuideInfo per available anchor into GuideQueue and hands that queue to the view, whose
 * buttons either advance or close it. On the home scene, anchorListener can append a final step to
 * the live instance through current, and the buttons that finish either guide record the flag with
 * markShown.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.guide.view.HollowGuideView
import kotlinx.coroutines.CompletableDeferred

/**
 * 新女性强引导弹窗，首页和我的界面的引导
 *
 * @param ctx
 * @param guideType 引导类型，例如引导到首页、引导到个人首页
 * @param anchorView1 第一个引导目标View
 * @param anchorView2 第二个引导目标View
 */
class NewFemaleGuideDialog(
    private val ctx: Activity,
    private val anchorView1: View?,
    private val anchorView2: View?,
    val guideView: HollowGuideView,
    private val guideType: Int
) : DialogController {

    private val tag = "NewFemaleGuideDialog"

    /**
     * Defaults to a no-op and is only invoked from notifyDismiss, so dismiss() alone does not
     * trigger it.
     */
    override var dismissListener: () -> Unit = {}
    /**
     * The companion's anchorListener implements this by forwarding the view to the current
     * instance's addHomeKnowGuide.
     */
    fun interface AnchorListener {
        fun onAnchorClick(anchorView2: View)
    }

    /**
     * Any other guideType queues no steps and never invokes dismissListener.
     */
    override fun showDialog() {
        // 0：首页引导，1：我的引导
        if (guideType == 0) addHomeGuide() else if (guideType == 1) addMineGuide()
    }

    /** Closes the guide layer. */
    override fun dismiss() {
        guideView.dismiss()
        // Only clears current when it still points at this instance, so a newer instance stays
        // reachable by anchorListener.
        if (current === this) current = null
    }

    /**
     * Appends the home guide's final step and is reached only through anchorListener; when
     * GuideQueue.isEmpty() reports true it adds nothing.
     */
    private fun addHomeKnowGuide(anchorView2: View) {
        if (GuideQueue.isEmpty()) {
            AppLog.info("addGuideHomeKnow, current guide is empty, just return.")
            return
        }
        AppLog.info("$tag, addGuideHomeKnow, anchorView2 = $anchorView2")
        val location = IntArray(2)
        anchorView2.getLocationOnScreen(location)
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        // Both coordinates must be strictly positive, so an anchor at x = 0 is treated as
        // off-screen.
        val isOnScreen = x > 0 && y > 0
        AppLog.info(
            tag,
            "addGuideHomeKnow, x = $x, y = $y, height = ${anchorView2.height}, width = ${anchorView2.width}"
        )
        val guideHomeKnow =
            LayoutInflater.from(ctx).inflate(R.layout.home_guide_layout_2, null)
        guideHomeKnow
            .findViewById<AppCompatTextView>(R.id.guide_home_know)
            .setOnClickListener {
                AppLog.info("addGuideHomeKnow， Click know")
                guideView.dismiss()
                notifyDismiss()
                // 已展示过首页引导，标记为已展示
                markShown(homeScene)
            }
        val guideButtonHomeKNow: AppCompatTextView =
            guideHomeKnow.findViewById(R.id.guide_home_know)
        // An off-screen anchor gets an empty array instead of its measured coordinates.
        val pos = if (isOnScreen) location else IntArray(0)
        val margin = DisplayUtil.dpToPxFloat(ctx, 12.5f)
        GuideQueue.add(GuideInfo(anchorView2, guideButtonHomeKNow, guideHomeKnow, 0, 0.235f, margin, location = pos))
    }

    /**
     * Queues the first home step only when anchorView1 is non-null; if nothing is queued, the
     * guide ends at once through notifyDismiss without showing.
     */
    private fun addHomeGuide() {
        // 添加首页引导的内容
        AppLog.info("$tag, handleGuideHome, anchorView1 = $anchorView1")
        val guideHome1 = LayoutInflater.from(ctx).inflate(R.layout.home_guide_layout_1, null)
        guideHome1
            .findViewById<AppCompatTextView>(R.id.guide_home_next)
            .setOnClickListener {
                AppLog.info("handleGuideHome， Click Next")
                // A step appended by anchorListener makes hasNext true here, so Next moves to that
                // step instead of closing.
                if (GuideQueue.hasNext()) guideView.next()
                else {
                    guideView.dismiss()
                    notifyDismiss()
                }
            }
        val guideButtonHome1: AppCompatTextView = guideHome1.findViewById(R.id.guide_home_next)
        anchorView1?.let {
            val margin = DensityUtil.dpToPxFloat(8f)
            GuideQueue.add(GuideInfo(it, guideButtonHome1, guideHome1, 1, 0.266f, margin))
        }

        if (GuideQueue.hasNext()) guideView.show(GuideQueue)
        else {
            AppLog.info("$tag, handleGuideHome, 没有数据")
            notifyDismiss()
        }
    }

    /**
     * Shared by every path that ends the guide: it releases current if it is still this instance,
     * then calls dismissListener.
     */
    private fun notifyDismiss() {
        if (current === this) current = null
        dismissListener.invoke()
    }

    /**
     * Public and skips the shouldShow check; the first step's button always calls next(), while
     * the second step's button closes the guide and marks the mine scene shown.
     */
    fun addMineGuide() {
        AppLog.info("$tag, handleGuideHome, anchorView1 = $anchorView1, anchorView2 = $anchorView2")
        val guideMine1 = LayoutInflater.from(ctx).inflate(R.layout.mine_guide_layout_1, null)
        guideMine1
            .findViewById<AppCompatTextView>(R.id.guide_mine_next)
            .setOnClickListener { guideView.next() }
        val addMsgLayout = LayoutInflater.from(ctx).inflate(R.layout.mine_guide_layout_2, null)
        addMsgLayout
            .findViewById<AppCompatTextView>(R.id.guide_mine_know)
            .setOnClickListener {
                guideView.dismiss()
                notifyDismiss()
                // 已展示过我的引导，标记为已展示
                markShown(mineScene)
            }
        val msgContent: AppCompatTextView =
            addMsgLayout.findViewById(R.id.guide_mine_second_content)
        // The app name comes from the xin.banana resources and is placed into the highlighted
        // sentence.
        msgContent.text = buildMineText(ctx.resources.getString(xin.banana.R.string.app_name))
        val guideButtonMine1: AppCompatTextView = guideMine1.findViewById(R.id.guide_mine_next)
        val guideButtonMine2: AppCompatTextView = addMsgLayout.findViewById(R.id.guide_mine_know)
        anchorView1?.let {
            val margin = DensityUtil.dpToPxFloat(6f)
            GuideQueue.add(GuideInfo(it, guideButtonMine1, guideMine1, 1, 0.016f, margin))
        }

        anchorView2?.let {
            val margin = DensityUtil.dpToPxFloat(18f)
            GuideQueue.add(GuideInfo(it, guideButtonMine2, addMsgLayout, 1, 0.28f, margin, 0.65f))
        }

        if (GuideQueue.hasNext()) guideView.show(GuideQueue)
        else {
            AppLog.info("$tag, handleGuideMine, 没有数据")
            notifyDismiss()
        }
    }

    /**
     * For appName "X" this returns "15秒带你玩转X，获得大量搭讪和积分", with only 搭讪 and 积分 in #FFE094.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended after each span uncoloured.
     */
    private fun buildMineText(appName: String): SpannableStringBuilder {
        val text = "15秒带你玩转${appName}，获得大量"
        val ssb =
            SpannableStringBuilder(text).apply {
                append(
                    "搭讪",
                    ForegroundColorSpan(Color.parseColor("#FFE094")),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append("和")
                append(
                    "积分",
                    ForegroundColorSpan(Color.parseColor("#FFE094")),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        return ssb
    }

    companion object {

        /**
         * Set only when DialogQueue runs the bean built in showIfNeeded, and cleared by dismiss or
         * notifyDismiss.
         */
        private var current: NewFemaleGuideDialog? = null
        private val prefs: SharedPreferences =
            GlobalContext.getContext().getSharedPreferences("soulmatch", Context.MODE_PRIVATE)
        val homeScene = "HomePage"
        val mineScene = "MinePage"

        /**
         * For uid 123 the key is "GuideDialogShow-123-HomePage". The method returns true only when
         * that flag is unset and UserManager reports a female user.
         */
        fun shouldShow(scene: String): Boolean {
            val uid = UserManager.ins().getUid()
            val key = "GuideDialogShow-$uid-$scene"
            val hasShow = prefs.getBoolean(key, false)
            val isNewFemale = UserManager.ins().isFemale()
            AppLog.info("NewFemaleGuideDialog, key = $key, hasShow = $hasShow, isNewFemale = $isNewFemale")
            return !hasShow && isNewFemale
        }

        fun markShown(scene: String) {
            val uid = UserManager.ins().getUid()
            val key = "GuideDialogShow-$uid-$scene"
            // apply() updates the in-memory preferences immediately and writes to disk
            // asynchronously.
            prefs.edit().putBoolean(key, true).apply()
        }

        fun showIfNeeded(
            activity: Activity,
            priority: Int,
            guideType: Int,
            guideView: HollowGuideView,
            anchorView1: View?,
            anchorView2: View?
        ) {
            // 未展示过对应的引导，即将展示
            when (guideType) {
                0 -> {
                    if (!shouldShow(homeScene)) {
                        AppLog.info("NewFemaleGuideDialog, scene = $homeScene, 不显示引导")
                        return
                    }
                }

                1 -> {
                    if (!shouldShow(mineScene)) {
                        AppLog.info("NewFemaleGuideDialog, scene = $mineScene, 不显示引导")
                        return
                    }
                }
            }
            AppLog.info("NewFemaleGuideDialog, scene = $mineScene, 即将显示引导")
            // The controller is not created until DialogQueue runs this bean, which returns an
            // already completed deferred holding the new instance.
            DialogQueue.enqueue(DialogBean(priority) { _, _ ->
                current = NewFemaleGuideDialog(activity, anchorView1, anchorView2, guideView, guideType)
                CompletableDeferred(current)
            })
        }

        /**
         * Does nothing while current is null, such as before the bean runs or after the guide has
         * been dismissed.
         */
        val anchorListener: AnchorListener = AnchorListener { anchorView2: View -> current?.addHomeKnowGuide(anchorView2) }
    }
}
