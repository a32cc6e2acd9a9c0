/*
 * Presents a bottom dialog where the user picks gift receivers from two tabbed pages, up to a cap
 * that the server config can change. Both pages' fragments share one listener, so every tap reads
 * and writes the same `selectedUsers` map, and the confirm button's visibility and count follow
 * that map. The tabs, pager, buttons and config request are wired only after the enter animation
 * ends. Confirm reorders the selection and hands it to the callback before dismissing. Clear All
 * empties the map, redraws the pages and reports an empty list.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.galleza.soulmatch.R
import com.galleza.soulmatch.fragment.FamilySelectGiftReceiverFragment
import com.galleza.soulmatch.fragment.SelectGiftReceiverBaseFragment
import com.galleza.soulmatch.fragment.SelectGiftReceiverFragment
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SendGiftConfigService
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindLifeCycle
import com.galleza.windmoon.getHalfScreenWidth
import com.galleza.windmoon.getRealScreenHeight
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.ogaclejapan.smarttablayout.SmartTabLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * `from` picks which fragment type the pager builds. `selectId` is passed unchanged to every page
 * fragment.
 */
class SelectGiftReceiverDialog(
    activity: AppCompatActivity,
    private val selectId: Int,
    private var from: Int = 0,
    selectedCallBack: ((List<UserModel>) -> Unit)?
) : BottomBaseDialog(activity) {

    /**
     * A null callback means confirm and Clear All still change local state but notify no one.
     */
    private var onChange = selectedCallBack

    init {
        MethodTrace.enter(6745)
        MethodTrace.exit(6745)
    }

    /**
     * The adapter's count is fixed at 2, so only two tabs exist; position 0 gets the first label
     * and any other position gets the second.
     */
    private object TabItemFactory : SmartTabLayout.TabProvider {
        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
            MethodTrace.enter(6744)
            return GroupChatMemberListDialog.MemberListTabItem(container.context).apply {
                text = if (position == 0) "女神" else "男神"
            }.also {
                MethodTrace.exit(6744)
            }
        }
    }

    /**
     * With this behavior, only the page being shown reaches the resumed state; the other page
     * stays started.
     */
    @SuppressLint("WrongConstant")
    inner class ReceiverPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        init {
            MethodTrace.enter(7014)
            MethodTrace.exit(7014)
        }

        /**
         * Each `getItem` call appends the fragment it builds, so Clear All can refresh every page
         * this adapter created.
         */
        val fragments = ArrayList<SelectGiftReceiverBaseFragment>()

        override fun getItem(position: Int): Fragment {
            MethodTrace.enter(7011)
            // Only `from == 1` selects the family fragment; 0 and any other value use the plain
            // one.
            val frgIx = if (from == 1) {
                FamilySelectGiftReceiverFragment()
            } else {
                SelectGiftReceiverFragment()
            }
            // Page 1 gets `genderFilter = 1`; page 0 keeps whatever default the fragment has.
            if (position != 0) {
                frgIx.genderFilter = 1
            }
            frgIx.selectedPosition = selectId
            // Both pages share one listener, so a user selected on one tab is known on the other
            // tab.
            frgIx.dialogListener = selectionListener
            fragments.add(frgIx)
            MethodTrace.exit(7011)
            return frgIx
        }

        override fun getCount(): Int {
            return 2
        }
    }

    /**
     * Fragments call `onUserClicked` when a row is tapped, and `isUserSelected` to decide how to
     * draw a row by its id.
     */
    interface SelectionListener {
        fun onUserClicked(userModel: UserModel, view: View)
        fun isUserSelected(id: Int): Boolean
    }

    private val selectionListener = object : SelectionListener {
        override fun onUserClicked(userModel: UserModel, view: View) {
            MethodTrace.enter(7260)
            // The toggle direction comes from the tapped view's selected flag, not from the map,
            // so the view's flag and the map must agree.
            if (view.isSelected) {
                view.isSelected = false
                selectedUsers.remove(userModel.id)
            } else {
                // The cap applies only when adding. For example, with maxReceivers 20 and 20
                // already chosen, a 21st tap shows the toast and leaves both the view and the map
                // unchanged.
                if (selectedUsers.size >= maxReceivers) {
                    postToast(getString(R.string.max_select_gift_receiver_tips, maxReceivers))
                    // Every early return calls the matching exit before returning, keeping
                    // enter/exit calls paired.
                    MethodTrace.exit(7260)
                    return
                }
                view.isSelected = true
                selectedUsers[userModel.id] = userModel
            }
            updateConfirmButton()
            MethodTrace.exit(7260)
        }

        override fun isUserSelected(id: Int): Boolean {
            MethodTrace.enter(7261)
            return selectedUsers.containsKey(id).also {
                MethodTrace.exit(7261)
            }
        }
    }
    /**
     * The map is keyed by user id and keeps insertion order, so a repeated id replaces the value
     * but keeps its first position.
     */
    private var selectedUsers = linkedMapOf<Int, UserModel>()
    /**
     * The cap is 20 until the config response arrives. It also stays 20 when the response has no
     * data or no `maxReceiver`.
     */
    private var maxReceivers = 20

    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(6727)
        // The layout is inflated straight into `parent`, and later lookups go through `parent` by
        // id.
        View.inflate(parent.context, R.layout.dialog_select_gift_receiver, parent)
        parent.findViewById<ImageView>(R.id.back).apply {
            installAccessibilityClick(this)
            setOnClickListener(CancelClickListener())
        }
        parent.findViewById<Guideline>(R.id.titleGuideline).apply {
            // The title guideline starts at the status bar height, so the header sits below the
            // status bar.
            setGuidelineBegin(getStatusBarHeight(this@SelectGiftReceiverDialog.context))
        }
        MethodTrace.exit(6727)
    }

    override fun onEnterAnimationEnd() {
        MethodTrace.enter(6733)
        super.onEnterAnimationEnd()
        // Nothing is wired if the view is already gone when the animation ends.
        if (view != null) {
            parent.findViewById<SmartTabLayout>(R.id.groupChatMemberTabLayout).apply {
                setCustomTabView(TabItemFactory)
            }
            // Tapping a tab moves the pager to the same index.
            parent.findViewById<SmartTabLayout>(R.id.groupChatMemberTabLayout).setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
                override fun onTabClicked(position: Int) {
                    MethodTrace.enter(6336)
                    parent.findViewById<SafeViewPager>(R.id.groupChatMemberViewPager)
                        .setCurrentItem(position)
                    MethodTrace.exit(6336)
                }
            })
            val pagerAdapter = ReceiverPagerAdapter(childFragmentManager)
            parent.findViewById<SafeViewPager>(R.id.groupChatMemberViewPager).adapter =
                pagerAdapter
            // The tab strip is bound after the adapter is set, so it can build both tabs from that
            // adapter.
            parent.findViewById<SmartTabLayout>(R.id.groupChatMemberTabLayout).setViewPager(
                parent.findViewById<SafeViewPager>(R.id.groupChatMemberViewPager))
            val user = UserManager.instance.getUserModel()
            // A missing user, or any gender other than 1, opens on page 1, the page with
            // `genderFilter = 1`.
            if (user == null || user.gender != 1) {
                parent.findViewById<SafeViewPager>(R.id.groupChatMemberViewPager).currentItem = 1
            }
            parent.findViewById<TextView>(R.id.tvSure).apply {
                installAccessibilityClick(this)
                setOnClickListener(
                    ConfirmClickListener()
                )
            }
            parent.findViewById<TextView>(R.id.tvClearAll).apply {
                installAccessibilityClick(this)
                setOnClickListener(ClearAllClickListener(pagerAdapter))
            }
            reqSendGiftConfig()
            // Called once here so the confirm button starts hidden when nothing is preselected.
            updateConfirmButton()
        }
        MethodTrace.exit(6733)
    }

    /**
     * Taps outside the content never dismiss this dialog.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun configureDialog(dialog: Dialog) {
        MethodTrace.enter(6736)
        // Removes padding and background dimming, and pins the window to the top center.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            val screenWidth = getHalfScreenWidth(context)
            val resHeight = getRealScreenHeight(context)
            // the shorter side is the width, the longer side the height
            params.width = if (screenWidth < resHeight) screenWidth else resHeight
            params.height = if (screenWidth < resHeight) resHeight else screenWidth
            attributes = params
        }
        MethodTrace.exit(6736)
    }

    /**
     * Replaces the whole selection rather than merging. If `users` repeats an id, the later
     * entry's model wins.
     */
    fun updateSelectedUsers(users: List<UserModel>) {
        MethodTrace.enter(6738)
        selectedUsers.clear()
        users.forEach { selectedUsers[it.id] = it }
        super.refreshContent()
        MethodTrace.exit(6738)
    }

    /** Shows the picker with [users] already selected. */
    fun showWithUsers(users: List<UserModel>) {
        updateSelectedUsers(users)
        showDialog()
    }

    /**
     * Existing selections above a newly lowered cap are kept; only further additions are blocked.
     */
    private fun reqSendGiftConfig() {
        MethodTrace.enter(6739)
        launchRequest(
            SendGiftConfigService::class.java,
            {
                getSendGiftConfig()
            },
            {
                MethodTrace.enter(6989)
                maxReceivers = it.data?.maxReceiver ?: 20
                MethodTrace.exit(6989)
            }
        )
        MethodTrace.exit(6739)
    }

    /**
     * The button text shows the current count, and the button is hidden whenever the map is empty.
     */
    private fun updateConfirmButton() {
        MethodTrace.enter(6743)
        if (selectedUsers.size > 0) {
            parent.findViewById<TextView>(R.id.tvSure).apply {
                visibility = View.VISIBLE
            }
            parent.findViewById<TextView>(R.id.tvSure).apply {
                text = getString(R.string.sure_send_gift_2_more, selectedUsers.size)
            }
        } else {
            parent.findViewById<TextView>(R.id.tvSure).apply {
                visibility = View.GONE
            }
        }
        MethodTrace.exit(6743)
    }

    /**
     * Repeated taps that `shouldThrottle` rejects are ignored. Otherwise dismissal runs on the
     * main dispatcher in a job passed to `bindLifeCycle` with the clicked view.
     */
    inner class CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(6667)
            if (v.shouldThrottle()) {
                MethodTrace.exit(6667)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }.bindLifeCycle(v)
            MethodTrace.exit(6667)
        }
    }

    inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(5611)
            if (v.shouldThrottle()) {
                MethodTrace.exit(5611)
                return
            }
            // Users whose gender is not 1 come first and gender-1 users follow, each group in
            // selection order. For example, A(1), B(2), C(1) becomes B, A, C.
            GlobalScope.launch(Dispatchers.Main) {
                val joyList = mutableListOf<UserModel>()
                val boyList = mutableListOf<UserModel>()
                selectedUsers.values.forEach {
                    if (it.gender == 1) {
                        boyList.add(it)
                    } else {
                        joyList.add(it)
                    }
                }
                joyList.addAll(boyList)
                onChange?.invoke(joyList)
                // The callback runs before dismissal, so it still sees the dialog open.
                dismiss()
            }.bindLifeCycle(v)
            MethodTrace.exit(5611)
        }
    }

    /**
     * Clear All keeps the dialog open. It hides the confirm button and reports an empty list right
     * away, without waiting for confirm.
     */
    inner class ClearAllClickListener(private val adapter: ReceiverPagerAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(5505)
            if (v.shouldThrottle()) {
                MethodTrace.exit(5505)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                selectedUsers.clear()
                updateConfirmButton()
                // Each fragment redraws and asks `isUserSelected` again, which now answers false
                // for every id.
                adapter.fragments.forEach { it.refreshAdapter() }
                onChange?.invoke(emptyList())
            }.bindLifeCycle(v)
            MethodTrace.exit(5505)
        }
    }

    /**
     * Adds nothing to the base teardown besides the trace calls.
     */
    override fun onDestroyView() {
        MethodTrace.enter(7862)
        super.onDestroyView()
        MethodTrace.exit(7862)
    }
}
