/*
 * Shows the evaluation tags other users left for the current user on two pager pages, liked and
 * disliked, and lets the user delete selected tags after confirming. onCreate wires the tab layout
 * and pager, observes evaluateInfo to update the tab counts, and asks the view model for tags.
 * Each page's TagsHolder reads tag batches from a view model channel and appends them as checkable
 * chips. Every chip check calls checkEnable, which shows the delete button while any chip on
 * either page is checked. A confirmed delete sends the checked ids from both holders to the view
 * model and, on success, tracks the removed names, removes their chips and refreshes counts.
 */
package com.galleza.soulmatch.link

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateTagsBean
import com.galleza.soulmatch.link.model.TagsBean
import com.galleza.soulmatch.link.track.Comment
import com.galleza.soulmatch.link.track.VideoDateDeleteDateEvaluateTrack
import com.galleza.soulmatch.link.viewmodel.VideoDateSelfEvaluateViewModel
import com.galleza.soulmatch.view.CenterChipGroup
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.Observer
import com.galleza.windmoon.SimplePagerAdapter
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModel
import com.galleza.windmoon.ViewModelLazy
import com.galleza.windmoon.ViewModelProvider
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.createTagChip
import com.galleza.windmoon.dp
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import androidx.lifecycle.lifecycleScope
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showToast
import com.galleza.windmoon.trackEvent
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class VideoDateSelfEvaluateActivity : BaseActivity() {

    /**
     * Kotlin runs property initializers and init blocks in source order, so this enter and the
     * leave in the later init block bracket the creation of the delegates declared between them;
     * the lazy bodies themselves run later, on first access.
     */
    init {
        MethodTracer.enter(14061)
    }

    /**
     * The factory ignores modelClass and always builds a VideoDateSelfEvaluateViewModel, so the
     * cast to T only matches because this delegate requests that same class.
     */
    private val viewModel: VideoDateSelfEvaluateViewModel by ViewModelLazy(
        VideoDateSelfEvaluateViewModel::class,
        { viewModelStore },
        {
            MethodTracer.enter(15414)
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    MethodTracer.enter(14200)
                    val model = VideoDateSelfEvaluateViewModel()
                    MethodTracer.leave(14200)
                    @Suppress("UNCHECKED_CAST")
                    return model as T
                }
            }
            MethodTracer.leave(15414)
            factory
        }
    )
    /**
     * The tab views are created on first use by the tab layout's custom view callback and show a
     * zero count until evaluateInfo delivers real numbers.
     */
    private val likeTab: TagsTabItem by lazy {
        MethodTracer.enter(14685)
        val item = TagsTabItem(this).apply {
            text = "喜欢(0)"
        }
        MethodTracer.leave(14685)
        item
    }
    private val dislikeTab: TagsTabItem by lazy {
        MethodTracer.enter(14630)
        val item = TagsTabItem(this).apply {
            text = "不喜欢(0)"
        }
        MethodTracer.leave(14630)
        item
    }
    /**
     * Both holders take a channel owned by the view model, checkEnable as their change callback,
     * and the activity's lifecycleScope, so their reader coroutines end with the activity. The
     * first access may come from checkEnable in onCreate, before any page is bound.
     */
    private val likeTagsHolder: TagsHolder by lazy {
        MethodTracer.enter(13077)
        val holder = TagsHolder(true, viewModel.likeTags, ::checkEnable, lifecycleScope)
        MethodTracer.leave(13077)
        holder
    }
    private val dislikeTagsHolder: TagsHolder by lazy {
        MethodTracer.enter(14572)
        val holder = TagsHolder(false, viewModel.dislikeTags, ::checkEnable, lifecycleScope)
        MethodTracer.leave(14572)
        holder
    }

    init {
        MethodTracer.leave(14061)
    }

    /**
     * The observer is registered before reqEvaluateTag, so the first counts the request produces
     * update the tabs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(14054)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_date_self_evaluate)
        initViews()
        viewModel.evaluateInfo.observe(this, Observer { info ->
            MethodTracer.enter(14042)
            updateTabCounts(info)
            MethodTracer.leave(14042)
        })
        viewModel.reqEvaluateTag()

        // No page is bound yet at this point, so tagGroup is null, hasChecked is false for both
        // holders and the confirm button starts hidden.
        checkEnable()
        MethodTracer.leave(14054)
    }

    private fun initViews() {
        MethodTracer.enter(14055)
        val back = findViewById<ImageView>(R.id.back)
        back.installAccessibilityClick()
        back.setOnClickListener(BackClickListener())
        val confirm = findViewById<TextView>(R.id.videoDateEvaluateConfirm)
        confirm.installAccessibilityClick()
        confirm.setOnClickListener(DeleteClickListener())

        val tabLayout = findViewById<SmartTabLayout>(R.id.videoDateEvaluateTabLayout)
        // Position 0 gets the like tab and any other position gets the dislike tab; the same
        // lazily created instances are returned on every call.
        tabLayout.setCustomTabView { _, position, _ ->
            MethodTracer.enter(15418)
            val tabItem = if (position == 0) {
                likeTab
            } else {
                dislikeTab
            }
            MethodTracer.leave(15418)
            tabItem
        }
        // A tab click sets the pager page directly to the clicked position.
        tabLayout.setOnTabClickListener {
            MethodTracer.enter(15423)
            findViewById<SafeViewPager>(R.id.videoDateEvaluateViewPager).currentItem = it
            MethodTracer.leave(15423)
        }
        val viewPager = findViewById<SafeViewPager>(R.id.videoDateEvaluateViewPager)
        // The adapter is assigned before setViewPager, because the tab layout builds its tabs from
        // the pager's adapter.
        viewPager.adapter = TagsPagerAdapter()
        tabLayout.setViewPager(findViewById<SafeViewPager>(R.id.videoDateEvaluateViewPager))
        MethodTracer.leave(14055)
    }

    /**
     * A click that shouldThrottle reports is dropped; otherwise back navigation runs in a
     * main-thread coroutine whose job is passed to attachNodeHost with the clicked view.
     */
    inner class BackClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(13597)
            if (v.shouldThrottle) {
                MethodTracer.leave(13597)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {

                onBackPressed()

            }.attachNodeHost(v)
            MethodTracer.leave(13597)
        }

    }

    /**
     * Throttled clicks are dropped; otherwise a confirmation dialog opens, and only its positive
     * button starts the deletion.
     */
    inner class DeleteClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(14669)
            if (v.shouldThrottle) {
                MethodTracer.leave(14669)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {

                IkAlertDialog.Builder(this@VideoDateSelfEvaluateActivity)
                    .setMessageWithColor(
                        "评价删除后不会出现在视频详情中，且无法恢复哦～\n是否确定要删除？",
                        1
                    )
                    .setPositiveButton(
                        resources.getString(R.string.confirm)
                    ) { dialog, _ ->
                        MethodTracer.enter(14633)
                        // Liked ids come first, then disliked ids; a checked chip with no entry in
                        // a holder's id map contributes -1.
                        val ids = arrayListOf<Int>().apply {
                            addAll(likeTagsHolder.checkedTagIds)
                            addAll(dislikeTagsHolder.checkedTagIds)
                        }
                        // On success, each liked name is tracked with "1" and each disliked name
                        // with "0" before refreshAll runs; on failure, delFail shows the returned
                        // message.
                        viewModel.delEvaluate(ids, {
                            MethodTracer.enter(13130)
                            // Names must be read here, before refreshAll removes the checked
                            // chips; after the removal, both checkedTagNames lists would be empty.
                            val trackList = arrayListOf<Comment>()
                            likeTagsHolder.checkedTagNames.forEach {
                                trackList.add(Comment(it, "1"))
                            }
                            dislikeTagsHolder.checkedTagNames.forEach {
                                trackList.add(Comment(it, "0"))
                            }
                            trackEvent(
                                VideoDateDeleteDateEvaluateTrack(
                                    UserManager.ins().uid,
                                    trackList
                                )
                            )
                            refreshAll()
                            MethodTracer.leave(13130)
                        }, ::delFail)
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the success or failure callback.
                        dialog.dismiss()
                        MethodTracer.leave(14633)
                    }
                    .setNegativeButton(
                        resources.getString(R.string.cancel),
                        null
                    )
                    .show()

            }.attachNodeHost(v)
            MethodTracer.leave(14669)
        }

    }

    /**
     * Counts come straight from the bean; for example, a likeCount of 3 makes the like tab read 3
     * inside full-width parentheses.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTabCounts(bean: ApiVideoAppointmentGetEvaluateTagsBean) {
        MethodTracer.enter(14056)
        likeTab.text = "喜欢（${bean.likeCount}）"
        dislikeTab.text = "不喜欢（${bean.dislikeCount}）"
        MethodTracer.leave(14056)
    }

    /**
     * Removing the checked chips leaves nothing checked, so checkEnable, which runs after the
     * removals, hides the button; refreshNum is called last.
     */
    private fun refreshAll() {
        MethodTracer.enter(14057)
        likeTagsHolder.removeCheckedTags()
        dislikeTagsHolder.removeCheckedTags()
        checkEnable()
        viewModel.refreshNum()
        MethodTracer.leave(14057)
    }

    /**
     * The error code is ignored; only the message is shown.
     */
    private fun delFail(code: Int, s: String) {
        MethodTracer.enter(14058)
        showToast(s)
        MethodTracer.leave(14058)
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space, so the surrounding views do not
     * shift when it toggles.
     */
    private fun checkEnable() {
        MethodTracer.enter(14059)
        val showBtn = likeTagsHolder.hasChecked || dislikeTagsHolder.hasChecked
        val btnView: TextView = findViewById(R.id.videoDateEvaluateConfirm)
        btnView.visibility = if (showBtn) VISIBLE else INVISIBLE
        MethodTracer.leave(14059)
    }

    /**
     * Cancelling the view model's channels stops any holder coroutine still iterating over them.
     */
    override fun onDestroy() {
        MethodTracer.enter(14060)
        super.onDestroy()
        viewModel.likeTags.cancel()
        viewModel.dislikeTags.cancel()
        MethodTracer.leave(14060)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onWindowFocus(this, hasFocus)
    }

    /**
     * Both pages inflate the same item layout; position 0 is bound to the liked holder and every
     * other position to the disliked holder.
     */
    private inner class TagsPagerAdapter : SimplePagerAdapter() {

        /**
         * instantiateItem returns the inflated root view itself as the page key, so identity with
         * that view is the match.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            MethodTracer.enter(12693)
            val ok = view == any
            MethodTracer.leave(12693)
            return ok
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MethodTracer.enter(12694)
            val root = LayoutInflater.from(container.context).inflate(
                R.layout.item_video_date_evaluate,
                container, false
            )
            if (position == 0) {
                likeTagsHolder.bindView(root)
            } else {
                dislikeTagsHolder.bindView(root)
            }
            // The page root has to be added to the container here, because the pager does not add
            // it itself.
            container.addView(root)
            MethodTracer.leave(12694)
            return root
        }

        // One page for liked tags, one for disliked tags.
        override fun getCount(): Int {
            return 2
        }

    }

    /**
     * Keeps one page's chip group, its empty view and a map from chip view ids to tag ids; the
     * views stay null until bindView runs.
     */
    class TagsHolder(
        private val isLike: Boolean,
        val channel: Channel<List<TagsBean>>,
        private val updateCB: () -> Unit,
        private val lifeScope: CoroutineScope
    ) {
        init {
            MethodTracer.enter(15453)
        }

        private var emptyView: SoulMatchListEmptyView? = null
        private var tagGroup: ChipGroup? = null

        // Chip view id -> tag id
        private val selectIdMap = hashMapOf<Int, Int>()

        init {
            MethodTracer.leave(15453)
        }

        /**
         * Checked chip view ids are mapped to tag ids; for example, with chips 5 and 7 checked and
         * a map of {5→12}, the result is [12, -1]. Before binding, the result is an empty list.
         */
        val checkedTagIds: List<Int>
            get() {
                MethodTracer.enter(15444)
                val ret = tagGroup?.checkedChipIds?.map {
                    selectIdMap[it] ?: -1
                } ?: listOf()
                MethodTracer.leave(15444)
                return ret
            }

        val hasChecked: Boolean
            get() {
                MethodTracer.enter(15442)
                // True only once a group is bound and at least one of its chips is checked.
                val ret = !tagGroup?.checkedChipIds.isNullOrEmpty()
                MethodTracer.leave(15442)
                return ret
            }
        /**
         * The names come from each chip's displayed text, so they carry the ellipsized name and
         * the " x" count suffix rather than the raw tag name.
         */
        val checkedTagNames: List<String>
            get() {
                MethodTracer.enter(15448)
                val ret = tagGroup?.checkedChipIds?.map {
                    val chip: Chip? = tagGroup?.findViewById(it)
                    chip?.text?.toString() ?: ""
                } ?: listOf()
                MethodTracer.leave(15448)
                return ret
            }

        @SuppressLint("SetTextI18n")
        fun bindView(view: View) {
            MethodTracer.enter(15440)
            tagGroup = view.findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout)
            emptyView = view.findViewById(R.id.videoDateEvaluateEmptyView)
            updateEmptyText()

            // The channel is read on the Default dispatcher, and each batch is handed to a Main
            // coroutine because views may only be touched on the main thread.
            lifeScope.launch(Dispatchers.Default) {

                // An empty batch stops reading; the channel is closed afterwards.
                for (list in channel) {
                    if (list.isEmpty()) break
                    // Batches are appended to the existing chips, never replacing them; any
                    // non-empty batch hides the empty view.
                    lifeScope.launch(Dispatchers.Main) {
                        view.findViewById<SoulMatchListEmptyView>(R.id.videoDateEvaluateEmptyView).visibility = INVISIBLE
                        list.forEach { tag ->
                            val chip = view.context.createTagChip().apply {
                                // The map is keyed by the chip's view id at creation, which is the
                                // same value checkedChipIds later reports.
                                selectIdMap[id] = tag.id
                                text =
                                    "${tag.name.ellipsizeWith(10)} x${tag.count}"
                                // Every check or uncheck logs the tag and view ids and calls
                                // updateCB, which re-evaluates the delete button across both
                                // pages.
                                setOnCheckedChangeListener { _, _ ->
                                    MethodTracer.enter(14681)
                                    logInfo(
                                        formatLogMessage(
                                            "VideoDateEvaluate tag click tagId: ${tag.id}, viewId: ${id}, status: ${isChecked}"
                                        )
                                    )
                                    updateCB()
                                    MethodTracer.leave(14681)
                                }
                            }
                            tagGroup?.addView(chip)
                        }
                    }
                }
                // The loop ends on an empty batch or when the channel closes; the channel is
                // closed either way after reading stops.
                channel.close()
            }
            MethodTracer.leave(15440)
        }

        /**
         * Checked chips are removed from the group one by one; once the group has no children
         * left, the empty view is shown again. Nothing happens before binding.
         */
        fun removeCheckedTags() {
            MethodTracer.enter(15451)
            tagGroup?.let { group ->
                group.checkedChipIds.forEach { checkedChip ->
                    val view = group.findViewById<View>(checkedChip)
                    group.removeView(view)
                }
                if (group.childCount <= 0) {
                    emptyView?.visibility = VISIBLE
                }
            }
            MethodTracer.leave(15451)
        }

        /**
         * The empty view's title and subtitle depend only on whether this holder shows liked or
         * disliked tags.
         */
        private fun updateEmptyText() {
            MethodTracer.enter(15441)
            emptyView?.setTitle(if (isLike) "暂无喜欢评价" else "暂无不喜欢评价")
            emptyView?.setSubTitle(if (isLike) "还没有人对你进行喜欢评价哦" else "还没有人对你进行不喜欢评价哦")
            MethodTracer.leave(15441)
        }

    }

    class TagsTabItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) :
        AppCompatTextView(
            context,
            attrs,
            defStyleAttr
        ) {

        init {
            MethodTracer.enter(14689)
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                marginEnd = 20.dp
                topMargin = 10.dp
            }
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            maxLines = 1
            textSize = 14f
            setSingleLine(true)
            MethodTracer.leave(14689)
        }

        /**
         * Selecting a view refreshes its drawable state, so this override recolours the label
         * whenever the tab layout changes the selected tab.
         */
        override fun drawableStateChanged() {
            MethodTracer.enter(14688)
            super.drawableStateChanged()
            if (isSelected) {
                setTextColor(resources.getColor(R.color.inke_color_100))
            } else {
                setTextColor(resources.getColor(R.color.inke_color_72))
            }
            MethodTracer.leave(14688)
        }

    }

    /**
     * Starts the activity with no extras; the screen loads all of its data itself in onCreate.
     */
    class Launcher {

        fun start(context: Context) {
            MethodTracer.enter(13596)
            context.startActivity(Intent(context, VideoDateSelfEvaluateActivity::class.java))
            MethodTracer.leave(13596)
        }

    }

}
