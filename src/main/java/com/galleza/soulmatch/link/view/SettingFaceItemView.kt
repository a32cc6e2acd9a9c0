/*
 * Shows a row of face-beauty levels above four seek bars and sends the chosen beauty values to a
 * VideoManager. bindLevels fills the level list and picks a starting level. Tapping a level, or
 * binding, goes through updateSelection, which sets the bars and pushes all four values. Dragging
 * a bar changes one value in selectedBean and sends only that value. selectedIndex is shared by
 * the level highlight, the thumb colour and the touch lock. Bars ignore drags until bindLevels has
 * set selectedBean.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.bean.BeautyFaceBean
import com.galleza.windmoon.ClickUtils
import com.galleza.windmoon.DisplayUtils
import com.galleza.windmoon.LogUtils
import androidx.core.content.ContextCompat as ResourceUtils
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.ViewHelper
import com.quavatro.meelivevideo.VideoManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingFaceItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener,
    View.OnTouchListener {

    private var videoManager: VideoManager? = null
    /**
     * Position in adapter.items of the current level. Index 0 locks the seek bars and gives them
     * gray thumbs.
     */
    private var selectedIndex: Int = 0
    /**
     * The bean the seek bars write into. When it comes from bindLevels' selected argument, it is
     * the caller's object. When it comes from the list, it is taken through copy(), so list
     * entries are read from but not written to here.
     */
    private var selectedBean: BeautyFaceBean? = null
    val selectedItem: BeautyFaceBean?
        get() {
            return selectedBean
        }

    /**
     * Returns early on a null or empty list, keeping the previous videoManager and selection. The
     * loop has no break, so the last item with a matching level wins; with no match, index 0 is
     * used. For example, levels 0, 1, 2 with selected.level 2 give targetIndex 2.
     */
    fun bindLevels(list: List<BeautyFaceBean>?, selected: BeautyFaceBean?, videoManager: VideoManager?) {
        if (list.isNullOrEmpty()) {
            return
        }
        this.videoManager = videoManager
        selectedBean = selected
        adapter.items = list
        var index = 0
        var targetIndex = 0
        for (item in list) {
            val level = item.level
            if (selected != null && level == selected.level) {
                targetIndex = index
            }
            index++
        }
        // With no selected bean, start from a copy of the list entry at targetIndex.
        if (selectedBean == null) {
            selectedBean = adapter.items!![targetIndex].copy()
        }
        // reset is true so the caller's values, not the list entry's, fill the bars and the
        // VideoManager.
        updateSelection(targetIndex, true)
    }

    /**
     * Declared before the init block so it is already built when init attaches it to the
     * RecyclerView.
     */
    private val adapter = FaceLevelAdapter()

    init {
        inflate(context, R.layout.view_beauty_setting_face, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(197))
        findViewById<RecyclerView>(R.id.horizontalRecyclerView).run {
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            adapter = this@SettingFaceItemView.adapter
        }
        findViewById<AppCompatSeekBar>(R.id.whiteSeekBar)
            .setOnSeekBarChangeListener(this)
        findViewById<AppCompatSeekBar>(R.id.smoothSeekBar)
            .setOnSeekBarChangeListener(this)
        findViewById<AppCompatSeekBar>(R.id.eyeEnlargeSeekBar)
            .setOnSeekBarChangeListener(this)
        findViewById<AppCompatSeekBar>(R.id.faceThinSeekBar)
            .setOnSeekBarChangeListener(this)
        // The same view is the touch listener for all four bars; see onTouch.
        findViewById<AppCompatSeekBar>(R.id.whiteSeekBar)
            .setOnTouchListener(this)
        findViewById<AppCompatSeekBar>(R.id.smoothSeekBar)
            .setOnTouchListener(this)
        findViewById<AppCompatSeekBar>(R.id.eyeEnlargeSeekBar)
            .setOnTouchListener(this)
        findViewById<AppCompatSeekBar>(R.id.faceThinSeekBar)
            .setOnTouchListener(this)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set by code in updateSelection arrives with fromUser false, so it is not sent a
        // second time.
        if (!fromUser || selectedBean == null) return
        LogUtils.info("Neptune/face/onProgressChanged des=${seekBar?.contentDescription}, progress=${progress}")
        // Maps progress to a fraction, for example 45 becomes 0.45.
        val value = progress * 1.0f / 100
        // Each branch sends a parameter code. The codes must match the ones updateSelection sends
        // for the same field.
        when (seekBar) {
            findViewById<AppCompatSeekBar>(R.id.whiteSeekBar) -> {
                selectedBean!!.white = value
                videoManager?.setParamBeauty(2, value)
            }
            findViewById<AppCompatSeekBar>(R.id.smoothSeekBar) -> {
                selectedBean!!.smooth = value
                videoManager?.setParamBeauty(1, value)
            }
            findViewById<AppCompatSeekBar>(R.id.eyeEnlargeSeekBar) -> {
                selectedBean!!.enlarge = value
                videoManager?.setParamFaceReshape(1, value)
            }
            findViewById<AppCompatSeekBar>(R.id.faceThinSeekBar) -> {
                selectedBean!!.thin = value
                videoManager?.setParamFaceReshape(0, value)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    // While the first level is selected, touches on the seek bars are consumed so they cannot be dragged.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = selectedIndex == 0

    /**
     * reset true keeps selectedBean. reset false reloads it from the list entry at index, which
     * discards unsaved bar edits.
     */
    private fun updateSelection(index: Int, reset: Boolean) {
        selectedIndex = index
        // Rebinds every holder so only the item at the new index is marked selected.
        adapter.notifyDataSetChanged()
        val id = if (selectedIndex != 0) R.drawable.shape_seekbar_thumb_purple_16
        else R.drawable.shape_seekbar_thumb_gray_16
        findViewById<AppCompatSeekBar>(R.id.whiteSeekBar).thumb = ResourceUtils.getDrawable(context, id)
        findViewById<AppCompatSeekBar>(R.id.smoothSeekBar).thumb = ResourceUtils.getDrawable(context, id)
        findViewById<AppCompatSeekBar>(R.id.eyeEnlargeSeekBar).thumb = ResourceUtils.getDrawable(context, id)
        findViewById<AppCompatSeekBar>(R.id.faceThinSeekBar).thumb = ResourceUtils.getDrawable(context, id)
        var levelBean = selectedBean
        if (!reset) {
            levelBean = adapter.items?.get(selectedIndex)
            selectedBean = levelBean?.copy()
        }
        // Null only when there are no items, or on reset when no bean was set; bars and
        // VideoManager are then left unchanged.
        if (levelBean == null) return
        // Scaling truncates, so 0.456 shows as progress 45.
        findViewById<AppCompatSeekBar>(R.id.whiteSeekBar).progress = (levelBean.white * 100).toInt()
        findViewById<AppCompatSeekBar>(R.id.smoothSeekBar).progress = (levelBean.smooth * 100).toInt()
        findViewById<AppCompatSeekBar>(R.id.eyeEnlargeSeekBar).progress = (levelBean.enlarge * 100).toInt()
        findViewById<AppCompatSeekBar>(R.id.faceThinSeekBar).progress = (levelBean.thin * 100).toInt()
        videoManager?.apply {
            setParamBeauty(2, levelBean.white)
            setParamBeauty(1, levelBean.smooth)
            setParamFaceReshape(1, levelBean.enlarge)
            setParamFaceReshape(0, levelBean.thin)
        }
    }

    inner class FaceLevelAdapter : RecyclerView.Adapter<FaceLevelHolder>() {

        var items: List<BeautyFaceBean>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceLevelHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(viewHolder: FaceLevelHolder, position: Int) {
            bindHolder(viewHolder, position)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): FaceLevelHolder {
            val inflate = LayoutInflater.from(context).inflate(
                R.layout.item_beauty_setting_face, parent, false
            )
            return FaceLevelHolder(inflate)
        }

        fun bindHolder(holder: FaceLevelHolder, position: Int) {
            // getItemCount is 0 while items is null, so this is only reached after items is set.
            val model = items!![position]
            holder.bind(model, position)
        }

        override fun getItemCount(): Int = items?.size ?: 0
    }

    inner class FaceLevelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reset on every bind, so a recycled holder's click uses its current position.
         */
        private var boundPosition = 0
        fun bind(model: BeautyFaceBean, position: Int) {
            this.boundPosition = position
            itemView.findViewById<TextView>(R.id.tvFaceLevel).text = model.level.toString()
            itemView.findViewById<TextView>(R.id.tvFaceLevel).isSelected = selectedIndex == position
        }

        init {
            val levelView = itemView.findViewById<TextView>(R.id.tvFaceLevel)
            ViewHelper.installAccessibilityClick(levelView)
            levelView.setOnClickListener {
                if (ClickUtils.shouldThrottle(it)) return@setOnClickListener
                // The selection change runs on the main thread. The job is passed to
                // ViewHelper.attachNodeHost together with the clicked view.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    updateSelection(boundPosition, false)
                }
                ViewHelper.attachNodeHost(job, it)
            }
            // Each level takes one fifth of the screen width, so five levels fill one screen
            // width.
            itemView.layoutParams.width = ScreenUtils.getScreenWidth(this@SettingFaceItemView.context) / 5
        }
    }
}
