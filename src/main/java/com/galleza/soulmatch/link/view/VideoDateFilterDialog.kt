/*
 * Bottom-sheet dialog where the user picks an age range and a location filter for video dates. The
 * three fields start from values read through VideoDateMainPageViewModel.settings(), and
 * setupContent seeds the slider and checkboxes from them. Slider and checkbox listeners change
 * those fields on the dialog and redraw through the companion helpers. ConfirmClickListener is the
 * only code here that writes the fields back to settings and passes them to setFilter before
 * dismissing, so changes made before closing some other way are not stored.
 */
package com.galleza.soulmatch.link.view

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldIgnoreClick
import com.google.android.material.slider.RangeSlider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 视频约会 - 过滤设置底部弹窗
 * 支持年龄范围选择 (默认不限)
 * 支持地址选择 (默认省份)
 */
class VideoDateFilterDialog(
    fragmentActivity: FragmentActivity,
    private val mainPageViewModel: VideoDateMainPageViewModel,
) : BottomBaseDialog(fragmentActivity) {

    /**
     * The defaults 51 and 17 are the same values runExitAnimation treats as no upper and no lower
     * limit, so with nothing stored the age text reads "不限".
     */
    private var maxAge: Int = VideoDateMainPageViewModel.settings().getValue("age_high", 51)
    private var minAge: Int = VideoDateMainPageViewModel.settings().getValue("age_low", 17)
    /**
     * The listeners only ever set "province" or "unlimited"; any other stored value matches
     * neither branch in refreshFilterTypeChecks.
     */
    private var filterType: String = VideoDateMainPageViewModel.settings().getValue("location", "province")

    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(12954)
        View.inflate(context, R.layout.dialog_video_date_filter, parent)
        parent.findViewById<RangeSlider>(R.id.videoDateAgeSeekBar).apply {
            // The values are set before the listener is added, so this seeding does not reach
            // AgeRangeChangeListener.
            values = listOf(minAge.toFloat(), maxAge.toFloat())
            addOnChangeListener(
                AgeRangeChangeListener(
                    parent,
                    this@VideoDateFilterDialog
                )
            )
        }
        parent.findViewById<TextView>(R.id.videoDateConfirm).apply {
            installAccessibilityClick()
            setOnClickListener(ConfirmClickListener(this@VideoDateFilterDialog))
        }
        parent.findViewById<CheckBox>(R.id.videoDateProvince).apply {
            installAccessibilityClick()
            setOnClickListener(ProvinceClickListener(this@VideoDateFilterDialog))
        }
        parent.findViewById<CheckBox>(R.id.videoDateUnlimited)
            .apply {
                installAccessibilityClick()
                setOnClickListener(UnlimitedClickListener(this@VideoDateFilterDialog))
            }

        // Both refreshes look views up in parent, so they must run after the layout has been
        // inflated into it.
        runExitAnimation()
        refreshFilterTypeChecks()
        MethodTrace.exit(12954)
    }

    companion object {
        /**
         * 刷新年龄文案
         */
        private fun refreshAgeText(
            dialog: VideoDateFilterDialog,
        ) {
            MethodTrace.enter(12963)
            dialog.runExitAnimation()
            MethodTrace.exit(12963)
        }

        /**
         * 刷新选中状态
         */
        private fun refreshFilterCheckBoxes(
            dialog: VideoDateFilterDialog,
        ) {
            MethodTrace.enter(12965)
            dialog.refreshFilterTypeChecks()
            MethodTrace.exit(12965)
        }
    }

    /**
     * 按当前年龄范围刷新文案，51 和 17 为不限的上下界
     */
    private fun runExitAnimation() {
        MethodTrace.enter(12956)
        // Examples: 17 and 51 give "不限"; 20 and 51 give "20岁以上"; 17 and 30 give "30岁以下"; 20 and 30
        // give "20岁-30岁".
        val ageDesc = when {
            maxAge == 51 && minAge == 17 -> {
                "不限"
            }
            maxAge == 51 && minAge != 17 -> {
                "${minAge}岁以上"
            }
            maxAge != 51 && minAge == 17 -> {
                "${maxAge}岁以下"
            }
            else -> {
                "${minAge}岁-${maxAge}岁"
            }
        }
        parent
            .findViewById<TextView>(R.id.videoDateAgeText)
            .text = ageDesc
        MethodTrace.exit(12956)
    }

    /**
     * 按当前地址过滤类型刷新勾选框
     */
    private fun refreshFilterTypeChecks() {
        MethodTrace.enter(12959)
        val content = parent
        // An unknown filterType leaves both checkboxes in their current state.
        when (filterType) {
            "unlimited" -> {
                content
                    .findViewById<CheckBox>(R.id.videoDateUnlimited)
                    .isChecked = true
                content
                    .findViewById<CheckBox>(R.id.videoDateProvince)
                    .isChecked = false
            }
            "province" -> {
                content
                    .findViewById<CheckBox>(R.id.videoDateUnlimited)
                    .isChecked = false
                content
                    .findViewById<CheckBox>(R.id.videoDateProvince)
                    .isChecked = true
            }
        }
        MethodTrace.exit(12959)
    }

    /**
     * Returning false means a tap outside the sheet is not allowed to dismiss it.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        MethodTrace.enter(12968)
        super.onDestroyView()
        MethodTrace.exit(12968)
    }

    class AgeRangeChangeListener(
        private val content: FrameLayout,
        private val dialog: VideoDateFilterDialog
    ) : RangeSlider.OnChangeListener {
        override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
            MethodTrace.enter(12960)
            onValueChange(content, slider, value, fromUser)
            MethodTrace.exit(12960)
        }

        private fun onValueChange(
            content: FrameLayout,
            slider: RangeSlider,
            value: Float,
            fromUser: Boolean,
        ) {
            MethodTrace.enter(12964)
            // Skipping changes that did not come from the user also skips the slider reset below,
            // so writing values back does not run this code again.
            if (!fromUser) {
                MethodTrace.exit(12964)
                return
            }
            // The old maximum shows which thumb moved when the two thumbs meet.
            val beforeMax = dialog.maxAge
            // The fallbacks apply only when the slider has no values; toInt drops any fraction.
            dialog.maxAge = slider.values.maxOrNull()?.toInt() ?: 51
            dialog.minAge = slider.values.minOrNull()?.toInt() ?: 17
            // Equal ends are pushed one year apart. If the minimum thumb is dragged up to a
            // maximum of 30, max stays at 30 and min becomes 29. If the maximum thumb is dragged
            // from 40 down to a minimum of 25, max becomes 26. The slider is then set to the
            // corrected pair.
            if (dialog.maxAge == dialog.minAge) {
                if (dialog.maxAge == beforeMax) {
                    dialog.minAge -= 1
                } else {
                    dialog.maxAge += 1
                }
                content.findViewById<RangeSlider>(R.id.videoDateAgeSeekBar).apply {
                    values = listOf(dialog.minAge.toFloat(), dialog.maxAge.toFloat())
                }
            }
            refreshAgeText(dialog)
            MethodTrace.exit(12964)
        }
    }

    class UnlimitedClickListener(
        private val dialog: VideoDateFilterDialog,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(13048)
            if (view.shouldIgnoreClick()) {
                MethodTrace.exit(13048)
                return
            }
            // A CheckBox toggles itself before this listener runs. Setting filterType and
            // redrawing both boxes puts them back in step, so tapping the box that is already
            // checked leaves it checked and not cleared.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(12771)
                dialog.filterType = "unlimited"
                refreshFilterCheckBoxes(dialog)
                MethodTrace.exit(12771)
            }
            job.bindToView(view)
            MethodTrace.exit(13048)
        }
    }

    class ProvinceClickListener(
        private val dialog: VideoDateFilterDialog,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(13009)
            if (view.shouldIgnoreClick()) {
                MethodTrace.exit(13009)
                return
            }
            // Same pattern as UnlimitedClickListener, except the filter type is set to "province".
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(12894)
                dialog.filterType = "province"
                refreshFilterCheckBoxes(dialog)
                MethodTrace.exit(12894)
            }
            job.bindToView(view)
            MethodTrace.exit(13009)
        }
    }

    class ConfirmClickListener(
        private val dialog: VideoDateFilterDialog,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(12827)
            if (view.shouldIgnoreClick()) {
                MethodTrace.exit(12827)
                return
            }
            // The three settings are written before setFilter and dismiss, so the next dialog
            // opens with the values just confirmed.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(13033)
                VideoDateMainPageViewModel.settings().putValue("age_high", false, dialog.maxAge)
                VideoDateMainPageViewModel.settings().putValue("age_low", false, dialog.minAge)
                VideoDateMainPageViewModel.settings().putValue("location", false, dialog.filterType)
                // The range includes both ends, so the unlimited case is passed as 17..51 and not
                // as a separate flag.
                dialog.mainPageViewModel.setFilter(
                    dialog.minAge..dialog.maxAge,
                    dialog.filterType
                )
                dialog.dismiss()
                MethodTrace.exit(13033)
            }
            job.bindToView(view)
            MethodTrace.exit(12827)
        }
    }
}
