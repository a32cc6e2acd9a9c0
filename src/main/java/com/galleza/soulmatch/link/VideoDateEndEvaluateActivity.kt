/*
 * Collects a rating of a finished video date (a like or dislike choice, at most one tag chip and
 * an optional short typed tag) and submits it. Starter.start puts a live id and user id in the
 * intent. onCreate copies them into the view model, asks it for the partner's info, and bindInfo
 * fills the header and builds the like chips when that info arrives. Like and dislike taps mark
 * one of the two frames, swap the chip set through showTags and reveal the input views. Confirm
 * builds the upload parameter, sends it through the view model and, on success, sends a track
 * event and closes.
 */
package com.galleza.soulmatch.link

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.model.ApiVideoAppointmentAddEvaluateParam
import com.galleza.soulmatch.link.model.ApiVideoAppointmentGetEvaluateInfoBean
import com.galleza.soulmatch.link.track.Comment
import com.galleza.soulmatch.link.track.VideoDateDateEvaluateTrack
import com.galleza.soulmatch.link.viewmodel.VideoDateEndEvaluateViewModel
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.view.CenterChipGroup
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracker
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.avatar
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.createTagChip
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.formatLog
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toEntity
import com.google.android.material.chip.Chip
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频约会结束后的评价页面。
 */
class VideoDateEndEvaluateActivity : BaseActivity() {

    override fun isNeedSoftKeyBoard(): Boolean {
        return true
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    /**
     * The factory builds the view model with no arguments, and viewModels keeps that instance
     * across configuration changes, so liveId, userId and showingLike held there outlive a
     * recreated activity.
     */
    private val viewModel: VideoDateEndEvaluateViewModel by viewModels { ViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_date_end_evaluate)

        initWidget()
        // Extras are read before reqEvaluateInfo is called, so the ids are already set on the view
        // model when the request starts.
        readIntentExtras()

        // Each emission rebinds the header and calls showTags(true), which rebuilds chips only if
        // the view model is not already showing the like set.
        viewModel.evaluateInfo.observe(this) {
            bindInfo(it)
        }
        viewModel.reqEvaluateInfo()

        // When the keyboard is reported shown, the scroll to the bottom waits 200 ms so it runs
        // after the keyboard appears rather than at once, bringing the text field and confirm
        // button into view; lifecycleScope cancels the wait if the activity is destroyed.
        keyboardChangeLis = {
            if (it) {
                lifecycleScope.launch {
                    delay(200)
                    findViewById<ScrollView?>(R.id.videoDateEvaluateScrollView)?.fullScroll(ScrollView.FOCUS_DOWN)
                }
            }
        }
    }

    private fun readIntentExtras() {
        // A missing live id extra leaves liveId null, and a missing user id extra gives -1.
        viewModel.liveId = intent.getStringExtra(EVALUATE_LIVE_ID)
        viewModel.userId = intent.getIntExtra(PARAM_USER_ID, -1)
    }

