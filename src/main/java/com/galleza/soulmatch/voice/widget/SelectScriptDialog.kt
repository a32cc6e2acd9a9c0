/*
 * Shows a bottom dialog where the user picks a script from tabbed lists held in a shared
 * ScriptViewModel. The dialog observes the model's notifier, and once the model has tabs it builds
 * a pager with one list fragment per tab; selecting a page asks the model for that tab's scripts.
 * Each list fragment observes the same notifier and redraws only when the emitted value equals its
 * own tab id. Tapping a script stores it and dismisses, and the stored choice is applied to the
 * model only after dismissal. The notifier observer is removed and the tab list is cleared on
 * stop, so the next showing loads tabs again.
 */
package com.galleza.soulmatch.voice.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.voice.http.ScriptModel
import com.galleza.soulmatch.voice.model.ScriptViewModel
import com.galleza.soulmatch.voice.model.Tab
import com.galleza.windmoon.DialogStateCallback
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.widget.ViewPagerTabs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("ValidFragment")
class SelectScriptDialog(
    activity: FragmentActivity,
    info: DialogStateCallback?
) : BottomBaseDialog(activity, info), Observer<Int> {
    /**
     * ScriptViewModel obtained from the host activity.
     */
    private val scriptViewModelLazy = lazy {
        ViewModelHelper.of(activity).get(ScriptViewModel::class.java) as ScriptViewModel
    }

    private lateinit var pager: ViewPager
    private lateinit var tabs: ViewPagerTabs
    private lateinit var emptyView: View

    /**
     * Set by a tab's click action just before dismiss, then read and cleared in
     * superDismissAllowingStateLoss; null there means the dialog closed without a choice.
     */
    private var selectedScript: ScriptModel.SimpleScript? = null

    override fun setupContent(layout: FrameLayout) {
        Logger.log("SelectScriptDialog.buildContentLayout():${isDialogShowing}")
        View.inflate(context, R.layout.dialog_select_script, layout)

        // Each click handler below uses the same pattern: shouldThrottle drops rapid repeat taps,
        // and the launched main-thread job is passed to bindTo with its view.
        layout.installAccessibilityClick()
        // No-op click handler on the content layout.
        layout.setOnClickListener {
            if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {

            }.bindTo(it)
        }

        pager = layout.findViewById<ViewPager>(R.id.script_pager).apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tabs = viewModel().tabs
                    // The range check skips positions that no longer match the tab list, for
                    // example after onStop has cleared the tabs while the pager still holds pages.
                    if (position in 0 until tabs.size) {
                        viewModel().scriptsBy(tabs[position].id)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        tabs = layout.findViewById(R.id.script_tab)

        layout.findViewById<View>(R.id.script_back)?.apply {
            installAccessibilityClick()
            setOnClickListener {
                if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {
                    dismiss()
                }.bindTo(it)
            }
        }

        emptyView = layout.findViewById<View>(R.id.script_empty).apply {
            installAccessibilityClick()
            setOnClickListener {
                if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {
                    // A tap on the dialog-level empty view asks the model for the tab list again.
                    viewModel().scriptsTab()
                }.bindTo(it)
            }
        }
    }

    override fun onStart() {
        Logger.log("SelectScriptDialog.onStart():${isDialogShowing}")
        super.onStart()
        // Registered here and removed in onStop, so the dialog only receives notifications while
        // it is started.
        viewModel().notifier.observe(this, this)
    }

    override fun onEnterAnimationEnd() {
        super.onEnterAnimationEnd()
        // With no tabs yet, a load is requested and the pager is built when the notifier fires;
        // with tabs already present, onChanged(0) builds it right away.
        if (viewModel().tabs.isNullOrEmpty()) {
            viewModel().scriptsTab()
        } else {
            onChanged(0)
        }
    }

    /**
     * Only a non-null value of zero or below is handled here; positive values are left to the list
     * fragments, which compare them with their tab id. The pager-count check means the adapter is
     * built at most once per showing. Example: value 0 with three tabs gives a three-page adapter,
     * page 0 shown and scripts for tabs[0].id requested.
     */
    override fun onChanged(t: Int?) {
        Logger.log("SelectScriptDialog.onChanged():${isDialogShowing}")
        if (t != null) {
            if (t > 0) return
            val adapter = pager.adapter
            if ((adapter?.count ?: 0) > 0) return
            val tabs = viewModel().tabs
            if (tabs.isNotEmpty()) {
                emptyView.visibility = View.GONE
                val tabAdapter = createAdapter()
                with(tabAdapter.items) {
                    clear()
                    addAll(
                        tabs.map {
                            // apply changes the Tab objects held by the model in place, so each
                            // one carries this action, which the list fragments hand to their row
                            // adapter.
                            it.apply {
                                action = { script ->
                                    selectedScript = script
                                    dismiss()
                                }
                            }
                        }
                    )
                }

                // Order matters: adapter first, then the tab strip bound to the pager, then page 0
                // without animation, then a direct request for the first tab's scripts instead of
                // relying on a page-change callback.
                pager.adapter = tabAdapter
                this.tabs.setViewPager(pager)
                if (isDialogShowing) tabAdapter.notifyDataSetChanged()
                pager.setCurrentItem(0, false)
                viewModel().scriptsBy(tabs[0].id)
            } else {
                // No tabs means the dialog-level empty view is shown, and tapping it retries.
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun onStop() {
        Logger.log("SelectScriptDialog.onStop():${isDialogShowing}")
        viewModel().notifier.removeObserver(this)
        // Clearing the tabs makes onEnterAnimationEnd request them again on the next showing.
        viewModel().tabs.clear()
        super.onStop()
    }

    /**
     * Runs after the dismissal. A chosen script's background and id are passed to the model; with
     * no choice, the current data value is posted again so its observers receive it once more.
     */
    override fun superDismissAllowingStateLoss() {
        super.superDismissAllowingStateLoss()
        if (selectedScript != null) {
            selectedScript?.let { script ->
                viewModel().select(script.background)
                viewModel().script(script.id)
                selectedScript = null
            }
        } else {
            viewModel().data.postValue(viewModel().data.value)
        }
    }

    private fun createAdapter(): ScriptPagerAdapter {
        Logger.log("SelectScriptDialog.createAdapter()")
        val viewModel = viewModel()
        // childFragmentManager makes the page fragments children of this dialog rather than of the
        // activity.
        return ScriptPagerAdapter(viewModel, childFragmentManager)
    }

    private fun viewModel(): ScriptViewModel = scriptViewModelLazy.value

    /**
     * Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed. A
     * new fragment is made in getItem only when the manager holds none for that position.
     */
    class ScriptPagerAdapter(
        private val viewModel: ScriptViewModel,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, 1) {
        /**
         * Filled by onChanged before the adapter is assigned to the pager.
         */
        val items = mutableListOf<Tab>()

        override fun getItem(position: Int): Fragment {
            return items[position].let { tab ->
                ScriptsListFragment(tab, viewModel)
            }
        }

        override fun getCount() = items.size

        override fun getPageTitle(position: Int): CharSequence {
            // A position outside the list yields an empty title rather than an exception.
            return items.getOrNull(position)?.name ?: ""
        }
    }

    /**
     * The tab and model arrive through the constructor. The tab's dramas supply the rows, and its
     * action handles row taps.
     */
    class ScriptsListFragment(
        val tab: Tab,
        val model: ScriptViewModel
    ) : Fragment(), Observer<Int> {


        lateinit var emptyView: View
        private lateinit var recyclerView: RecyclerView
        lateinit var adapter: ScriptListAdapter

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            Logger.log("SelectScriptDialog.onCreateView():${tab.name}")
            return inflater.inflate(R.layout.fragment_script_list, container, false).apply {
                recyclerView = findViewById(R.id.script_list)
                recyclerView.layoutManager = SafeLinearLayoutManager(
                    this@ScriptsListFragment.context,
                    RecyclerView.VERTICAL,
                    false
                )
                adapter = ScriptListAdapter(
                    scripts = tab.dramas,
                    onScriptClick = this@ScriptsListFragment.tab.action
                ).also { adapter ->
                    recyclerView.adapter = adapter
                }
                emptyView = findViewById<View>(R.id.script_list_empty).apply {
                    installAccessibilityClick()
                    setOnClickListener {
                        if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {
                            model.scriptsBy(tab.id)
                        }.bindTo(it)
                    }
                }
                // A tab without scripts waits for the notifier, tied to the view lifecycle and
                // also removed in onDestroy; a tab that already has scripts is shown immediately.
                if (tab.dramas.isNullOrEmpty()) {
                    model.notifier.observe(viewLifecycleOwner, this@ScriptsListFragment)
                } else {
                    onScriptsLoaded(tab.id)
                }
            }
        }

        override fun onChanged(t: Int?) {
            onScriptsLoaded(t)
        }

        /**
         * Acts only when the value equals this tab's id, and then re-reads tab.dramas as it stands
         * now. Example: tab id 7 and a value of 7 with three scripts shows the list, with zero
         * scripts shows the empty view, and a value of 5 is ignored.
         */
        private fun onScriptsLoaded(t: Int?) {
            Logger.log("SelectScriptDialog.onChanged():${t}, ${tab.id}")
            if (t == tab.id) {
                adapter.scripts = tab.dramas
                // The data set is only refreshed while the fragment is visible.
                if (isVisible) adapter.notifyDataSetChanged()
                if (adapter.scripts.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                }
            }
        }

        override fun onDestroy() {
            Logger.log("SelectScriptDialog.onDestroy():${tab.id}")
            model.notifier.removeObserver(this)
            super.onDestroy()
        }
    }

    class ScriptListAdapter(
        scripts: List<ScriptModel.SimpleScript> = emptyList(),
        val onScriptClick: ((ScriptModel.SimpleScript) -> Unit)? = null
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The fragment replaces this list whole, and a replacement shows only after a notify call.
         */
        var scripts: List<ScriptModel.SimpleScript> = scripts

        /**
         * Rows below scripts.size are scripts and the one after is the footer. Example: three
         * scripts give a count of four, with positions 0 to 2 as items and 3 as the footer.
         */
        override fun getItemViewType(position: Int): Int =
            if (position < scripts.size) ITEM_TYPE_ITEM else ITEM_TYPE_FOOTER

        // One extra row for the footer when there are scripts.
        override fun getItemCount(): Int = if (scripts.isNullOrEmpty()) 0 else scripts.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                ITEM_TYPE_ITEM -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.script_list_item, parent, false)
                    .let(::ScriptItemViewHolder)

                else -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.script_list_footer, parent, false)
                    .let(::FooterViewHolder)
            }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Out-of-range positions and the footer row bind nothing.
            if (position < 0 || position >= itemCount) return
            when (holder) {
                is ScriptItemViewHolder -> holder.bind(
                    script = scripts[position],
                    onScriptClick = onScriptClick
                )

                else -> Unit
            }
        }

        companion object {
            const val ITEM_TYPE_ITEM = 0
            const val ITEM_TYPE_FOOTER = 1
        }
    }

    class ScriptItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is found on first access and then cached for the life of the holder.
         */
        private val coverLazy = lazy { itemView.findViewById<SimpleDraweeView>(R.id.script_item_cover) }
        private val selectLazy = lazy { itemView.findViewById<TextView>(R.id.script_item_select) }
        private val ellipsizeLazy = lazy { itemView.findViewById<TextView>(R.id.script_item_ellipsize) }
        private val scenarioLazy = lazy { itemView.findViewById<TextView>(R.id.script_item_scenario) }

        private val coverView: SimpleDraweeView
            get() = coverLazy.value

        private val selectView: TextView
            get() = selectLazy.value

        private val ellipsizeView: TextView
            get() = ellipsizeLazy.value

        private val scenario: TextView
            get() = scenarioLazy.value

        /**
         * Listeners are set again on every bind, so a reused holder always reports the script it
         * currently shows. Both the row and the select view call the same callback.
         */
        fun bind(
            script: ScriptModel.SimpleScript,
            onScriptClick: ((ScriptModel.SimpleScript) -> Unit)?
        ) {
            itemView.installAccessibilityClick()
            itemView.setOnClickListener {
                if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {
                    onScriptClick?.invoke(script)
                }.bindTo(it)
            }
            selectView.installAccessibilityClick()
            selectView.setOnClickListener {
                if (!it.shouldThrottle()) GlobalScope.launch(Dispatchers.Main) {
                    onScriptClick?.invoke(script)
                }.bindTo(it)
            }
            coverView.setImageURI(script.background.cover)
            scenario.text = script.caption
            // Show the ellipsis marker only when the caption runs past two lines.
            scenario.post {
                Logger.log("SelectScriptDialog.getLineCount()=${scenario.lineCount}")
                if (scenario.lineCount <= 2) {
                    with(ellipsizeView) {
                        visibility = View.GONE
                    }
                } else {
                    with(ellipsizeView) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The footer only inflates its layout and binds no data.
     */
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
