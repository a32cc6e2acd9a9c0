/*
 * Shows a bottom sheet that lets the user pick a voice or video call for a linked chat. The labels
 * come from the entries in `bean.items`. Clicking the video or audio text closes the sheet and
 * calls `action` with 1 or 0. Each tab view does no work of its own and just forwards its click to
 * the matching text view. Found views are kept in a lazily built map, which is cleared when the
 * view is destroyed.
 */
package com.galleza.soulmatch.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiLinkFinancialBean
import com.galleza.soulmatch.view.BottomSheetDialog
import com.galleza.windmoon.HideConfigTask
import com.galleza.windmoon.ClickFilter
import com.galleza.windmoon.ViewClicks
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * `action` gets 1 for video and 0 for audio. `showCost` decides whether cost-based labels add a
 * price or a free note, or show the bare name.
 */
class MessageLinkDialog(
    activity: FragmentActivity,
    private val bean: ApiLinkFinancialBean,
    private val showCost: Boolean,
    val action: (type: Int) -> Unit
) : BottomSheetDialog(activity) {

    private lateinit var videoText: TextView
    private lateinit var audioText: TextView
    private lateinit var freeRainIcon: SafetySimpleDraweeView

    @SuppressLint("SetTextI18n")
    override fun populateContent(layout: FrameLayout) {
        View.inflate(hostContext(), R.layout.layout_message_link_action, layout)

        videoText = layout.findViewById(R.id.action_item_video)
        ViewClicks.prepare(videoText)
        // Repeated clicks are dropped first. The launched main-thread job then dismisses the sheet
        // before calling `action(1)`, so the caller runs after the dialog is closed.
        videoText.setOnClickListener { view ->
            // ignore repeated clicks
            if (ClickFilter.isRepeatedClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                dismiss()
                action(1)
            }
            // ties the launched job to the clicked view
            ViewClicks.bindJob(job, view)
        }
        val videoTab = layout.findViewById<View>(R.id.action_item_video_tab)
        ViewClicks.prepare(videoTab)
        // The tab's click is forwarded through `performClick`, so the video text's listener
        // applies its own repeat check and dismiss path.
        videoTab.setOnClickListener { view ->
            if (ClickFilter.isRepeatedClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                videoText.performClick()
            }
            ViewClicks.bindJob(job, view)
        }
        audioText = layout.findViewById(R.id.action_item_audio)
        ViewClicks.prepare(audioText)
        audioText.setOnClickListener { view ->
            if (ClickFilter.isRepeatedClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                dismiss()
                action(0)
            }
            ViewClicks.bindJob(job, view)
        }
        val audioTab = layout.findViewById<View>(R.id.action_item_audio_tab)
        ViewClicks.prepare(audioTab)
        // This mirrors the video tab: the click is forwarded to `audioText`, which ends in
        // `action(0)`.
        audioTab.setOnClickListener { view ->
            if (ClickFilter.isRepeatedClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                audioText.performClick()
            }
            ViewClicks.bindJob(job, view)
        }

        // The free-rain icon is looked up only when a type-1 item exists. It is shown only if that
        // item has `enable == 1` and `bean.isFreeRedRainExt()` is true.
        items.find { it.type == 1 }?.let {
            freeRainIcon = layout.findViewById(R.id.freeRainIcon)
            if (it.enable == 1 &&
                    bean.isFreeRedRainExt())
                freeRainIcon.visibility = View.VISIBLE
        }
        // Items whose type is neither 0 nor 1 are ignored. An item whose `enable` is neither 0 nor
        // 1 matches no branch and leaves the layout's text as it is.
        items.forEach {
            when (it.type) {
                0 -> {
                    // Branch order matters. A disabled item gets the "peer has turned off
                    // answering" suffix. Once `HideConfigTask.isReady()` is true, the plain name
                    // wins over the earnings and cost labels.
                    when {
                        it.enable == 0 -> {
                            audioText.text = "${it.name}（对方已关闭接听）"
                        }
                        it.enable == 1 && HideConfigTask.isReady() -> {
                            audioText.text = it.name
                        }
                        // When the peer is the one charged, earnings are shown. For example, `earn
                        // = 5` with `times = 0` gives "name（5积分收益/分钟）", any positive `times` gives
                        // the free-minute note, and `earn <= 0` gives the no-earnings note.
                        it.enable == 1 && it.isPeerDeductor -> {
                            audioText.text = if (it.earn > 0)
                                if (it.times <= 0)
                                    "${it.name}（${it.earn}积分收益/分钟）"
                                else
                                    "${it.name}（免费一分钟）"
                            else
                                "${it.name}（无收益）"
                        }
                        // For example, `cost = 10` with `times = 0` and `showCost` true gives
                        // "name（10金币/分钟）". With `showCost` false, only the name is shown, whatever
                        // `times` is.
                        it.enable == 1 && it.cost > 0 -> {
                            audioText.text = if(showCost){
                                if (it.times <= 0)
                                    "${it.name}（${it.cost}金币/分钟）"
                                else
                                    "${it.name}（免费一分钟）"
                            }else{
                                it.name
                            }
                        }
                        it.enable == 1 && it.cost <= 0 -> {
                            audioText.text = if(showCost)"${it.name}（免费）" else it.name
                        }
                    }
                }
                1 -> {
                    // Video labels follow exactly the same rules as audio, but they write to
                    // `videoText`.
                    when {
                        it.enable == 0 -> {
                            videoText.text = "${it.name}（对方已关闭接听）"
                        }
                        it.enable == 1 && HideConfigTask.isReady() -> {
                            videoText.text = it.name
                        }
                        it.enable == 1 && it.isPeerDeductor -> {
                            videoText.text = if (it.earn > 0)
                                if (it.times <= 0)
                                    "${it.name}（${it.earn}积分收益/分钟）"
                                else
                                    "${it.name}（免费一分钟）"
                            else
                                "${it.name}（无收益）"
                        }
                        it.enable == 1 && it.cost > 0 -> {
                            videoText.text = if(showCost){
                                if (it.times <= 0)
                                    "${it.name}（${it.cost}金币/分钟）"
                                else
                                    "${it.name}（免费一分钟）"
                            }else{
                                it.name
                            }
                        }
                        it.enable == 1 && it.cost <= 0 -> {
                            videoText.text = if(showCost)"${it.name}（免费）" else it.name
                        }

                    }
                }
            }
        }
        withCancelView {
            setTextColor(resources.getColor(R.color.inke_color_100))
        }
    }

    /**
     * These are the call options read from the bean. Each has a type, enable flag, name, cost,
     * earn and times.
     */
    private val items = bean.items
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A miss queries the fragment's root view. Without a root
     * view it returns null and caches nothing, and a cached null triggers a fresh lookup on the
     * next call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
    /**
     * Clearing the cache here stops later lookups from returning views of the hierarchy that was
     * just destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