    private fun initWidget() {
        findViewById<TextView>(R.id.videoDateEvaluateTitle).text = "约会结束"
        findViewById<TextView>(R.id.videoDateEvaluateSubTitle).text = "请选择你的约会感觉"
        findViewById<FrameLayout>(R.id.videoDateEvaluateLike).let {
            it.installAccessibilityClick()
            it.setOnClickListener(LikeClickListener())
        }
        findViewById<FrameLayout>(R.id.videoDateEvaluateDislike).let {
            it.installAccessibilityClick()
            it.setOnClickListener(DislikeClickListener())
        }
        // This watcher only re-checks the confirm button; the length cap is a separate watcher
        // added at the end of initWidget.
        findViewById<EditText>(R.id.videoDateEvaluateEdit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateConfirmEnabled()
            }
        })
        // Checking or unchecking any chip re-evaluates the confirm button.
        findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).setOnCheckedChangeListener { group, checkedId ->
            updateConfirmEnabled()
        }
        findViewById<ImageView>(R.id.close).let {
            it.installAccessibilityClick()
            it.setOnClickListener(CloseClickListener())
        }
        findViewById<TextView>(R.id.videoDateEvaluateConfirm).let {
            it.installAccessibilityClick()
            it.setOnClickListener(ConfirmClickListener())
        }
        // When TextLimitWatcher trims the text, the edit fires both watchers again with the
        // shortened text, so the confirm state follows the trimmed value.
        findViewById<EditText>(R.id.videoDateEvaluateEdit).addTextChangedListener(TextLimitWatcher())
    }

    private inner class LikeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // shouldThrottle drops rapid repeat taps before any work is launched.
            if (v.shouldThrottle) return
            GlobalScope.launch(Dispatchers.Main) {
                Logger.info(formatLog("VideoDateEvaluate like click"))
                // Like and dislike are kept mutually exclusive by setting both flags on every tap;
                // isLikeSelected and hasSelection read these flags back.
                findViewById<View>(R.id.videoDateEvaluateLike).isSelected = true
                findViewById<View>(R.id.videoDateEvaluateDislike).isSelected = false
                showTags(true)
                showTagInput()
            }.bindToView(v)
        }
    }

    private inner class DislikeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle) return
            GlobalScope.launch(Dispatchers.Main) {
                Logger.info(formatLog("VideoDateEvaluate dislike click"))
                findViewById<View>(R.id.videoDateEvaluateLike).isSelected = false
                findViewById<View>(R.id.videoDateEvaluateDislike).isSelected = true
                showTags(false)
                showTagInput()
            }.bindToView(v)
        }
    }

    private inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle) return
            GlobalScope.launch(Dispatchers.Main) {
                // Closing goes through the back path, so nothing is uploaded.
                onBackPressed()
            }.bindToView(v)
        }
    }

    private inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle) return
            GlobalScope.launch(Dispatchers.Main) {
                // The label is read from the full tag stored on the chip, not from its text, which
                // ellipsizeWith(10) may have shortened.
                val selLabel =
                    findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).findViewById<Chip?>(
                        findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).checkedChipId
                    )?.tag
                // A blank typed text is sent as null below. For example, like selected, chip "A"
                // checked and text "  " gives likeType 1, tag "A" and null custom text; with no
                // chip checked, checkedChipId is View.NO_ID, the lookup finds nothing and the tag
                // is null.
                val forYou = findViewById<EditText>(R.id.videoDateEvaluateEdit).text.toString()
                val param = ApiVideoAppointmentAddEvaluateParam(
                    if (isLikeSelected) 1 else 0,
                    viewModel.userId,
                    viewModel.liveId,
                    selLabel?.toString(),
                    if (forYou.isNotBlank()) forYou else null
                )
                // The first lambda handles success and the second handles failure; on failure only
                // the message is shown and the page stays open, so the user can submit again.
                viewModel.uploadEvaluate(param,
                    {
                        postToast("提交评价成功")
                        // The track event always carries two comments: param.name with type "0"
                        // and param.nameUserDefined with type "1", with an empty string for either
                        // one that is absent.
                        listOf(
                            Comment(param.name ?: "", "0"),
                            Comment(param.nameUserDefined ?: "", "1")
                        ).also {
                            Tracker.send(
                                VideoDateDateEvaluateTrack(UserManager.ins().getUid(), param.targetUid, "${param.likeType}", it)
                            )
                        }
                        // The page closes only after a successful upload.
                        finish()
                    },
                    { code: Int, msg: String -> postToast(msg) }
                )
            }.bindToView(v)
        }
    }

    /**
     * @param on true 显示喜欢的标签，false 显示不喜欢的标签
     */
    private fun showTags(on: Boolean) {
        // Asking for the set already shown returns at once, keeping the current chips and any
        // checked chip; the first like tap after bindInfo takes this path.
        if (viewModel.showingLike == on) {
            return
        }
        viewModel.showingLike = on

        // The checked chip is unchecked before the views are removed, so no tag selection carries
        // over between the like and dislike sets.
        if (findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).childCount > 0) {
            findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).
                findViewById<Chip?>(findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).checkedChipId)?.
                also { it.isChecked = false }
            findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).removeAllViews()
        }
        (if (on) viewModel.likeTags else viewModel.dislikeTags).forEach { tag ->
            createTagChip(this).also {
                // The visible text is cut by ellipsizeWith(10), while the full tag string stays in
                // the view tag for submission.
                it.text = tag.ellipsizeWith(10)
                it.tag = tag
            }.also { findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).addView(it); }
        }
        // After a rebuild no chip is checked, so the confirm button then depends only on the like
        // choice and the typed text.
        updateConfirmEnabled()
    }

    /**
     * 选择标签并且弹出评价输入
     */
    private fun showTagInput() {
        findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).visibility = View.VISIBLE
        findViewById<EditText>(R.id.videoDateEvaluateEdit).visibility = View.VISIBLE
        findViewById<TextView>(R.id.videoDateEvaluateConfirm).visibility = View.VISIBLE
        findViewById<TextView>(R.id.videoDateEvaluateSubTitle).text = "请选择一个或者输入标签评价"
    }

    private fun updateConfirmEnabled() {
        val hasSelectLike = this.hasSelection()
        val hasSelectTag = findViewById<CenterChipGroup>(R.id.videoDateEvaluateTagLayout).checkedChipId != View.NO_ID
        val hasTypeTag = findViewById<EditText>(R.id.videoDateEvaluateEdit).text.isNotBlank()
        // Confirm needs like or dislike chosen, plus either a checked chip or non-blank text.
        // Dislike chosen with text "ok" enables it; like chosen with no chip and empty text does
        // not.
        val enable = hasSelectLike && (hasSelectTag || hasTypeTag)
        Logger.info(formatLog("VideoDateEvaluate confirm enable hasSelectLike: $hasSelectLike, hasSelectTag: $hasSelectTag, hasTypeTag: $hasTypeTag, enable: $enable"))
        findViewById<TextView>(R.id.videoDateEvaluateConfirm).isEnabled = enable
    }

    private val isLikeSelected get() = findViewById<FrameLayout>(R.id.videoDateEvaluateLike).isSelected
    private fun hasSelection(): Boolean =
        findViewById<FrameLayout>(R.id.videoDateEvaluateLike).isSelected || findViewById<FrameLayout>(R.id.videoDateEvaluateDislike).isSelected

    @SuppressLint("SetTextI18n")
    private fun bindInfo(data: ApiVideoAppointmentGetEvaluateInfoBean) {
        // Partner data is converted to a UserModelEntity, and the avatar, nick, age and location
        // shown come from that entity.
        val user: UserModelEntity = data.user.toEntity()
        findViewById<SafetySimpleDraweeView>(R.id.videoDateEvaluateAvatar).avatar(user.portrait, user.gender, true)
        findViewById<TextView>(R.id.videoDateEvaluateName).text = user.nick
        findViewById<TextView>(R.id.videoDateEvaluateInfo).text = "${user.age()}岁 ｜ ${user.location}"
        showTags(true)
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and a VideoDateEndEvaluateViewModel is always returned; this
            // factory is passed only to the viewModels delegate for that type.
            return VideoDateEndEvaluateViewModel() as T
        }
    }

    private class TextLimitWatcher : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            s?.run {
                // The length counts UTF-16 characters. Pasting 14 characters runs delete(10, 14),
                // keeps the first 10 and shows the limit toast.
                if (this.length > 10) {
                    delete(10, this.length)
                    postToast("最多输入10个字")
                }
            }
        }
    }

    /**
     * The extra keys are private, so start is the way callers supply the live id and user id that
     * readIntentExtras expects.
     */
    companion object Starter {
        private const val EVALUATE_LIVE_ID = "live_id"
        private const val PARAM_USER_ID = "user_id"
        fun start(context: Context, userId: Int, liveId: String) {
            context.startActivity(Intent(context, VideoDateEndEvaluateActivity::class.java).apply {
                putExtra(EVALUATE_LIVE_ID, liveId)
                putExtra(PARAM_USER_ID, userId)
            })
        }
    }
}
