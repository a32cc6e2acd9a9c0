/*
 * Shows a horizontal list of beauty filters with a level slider, and passes the chosen filter and
 * its strength to a VideoManager. bindFilters stores the list and manager, copies the incoming
 * selection's value onto the matching entry, then calls selectItem. selectItem marks the position,
 * redraws the list, sets the slider, loads the filter's resource path and sends its strength.
 * Tapping a thumbnail reselects with the filter's default level, while dragging the slider goes
 * through applyProgress. selectedPosition is shared state: holders read it to decide which item
 * shows a badge, and getSelectedItem reports it as an id and value.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.bean.BeautyFilterBean
import com.galleza.soulmatch.link.model.BeautyApiService
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.FilterResources
import com.galleza.windmoon.avatar
import com.galleza.windmoon.bindToHierarchy
import com.galleza.windmoon.initClickable
import com.galleza.windmoon.kDrawable
import com.galleza.windmoon.shouldThrottle
import com.quavatro.meelivevideo.VideoManager

import kotlinx.android.synthetic.main.item_beauty_setting_filter.view.*
import kotlinx.android.synthetic.main.view_beauty_setting_filter.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingFilterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val adapter = FilterAdapter()

    /**
     * Index into adapter.items of the highlighted filter. It is set before notifyDataSetChanged so
     * that rebinding holders see the new selection.
     */
    private var selectedPosition = 0

    private var videoManager: VideoManager? = null

    init {
        inflate(context, R.layout.view_beauty_setting_filter, this)
        horizontalRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        horizontalRecyclerView.adapter = adapter

        levelSeekBar.max = 100
        levelSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set in code by selectItem arrives with fromUser false, so it never
                // rewrites the filter value or resends the strength.
                if (fromUser) applyProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    fun bindFilters(
        list: List<BeautyFilterBean>?,
        selectedItem: BeautyFilterBean?,
        videoMgr: VideoManager?
    ) {
        videoManager = videoMgr
        adapter.items = list
        // If selectedItem is null or no id matches, position stays 0, the first item. If several
        // entries match, the last one wins.
        var position = 0
        list?.forEachIndexed { index, beauty ->
            val id = beauty.id
            if (selectedItem != null && id == selectedItem.id) {
                beauty.value = selectedItem.value
                position = index
            }
        }
        // init is true so the value copied above is kept instead of being reset to the filter's
        // default.
        selectItem(position, true)
    }

    /**
     * Before bindFilters, or with an out-of-range position, this returns id -1 with value 0.
     */
    fun getSelectedItem(): BeautyApiService.SetFilterConfigParam {
        val filter = adapter.items?.getOrNull(selectedPosition)
        return BeautyApiService.SetFilterConfigParam(
            filter?.id ?: -1,
            filter?.value ?: 0f
        )
    }

    private fun selectItem(position: Int, init: Boolean) {
        val list = adapter.items ?: return
        if (list.isEmpty()) return

        selectedPosition = position
        adapter.notifyDataSetChanged()

        val filter = list[selectedPosition]
        // On init a stored value of 0.4 is used as it is. On a tap the filter's default replaces
        // its value and is also written back to the bean.
        val percent = when {
            filter == null -> 0f
            init -> filter.value
            else -> filter.default.apply {
                filter.value = this
            }
        }

        // The first item is the original image and has no level to adjust
        if (position == 0) {
            seeBarGroup.visibility = View.GONE
        } else {
            seeBarGroup.visibility = View.VISIBLE
            // The fraction becomes slider progress, so 0.35 gives 35.
            levelSeekBar.progress = (100 * percent).toInt()
        }

        // Without a manager only the list and slider change.
        val videoMgr = videoManager ?: return

        // A filter with no bundle name sends an empty path.
        val path =
            if (filter?.bundleName.isNullOrEmpty()) ""
            else FilterResources.Bundles.getFilterPath(filter!!.bundleName!!)
        val result = videoMgr.loadResourcePath(3, path)
        AppLog.info("Neptune/filter/setParamBeauty value=$percent, path=$path, success=$result")

        videoMgr.setParamBeauty(0, percent)
    }

    private fun applyProgress(progress: Int) {
        val filter = adapter.items?.get(selectedPosition) ?: return
        // This reverses the scaling in selectItem: progress 35 gives 0.35.
        filter.value = progress * 1.0f / 100
        // Only the selected row is redrawn, and its badge text is read back from
        // levelSeekBar.progress.
        adapter.notifyItemChanged(selectedPosition)
        AppLog.info("Neptune/filter/onSeekBarProgressChanged value=${filter.value}")
        videoManager?.setParamBeauty(0, filter.value)
    }

    inner class FilterAdapter : RecyclerView.Adapter<FilterViewHolder>() {

        var items: List<BeautyFilterBean>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_beauty_setting_filter, parent, false)
            return FilterViewHolder(itemView)
        }

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            holder.bind(items!![position], position)
        }
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The position is recorded at bind time and read by the click listener, so a tap selects
         * whatever item this holder last showed.
         */
        private var position: Int = 0

        init {
            itemView.filterImage.let {
                it.initClickable()
                it.setOnClickListener(FilterClickListener())
            }
        }

        fun bind(item: BeautyFilterBean, position: Int) {
            this.position = position

            itemView.filterImage.let {
                it.avatar(item.imageUrl, R.mipmap.ic_avatar_default_female, true)
            }
            itemView.filterName.text = item.name

            // Unselected rows hide the badge. The selected row shows the slider level, except item
            // 0, which gets a blank badge with its own background.
            if (selectedPosition != position) {
                itemView.filterProgress.visibility = View.GONE
                return
            }

            itemView.filterProgress.visibility = View.VISIBLE
            if (position == 0) {
                itemView.filterProgress.text = ""
                itemView.filterProgress.background =
                    context.kDrawable(R.drawable.layer_beauty_origin_filter_selected)
            } else {
                itemView.filterProgress.text = levelSeekBar.progress.toString()
                itemView.filterProgress.background =
                    context.kDrawable(R.drawable.shape_circle_purple)
            }
        }

        private inner class FilterClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return

                // Selection runs in a main-thread coroutine with init false, so the tapped filter
                // restarts at its default level.
                GlobalScope.launch(Dispatchers.Main) { selectItem(position, false) }
                    .bindToHierarchy(v)
            }
        }
    }
}
