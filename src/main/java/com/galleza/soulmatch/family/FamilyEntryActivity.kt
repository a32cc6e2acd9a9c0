/*
 * Shows the user's own family in a header (or a prompt to create one when there is none) above a
 * pager of three contribution rankings. onCreate sets up the layout and the back and search
 * buttons, then posts onUiReady. onUiReady observes viewModel.family to rebuild the header on each
 * value. It also builds the tabs, either at once or after the first usable family value. onResume
 * asks the view model for the family again, so the header refreshes each time the screen returns.
 * The three companion lists are index-aligned and shared by the pager adapter and the tab view
 * creator.
 */
package com.galleza.soulmatch.family

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.family.create.FamilyCreateOrEditActivity
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.soulmatch.family.search.FamilySearchActivity
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.TraceHelper
import com.galleza.windmoon.attachJob
import com.galleza.windmoon.dismissDialog
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.observeNonNullOnce
import com.galleza.windmoon.observeSkipFirst
import com.galleza.windmoon.postToast
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.android.synthetic.main.activity_family_entry.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.reflect.jvm.jvmName

/**
 * Ignores clicks that come too quickly in a row and runs [action] in a main-thread coroutine
 * bound to the clicked view.
 */
private inline fun View.singleClick(crossinline action: (View) -> Unit) {
    installAccessibilityClick()
    setOnClickListener { view ->
        if (isFastClick(view)) {
            return@setOnClickListener
        }
        // The action runs on the main thread, so it may touch views directly; attachJob ties the
        // launched job to the clicked view.
        val job = GlobalScope.launch(Dispatchers.Main) { action(view) }
        attachJob(job, view)
    }
}

class FamilyEntryActivity : BaseActivity() {

    companion object {
        /**
         * Entries at the same index belong to the same tab; for example, position 0 maps to type
         * 1, the first title and the first contribution label.
         */
        val tabTypes = listOf(1, 2, 3)
        val tabTitles = listOf("日榜", "周榜", "总榜")
        val contributionLabels = listOf("本日贡献值", "本周贡献值", "总贡献值")
    }

    /**
     * The factory builds FamilyEntryViewModel with no arguments, and viewModels keeps one instance
     * per activity across configuration changes.
     */
    val viewModel by viewModels<FamilyEntryViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = FamilyEntryViewModel() as T
        }
    }
    override fun isStatusBarColorTransparent(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_entry)

        // The status bar is transparent, so this zero-width spacer, sized to the status bar
        // height, keeps the title row from sitting under it.
        titleGuideline.layoutParams =
            LinearLayout.LayoutParams(0, getStatusBarHeight(this))

        back.singleClick { onBackPressed() }

        search.singleClick {
            FamilySearchActivity.Builder(this@FamilyEntryActivity).start()
        }

        // Defers observing and building tabs to a later main-thread message, after onCreate has
        // returned.
        window.decorView.post {
            onUiReady()
        }
    }

    private fun onUiReady() {
        // The empty sentinel is mapped to null so bindFamily shows the create prompt instead of a
        // blank family.
        viewModel.family.observe(this) { family -> bindFamily(if (family == SimpleFamily.getEmpty()) null else family) }
        // Tabs are built at once only if a real family is already cached; a null or empty value
        // defers them to the observer below.
        if (viewModel.family.value == null || viewModel.family.value == SimpleFamily.getEmpty()) {
            viewModel.family.observeNonNullOnce {
                setupTabs()
            }
        } else {
            setupTabs()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindFamily(family: SimpleFamily?) {
        // The header is rebuilt from scratch on every family emission; clearing it stops inflated
        // items from stacking.
        if (familyHeader.childCount > 0) {
            familyHeader.removeAllViews()
        }
        if (family != null) {
            // With a non-null parent, View.inflate returns familyHeader itself. The click listener
            // set below therefore belongs to the header container, not to the inflated item.
            View.inflate(this, R.layout.item_family_entry_mine, familyHeader)
                .apply {
                    findViewById<SafetySimpleDraweeView>(R.id.avatar).setImageURI(family.portrait)
                    findViewById<TextView>(R.id.name).text =
                        "${family.name.ellipsizeWith()}（${family.members}人）"
                    findViewById<TextView>(R.id.owner).text =
                        " 群主：${family.creator.nick.ellipsizeWith(8)}"
                    findViewById<TextView>(R.id.value).text = "本日贡献值：${family.dayContribution}"
                    findViewById<TextView>(R.id.description).text =
                        family.description.ellipsizeWith(25)
                    singleClick {
                        // The dialog is dismissed only when the fetch result callback receives a
                        // non-null success value.
                        val loading = IkLoadingDialog.Builder(this@FamilyEntryActivity).show()
                        FamilyDetailActivity.fetchFamily(this@FamilyEntryActivity, fid = family.fid)
                            .observeSkipFirst { success ->
                                success?.let {
                                    dismissDialog(loading)
                                }
                            }
                    }
                }
        } else {
            View.inflate(this, R.layout.item_family_entry_none, familyHeader).run {
                findViewById<TextView>(R.id.create).singleClick {
                    // A reason of 0 opens the create screen with every field editable; any other
                    // reason just shows msg as a toast.
                    viewModel.checkRequirement { reason, msg ->
                        if (reason == 0) {
                            FamilyCreateOrEditActivity.Launcher(
                                this@FamilyEntryActivity,
                                editMode = FamilyCreateOrEditActivity.EditMode.ALL
                            ).start()
                        } else {
                            msg.postToast()
                        }
                    }
                }
                // This clears any listener that an earlier family binding left on the same header
                // container, so tapping the empty header does nothing.
                setOnClickListener(null)
            }
        }
    }

    private fun setupTabs() {
        tabLayout.setCustomTabView(TabViewCreator)
        tabLayout.setOnTabClickListener { viewPager.currentItem = it }
        // With three tabs the limit is 2, so every ranking page stays alive; the adapter behavior
        // resumes only the visible one.
        viewPager.offscreenPageLimit = tabTypes.size - 1
        viewPager.adapter = RankPagerAdapter(supportFragmentManager)
        tabLayout.setViewPager(viewPager)
    }

    @SuppressLint("WrongConstant")
    private inner class RankPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentFactory = fm.fragmentFactory
        private val classLoader = GlobalContext.getAppContext().classLoader

        /**
         * Position 2 yields a fragment with type 3 and the third contribution label as its prefix.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentFactory
                .instantiate(classLoader, FamilyEntryRankFragment::class.jvmName)
                .apply {
                    arguments = Bundle().apply {
                        putInt("type", tabTypes[position])
                        putString("prefix", contributionLabels[position])
                    }
                }
        }

        override fun getCount() = tabTypes.size
    }

    private object TabViewCreator : SmartTabLayout.TabProvider {
        override fun createTabView(
            container: ViewGroup,
            position: Int,
            adapter: PagerAdapter
        ): View {
            return FamilyEntryTabItem(container.context).apply {
                text = tabTitles[position]
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        TraceHelper
            .traceFocusChange(
                this,
                hasFocus
            )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example after coming back from the create screen, so a newly
        // created family replaces the prompt.
        viewModel.requestMyFamily()
    }

    class Builder(private val context: Context) {

        fun start() {
            val intent = Intent(context, FamilyEntryActivity::class.java)
            // A non-Activity context has no task to start into, so NEW_TASK is required. CLEAR_TOP
            // removes activities above an existing instance.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
