/*
 * Shows a list of intimacy levels in a panel that can slide out of view. A fetched level list
 * reaches the adapter through RefreshDataCallback, which replaces the rows and resets each row's
 * expanded flag. The adapter then binds each row through IntimacyViewHolder.bind. Tapping a row
 * flips its flag on the main thread and rebinds only that row. CloseClickListener, once its
 * hostView is set, runs hide() to animate the panel away and then set it GONE.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserIntimacyLevelBean
import com.galleza.soulmatch.http.ApiUserIntimacyLevelListBean
import com.galleza.windmoon.IntimacyService
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DisplayUtils
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMIntimacyProgressView @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    private val hideButton: TextView
    private val progressList: RecyclerView
    /**
     * Shared with RefreshDataCallback, which pushes fetched lists into it through setData.
     */
    private val adapter: IntimacyAdapter

    init {
        Trace.enter(5238)
        inflate(context, R.layout.view_im_intimacy_progress, this)

        hideButton = findViewById(R.id.btnHideIntimacyProgress)
        progressList = findViewById(R.id.rvIntimacyProgress)
        adapter = IntimacyAdapter()
        // The layout sets no layout manager; without one the list lays out no rows.
        progressList.layoutManager = LinearLayoutManager(context)
        progressList.adapter = adapter
        Trace.exit(5238)
    }

    fun hide() {
        Trace.enter(5237)
        // Cancels any animation still running on the view, so an earlier hide cannot finish in the
        // middle of this one.
        clearAnimation()
        val animation = AnimationUtils.loadAnimation(context, R.anim.current_to_top)
        // Fixes the length at 500 ms, whatever the animation resource declares.
        animation.duration = 500
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                Trace.enter(6757)
                // Setting GONE only after the animation ends lets the slide play out before the
                // panel stops taking space in its parent.
                visibility = View.GONE
                Trace.exit(6757)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        // The animation is attached to the view before it starts, so the view runs it on its next
        // draw.
        setAnimation(animation)

        animation.start();
        Trace.exit(5237)
    }

    class CloseClickListener : OnClickListener {
        /**
         * Must be assigned before the first click; reading an unassigned lateinit property throws
         * UninitializedPropertyAccessException.
         */
        lateinit var hostView: IMIntimacyProgressView
        override fun onClick(view: View) {
            Trace.enter(5705)
            // Throttled clicks return early, and Trace.exit is called first so every enter stays
            // paired with an exit.
            if (ClickThrottle.shouldThrottle(view)) {
                Trace.exit(5705)
                return
            }

            // hide() touches views, so it runs on the main dispatcher.
            val job = GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(5400)
                hostView.hide()
                Trace.exit(5400)
            }
            ViewUtils.attachNodeHost(job, view)
            Trace.exit(5705)
        }
    }

    /**
     * Declared as a member extension, so it can be called only inside this view's scope with an
     * IntimacyService receiver. It returns the service's result, and Trace.exit runs after the
     * call has returned.
     */
    internal suspend fun IntimacyService.refreshDataCoroutine(otherId: Int) = run {
        Trace.enter(7055)
        getIntimacyLevelList(otherId).also { Trace.exit(7055) }
    }

    private class RefreshDataCallback(private val hostView: IMIntimacyProgressView) : (ApiResult<ApiUserIntimacyLevelListBean>) -> Unit {
        override fun invoke(result: ApiResult<ApiUserIntimacyLevelListBean>) {
            Trace.enter(5340)
            // When the result has no data or no list, the adapter keeps whatever rows it already
            // showed.
            result.data?.list?.let {
                hostView.adapter.setData(it)
            }
            Trace.exit(5340)
        }
    }

    inner class IntimacyAdapter : RecyclerView.Adapter<IntimacyViewHolder>() {
        private val datas: ArrayList<ApiUserIntimacyLevelBean>
        /**
         * Kept parallel to datas, one flag per row, and rebuilt by each setData. It stays null
         * until the first setData, and rows then bind as collapsed.
         */
        private var expandedStates: MutableList<Boolean>? = null

        init {
            Trace.enter(6950)
            datas = ArrayList()
            Trace.exit(6950)
        }

        override fun onBindViewHolder(holder: IntimacyViewHolder, position: Int) {
            Trace.enter(6948)
            bindHolder(holder, position)
            Trace.exit(6948)
        }

        override fun getItemCount(): Int {
            Trace.enter(6943)
            val size = datas.size
            Trace.exit(6943)
            return size
        }

        fun setData(list: List<ApiUserIntimacyLevelBean>) {
            Trace.enter(6939)
            datas.clear()
            datas.addAll(list)
            val size = datas.size
            val tempList = ArrayList<Boolean>(size)
            for (i in 0 until size) {
                // A row starts expanded when it is the current stage or its status is 1. For
                // example, isCurrentStage 0 with status 2 starts collapsed.
                tempList.add(list[i].isCurrentStage == 1 || list[i].status == 1)
            }
            expandedStates = tempList
            // The whole list is replaced and the flags reset, so every row is rebound.
            notifyDataSetChanged()
            Trace.exit(6939)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntimacyViewHolder {
            Trace.enter(6942)
            val holder = createHolder(parent, viewType)
            Trace.exit(6942)
            return holder
        }

        fun createHolder(parent: ViewGroup, viewType: Int): IntimacyViewHolder {
            Trace.enter(6940)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_im_intimacy_progress, parent, false)
            val viewHolder = IntimacyViewHolder(view)
            Trace.exit(6940)
            return viewHolder
        }

        fun bindHolder(holder: IntimacyViewHolder, position: Int) {
            Trace.enter(6946)
            val bean = datas[position]
            holder.apply {
                // Rows read their flag by position; a missing flag list means collapsed.
                val expanded = expandedStates?.get(position) ?: false
                bind(bean, expanded)
                ViewUtils.installAccessibilityClick(view)
                // The listener captures the position the row was bound with, and toggles the flag
                // at that index.
                view.setOnClickListener {
                    Trace.enter(6928)
                    if (ClickThrottle.shouldThrottle(it)) {
                        Trace.exit(6928)
                        return@setOnClickListener
                    }

                    val job = GlobalScope.launch(Dispatchers.Main) {
                        Trace.enter(6924)
                        // Toggle the expanded state of the clicked item
                        if (expandedStates?.get(position) != false) {
                            expandedStates?.set(position, false)
                            notifyItemChanged(position)
                        } else {
                            expandedStates?.set(position, true)
                            notifyItemChanged(position)
                        }
                        Trace.exit(6924)
                    }
                    ViewUtils.attachNodeHost(job, it)
                    Trace.exit(6928)
                }
            }
            Trace.exit(6946)
        }

    }


    inner class IntimacyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view: View

        init {
            Trace.enter(6678)
            this.view = view
            Trace.exit(6678)
        }

        fun bind(bean: ApiUserIntimacyLevelBean, expanded: Boolean) {
            Trace.enter(6675)
            view.apply {
                findViewById<View>(R.id.icIntimacyProgressStatus).setBackgroundResource(
                        if (bean.status == 2) {
                            R.mipmap.ic_intimacy_progress_finish
                        } else {
                            R.mipmap.ic_intimacy_progress_unlock
                        }
                )
                findViewById<TextView>(R.id.tvCurrentIntimacyProgress).apply {
                    visibility = if (bean.isCurrentStage == 1) View.VISIBLE else View.GONE
                }

                findViewById<TextView>(R.id.tvIntimacyProgressName).apply {
                    text = bean.name
                }
                findViewById<TextView>(R.id.tvIntimacyProgressDes).apply {
                    text = bean.content
                }
                findViewById<TextView>(R.id.tvIntimacyProgressFunction).apply {
                    text = bean.privilege
                }
                findViewById<TextView>(R.id.tvIntimacyProgressValue).apply {
                    text = bean.value
                    visibility = if (bean.value.isBlank()) View.GONE else View.VISIBLE
                }
                findViewById<TextView>(R.id.tvIntimacyProgressDes).apply {
                    // Status 2 marks a finished stage. It selects the finish icon above and the
                    // darker description colour here.
                    setTextColor(if (bean.status == 2) {
                        Color.parseColor("#D20558")
                    } else {
                        Color.parseColor("#E881AE")
                    })
                }
                findViewById<TextView>(R.id.tvIntimacyProgressDes).apply {
                    visibility = if (bean.content.isBlank()) View.GONE else View.VISIBLE
                }


                // Holders are recycled, so the expand area, the privilege text and the icon margin
                // are first reset to their expanded defaults (9 dp margin). The branches below
                // then hide what this row's state calls for, and nothing leaks over from the row
                // bound before.
                findViewById<LinearLayout>(R.id.intimacyExpandArea).run {
                    visibility = View.VISIBLE
                    alpha = 1f
                }

                findViewById<TextView>(R.id.tvIntimacyProgressFunction).run {
                    visibility = View.VISIBLE
                }
                (findViewById<View>(R.id.icIntimacyProgressStatus).layoutParams as ConstraintLayout.LayoutParams).topMargin = DisplayUtils.dpToPx(context, 9f)

                // For a current stage with status 0, the row starts expanded: the privilege text
                // shows and the margin is 22 dp. A tap collapses it, which hides only the
                // privilege text while the margin stays 22 dp. For any other stage, collapsing
                // hides the whole expand area, sets alpha to 0 and drops the margin to 9 dp.
                if (expanded) {
                    if (bean.isCurrentStage == 1) {
                        findViewById<TextView>(R.id.tvIntimacyProgressFunction).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.intimacyExpandArea).run {
                            visibility = View.VISIBLE
                            alpha = 1f
                        }
                    }
                    (findViewById<View>(R.id.icIntimacyProgressStatus).layoutParams as ConstraintLayout.LayoutParams).topMargin = DisplayUtils.dpToPx(context, 22f)
                } else {
                    if (bean.isCurrentStage == 1) {
                        findViewById<TextView>(R.id.tvIntimacyProgressFunction).apply {
                            visibility = View.GONE
                        }
                        (findViewById<View>(R.id.icIntimacyProgressStatus).layoutParams as ConstraintLayout.LayoutParams).topMargin = DisplayUtils.dpToPx(context, 22f)
                    } else {
                        findViewById<LinearLayout>(R.id.intimacyExpandArea).run {
                            visibility = View.GONE
                            alpha = 0f
                        }
                        (findViewById<View>(R.id.icIntimacyProgressStatus).layoutParams as ConstraintLayout.LayoutParams).topMargin = DisplayUtils.dpToPx(context, 9f)
                    }
                }

            }
            Trace.exit(6675)
        }
    }
}
