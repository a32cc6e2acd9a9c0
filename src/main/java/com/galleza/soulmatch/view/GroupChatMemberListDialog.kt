/*
 * Shows a top-anchored bottom-sheet dialog that lists group-chat members on two tabbed pages and
 * can report a picked member back to the caller. setupContent inflates the layout and wires the
 * back button. Once the enter animation ends, onEnterAnimationEnd builds the custom tabs and a
 * two-page fragment adapter. Each page is a GroupChatMemberFragment whose arguments carry the live
 * id and, for the second page, a gender flag. When atCallBack is non-null, a pick flows from the
 * fragment through atActionWrapper to atCallBack and then closes the dialog.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.galleza.soulmatch.GroupChatActivity
import com.galleza.soulmatch.GroupChatMemberFragment
import com.galleza.soulmatch.R
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ClickUtils
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtils
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.android.synthetic.main.dialog_group_chat_member_list.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads
import kotlin.reflect.jvm.jvmName

/**
 * atCallBack may be null, in which case the pages get no pick callback and only show members.
 */
class GroupChatMemberListDialog(
    private val groupChatActivity: GroupChatActivity,
    val atCallBack: ((UserModel) -> Unit)?
) : BottomBaseDialog(groupChatActivity) {

    init {
        MethodTracer.enter(6978)
        MethodTracer.exit(6978)
    }

    override fun setupContent(layout: FrameLayout) {
        MethodTracer.enter(6974)
        View.inflate(layout.context, R.layout.dialog_group_chat_member_list, layout)
        val back = layout.back
        ViewClickHelpers.K0(back)
        // The back button dismisses the dialog through a coroutine on the main dispatcher; taps
        // that isFastClick rejects return before any job is launched.
        back.setOnClickListener { view ->
            MethodTracer.enter(6486)
            // ignore repeated taps
            if (ClickUtils.isFastClick(view)) {
                MethodTracer.exit(6486)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(6069)
                dismiss()
                MethodTracer.exit(6069)
            }
            ViewClickHelpers.`K0$XI`(job, view)
            MethodTracer.exit(6486)
        }
        // Moves the title guideline down by the status bar height, so the title clears the status
        // bar in this full-height, top-anchored window.
        layout.titleGuideline.setGuidelineBegin(StatusBarUtils.getStatusBarHeight(context))
        MethodTracer.exit(6974)
    }

    override fun onEnterAnimationEnd() {
        MethodTracer.enter(6975)
        super.onEnterAnimationEnd()
        // The tabs and pager are only wired when the dialog still has a view; otherwise the call
        // just passes through to the superclass.
        if (view != null) {
            parent.groupChatMemberTabLayout.setCustomTabView(TabViewFactory)
            parent.groupChatMemberTabLayout.setOnTabClickListener { position1 ->
                MethodTracer.enter(5414)
                parent.groupChatMemberViewPager.currentItem = position1
                MethodTracer.exit(5414)
            }
            // The adapter has to be on the pager before setViewPager, because SmartTabLayout
            // builds one tab per adapter page at that call.
            parent.groupChatMemberViewPager.adapter = TabPagerAdapter(childFragmentManager)
            parent.groupChatMemberTabLayout.setViewPager(parent.groupChatMemberViewPager)
        }
        MethodTracer.exit(6975)
    }

    /**
     * Hands the picked member to atCallBack, then closes the dialog. It is registered on each page
     * only when atCallBack exists.
     */
    private fun atActionWrapper(model: UserModel) {
        MethodTracer.enter(6976)
        atCallBack?.invoke(model)
        dismiss()
        MethodTracer.exit(6976)
    }

    override fun configureDialog(dialog: Dialog) {
        MethodTracer.enter(6977)
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val attributes = window.attributes
            // The window has no dim, sits top-centred and has zero decor padding, so the content
            // fills it edge to edge.
            attributes.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // portrait size: the shorter screen side is the width
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            val screenHeight = ScreenUtils.getScreenHeight(window.context)
            // The width is the shorter screen side and the height the longer one, so the size
            // stays portrait. A landscape screen of 2340×1080 gives width 1080 and height 2340.
            attributes.width = if (screenWidth < screenHeight) screenWidth else screenHeight
            attributes.height = if (screenWidth < screenHeight) screenHeight else screenWidth
            window.attributes = attributes
        }
        MethodTracer.exit(6977)
    }

    /**
     * Taps outside the window never dismiss it, so the back button or a member pick must close it.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    companion object

    /**
     * Single-line, bold, centred tab label with fixed margins. Its colour follows the selected
     * state.
     */
    class MemberListTabItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : AppCompatTextView(context, attrs, defStyleAttr) {
        init {
            MethodTracer.enter(6018)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginEnd = ViewHolderHelpers.`K0$XI`(20)
                topMargin = ViewHolderHelpers.`K0$XI`(10)
            }
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            maxLines = 1
            textSize = 19f
            isSingleLine = true
            MethodTracer.exit(6018)
        }

        public override fun drawableStateChanged() {
            MethodTracer.enter(6017)
            super.drawableStateChanged()
            // Runs whenever the drawable state changes, including when the tab layout selects or
            // deselects the tab, so the colour switches between two resource colours.
            if (isSelected) {
                setTextColor(resources.getColor(R.color.inke_color_100))
            } else {
                setTextColor(resources.getColor(R.color.inke_color_72))
            }
            MethodTracer.exit(6017)
        }
    }

    private object TabViewFactory : SmartTabLayout.TabProvider {
        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
            MethodTracer.enter(5882)
            val context = container.context
            val tabItem = MemberListTabItem(context).apply {
                // Position 0 gets the first label and every other position the second, matching
                // getItem, which sets the gender flag only for non-zero positions.
                text = if (position != 0) "男神" else "女神"
            }
            MethodTracer.exit(5882)
            return tabItem
        }
    }

    @SuppressLint("WrongConstant")
    private inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        init {
            MethodTracer.enter(7392)
        }

        /**
         * Kotlin runs initializers in declaration order, so these two fields are set between the
         * tracer's enter and exit calls.
         */
        private val classLoader = GlobalContext.getAppContext().classLoader

        private val factory = fm.fragmentFactory

        init {
            MethodTracer.exit(7392)
        }

        override fun getItem(position: Int): Fragment {
            MethodTracer.enter(7013)
            // Builds the fragment by class name through the manager's fragment factory rather than
            // calling its constructor directly.
            val fragment = factory.instantiate(classLoader, GroupChatMemberFragment::class.jvmName) as GroupChatMemberFragment
            val args = Bundle()
            // Page 0 leaves "gender" unset, so the fragment sees no gender argument there.
            if (position != 0) args.putInt("gender", 1)
            args.putInt("liveId", groupChatActivity.viewModel.liveId)
            fragment.arguments = args
            if (atCallBack != null) {
                fragment.setCallBack(this@GroupChatMemberListDialog::atActionWrapper)
            }
            MethodTracer.exit(7013)
            return fragment
        }

        override fun getCount(): Int {
            // The count is fixed at two pages, one for each tab label.
            return 2
        }
    }
}
