/*
 * Shows one page of the user privilege screen: the owned head frames, vehicles, entry effects or
 * medals picked by the privilegeType argument, with a preview of the selected item above a
 * three-column grid. Lists come from PrivilegeService through launchService. PrivilegeItemAdapter
 * holds them, PrivilegeItemViewHolder draws each row's expiry state and countdown, and selectItem
 * keeps one item selected while updating the preview. The fields selectedId, lastSelectedId and
 * hasUserPick are shared by the bind methods, the selection listener and the Save button to decide
 * when Save is shown. Medal pages also get a store tab with its own grid, empty and error views,
 * and a red dot driven by UserPrivilegeActivity.notices().
 */
package com.galleza.soulmatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.http.ApiJoinEffectsUserBean
import com.galleza.soulmatch.http.ApiUserHeadFrameBean
import com.galleza.soulmatch.http.ApiUserMedalBean
import com.galleza.soulmatch.http.ApiVehicleUserBean
import com.galleza.soulmatch.http.PrivilegeNoticeBean
import com.galleza.soulmatch.http.PrivilegeNewClickParam
import com.galleza.soulmatch.track.PrivilegeStoreTabClickTrack
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.App
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.GridSpacingItemDecoration
import com.galleza.windmoon.PendingImageDrawable
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.PrivilegeResourceManager
import com.galleza.windmoon.SVGAVideoEntityOperator
import com.galleza.windmoon.ProductAdapter
import com.galleza.windmoon.PrivilegeService
import com.galleza.windmoon.dp
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.formatDate
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.getMore
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.launchService
import com.galleza.windmoon.loadImageFitHeight
import com.galleza.windmoon.screenWidth
import com.galleza.windmoon.trimSpecialChars
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The fragment must be hosted by UserPrivilegeActivity, because several paths cast activity to it.
 * Build it with newInstance so the type and sub-type arguments are present.
 */
class UserPrivilegePageFragment : Fragment() {
    /**
     * Holds the enum ordinal, not PrivilegeType.value. Every when and if in this class compares
     * against ordinal, while notice types and the click report use value. The default stays in
     * place when the fragment has no arguments.
     */
    private var privilegeType: Int = UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal
    private var emptyView: SoulMatchListEmptyView? = null
    /**
     * Shown when a list request hits a network error and hidden again on the next success. Its
     * retry button reloads the same list.
     */
    internal var errorView: ErrorView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments, privilegeType keeps its PORTRAIT_FRAME default.
        arguments?.let {
            privilegeType = it.getInt("privilegeType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_privilege_page, container, false)
    }

    /**
     * The order matters here. bindPreview and setupItemList call requireView, so they can only run
     * once the view exists. setupItemList attaches itemAdapter to the grid before
     * refreshPrivilegeData fills it. The medal-only store setup comes last, so the store radio
     * listener is registered before the sub-type check may tick the store tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.privilegeEmptyView)
        errorView = view.findViewById(R.id.privilegeErrorView)
        // The retry reloads only the owned list. The store has its own error view and retry below.
        errorView?.setRetryButton("重试") {
            refreshPrivilegeData(privilegeType)
        }
        // Fills the blurred background and the type-specific preview from the locally stored user
        // model, before any list data arrives.
        bindPreview()
        setEmptyTexts()
        setupItemList()
        // Fires the request for the owned items. The rows bound from the reply set selectedId and
        // the saved baseline lastSelectedId.
        refreshPrivilegeData(privilegeType)
        // Only medal pages have the store tab, so the store views and adapter stay null on the
        // other three types.
        if (privilegeType == UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal) {
            // 徽章页面额外的商店布局
            storeLayout = view.findViewById(R.id.flPrivilegeStore)
            storeEmptyView = view.findViewById(R.id.privilegeStoreEmptyView)
            storeErrorView = view.findViewById(R.id.privilegeStoreErrorView)
            storeErrorView?.setRetryButton("重试") {
                refreshStoreData(privilegeType)
            }
            val vPrivilegeTabRedDot = view.findViewById<ImageView>(R.id.privilegeTabRedDot)
            // storeAdapter is null when the fragment has no activity, and every later use goes
            // through ?. for that reason.
            storeAdapter = activity?.let {
                // The adapter's callback reloads both the owned medal list and the store list, so
                // the two stay consistent after the adapter reports a change.
                ProductAdapter<Any>(it) {
                    refreshPrivilegeData(privilegeType)
                    refreshStoreData(privilegeType)
                }
            }
            // The store grid also has three columns, like the owned-item grid.
            requireView().findViewById<RecyclerView>(R.id.rvPrivilegeStoreItem).apply {
                layoutManager = GridLayoutManager(requireContext(), 3)
                addItemDecoration(GridSpacingItemDecoration(3, 8, 15))
                adapter = storeAdapter
            }
            // Checking the "my" tab hides the store overlay, and checking the store tab shows it.
            // storeTabSelected records which tab is showing.
            view.findViewById<RadioGroup>(R.id.rgPrivilegeTab)
                .setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        R.id.rbTabMy -> {
                            storeLayout?.visibility = View.GONE
                            storeTabSelected = false
                        }
                        R.id.rbTabStore -> {
                            storeLayout?.visibility = View.VISIBLE
                            storeTabSelected = true
                            // 清除红点Tip
                            UserPrivilegeActivity.notices().find { it.type == UserPrivilegeActivity.PrivilegeType.MEDAL_STORE.value }?.let {
                                vPrivilegeTabRedDot.visibility = View.INVISIBLE
                                // Writes the notice's version under "NoticeVersion" in the
                                // "UserPrivilege" preference store.
                                PreferenceStore("UserPrivilege").putValue("NoticeVersion", false, it.version)
                                UserPrivilegeActivity.notices().remove(it)
                                (activity as UserPrivilegeActivity).selectPrivilegeTab(
                                    UserPrivilegeActivity.PrivilegeType.MEDAL)
                            }
                            // Sent on every switch to the store tab, whether or not a notice was
                            // cleared.
                            PrivilegeStoreTabClickTrack().send()
                        }
                    }
                }
            // The red dot is turned visible only while a MEDAL_STORE notice is still in the shared
            // list.
            if (UserPrivilegeActivity.notices().any { it.type == UserPrivilegeActivity.PrivilegeType.MEDAL_STORE.value }) {
                vPrivilegeTabRedDot.visibility = View.VISIBLE
            }
            // The store list is requested once on view creation. After that it reloads only
            // through the store retry button or the ProductAdapter callback.
            refreshStoreData(privilegeType)
            // A sub-type of 2 opens on the store tab. Setting isChecked fires the RadioGroup
            // listener registered above, so the overlay is shown and any store notice is cleared
            // as if the user had tapped the tab.
            arguments?.let {
                val subType = it.getInt("privilegeSubType")
                // 跳转商店 Tab
                if (subType == 2) {
                    requireView().findViewById<RadioButton>(R.id.rbTabStore).isChecked = true
                }
            }
        }
    }

    /**
     * Does nothing when there is no stored user model. In that case the background and all
     * previews stay as inflated.
     */
    private fun bindPreview() {
        val user = App.repository.loadUserModel()
        if (user != null) {
            // The user's portrait is blurred with radius 16 by Fresco's box-blur postprocessor and
            // used as the preview background.
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.portrait))
                .setPostprocessor(IterativeBoxBlurPostProcessor(16)).build()
            requireView().findViewById<SimpleDraweeView>(R.id.privilegePreviewBg)
                .setImageRequest(imageRequest)
            // Only the preview matching this page's type is set up. The car and entry-effect pages
            // share the animatePreview view and differ only in its size and placement.
            when (privilegeType) {
                UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal -> {
                    requireView().findViewById<FramedAvatarViewOpt>(R.id.headFramePreview)
                        .setAvatar(user.portrait, user.gender)
                }
                UserPrivilegeActivity.PrivilegeType.CAR.ordinal -> {
                    requireView().findViewById<View>(R.id.animatePreviewBg).setVisibility(View.VISIBLE)
                    // Only the height is changed here. The vehicle animation itself is loaded
                    // later by setAnimatePreview when a selected row binds.
                    requireView().findViewById<IKSVGAImageView>(R.id.animatePreview).layoutParams.height = 150.dp
                }
                UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal -> {
                    requireView().findViewById<View>(R.id.animatePreviewBg).setVisibility(View.VISIBLE)
                    requireView().findViewById<IKSVGAImageView>(R.id.animatePreview).apply {
                        (layoutParams as FrameLayout.LayoutParams).apply {
                            height = 75.dp
                            gravity = Gravity.CENTER
                        }
                    }
                }
                // The medal preview is a small profile card with avatar, trimmed nickname,
                // signature, the text from getMore and the user's current medal. Selecting another
                // medal later swaps only the medal image, through setMedalPreviewImage.
                UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal -> {
                    requireView().findViewById<ConstraintLayout>(R.id.medalPreview).setVisibility(View.VISIBLE)
                    requireView().findViewById<FramedAvatarViewOpt>(R.id.medalPreviewAvatar)
                        .setAvatar(user.portrait, user.gender)
                    requireView().findViewById<TextView>(R.id.medalPreviewName).text =
                        user.nick.trimSpecialChars()
                    requireView().findViewById<TextView>(R.id.medalPreviewSignature).text =
                        user.description
                    requireView().findViewById<TextView>(R.id.medalPreviewAge).text =
                        getMore(user)
                    requireView().findViewById<SimpleDraweeView>(R.id.medalPreviewMedal)
                        .loadImageFitHeight(user.medalUrl)
                }
            }
        }
    }

    /**
     * One holder type serves all four privilege kinds. The adapter calls the bind method that
     * matches the item's class, and each bind resets the shared views before filling them, because
     * holders are reused across rows.
     */
    inner class PrivilegeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: SimpleDraweeView = itemView.findViewById(R.id.ivPrivilegeItem)
        private val nameView: TextView = itemView.findViewById(R.id.tvPrivilegeItemName)
        private val expireTimeView: TextView = itemView.findViewById(R.id.tvPrivilegeItemExpireTime)
        private val noLimitTimeView: TextView =
            itemView.findViewById(R.id.tvPrivilegeItemNoLimitTime)
        private val expireEndView: TextView =
            itemView.findViewById(R.id.tvPrivilegeItemExpireTimeEnd)
        /**
         * The countdown for items within 24 hours of expiry. It is cancelled at the start of every
         * bind so a reused holder does not keep ticking for the item it showed before.
         */
        private var timer: CountDownTimer? = null
        private val dotView: ImageView = itemView.findViewById(R.id.privilegeItemDot)

        /**
         * expireTime is read as seconds since the epoch, since it is multiplied by 1000 before
         * being compared with currentTimeMillis. A value of -1 means the item never expires.
         */
        fun bindHeadFrame(data: ApiUserHeadFrameBean) {
            image.setImageURI(data.url)
            nameView.text = data.name
            // The grey colour is restored first because the expired and last-day branches switch
            // it to red, and the holder may be reused.
            expireTimeView.setTextColor(Color.parseColor("#666666"))
            timer?.cancel()
            // The row background marks the selected item. selectItem changes isSelected and calls
            // notifyItemChanged, so this line runs again for both the old and the new row.
            itemView.setBackgroundResource(if (data.isSelected) R.drawable.shape_user_privilege_item_enable else R.drawable.shape_user_privilege_item_disable)
            if (data.isSelected) {
                selectedId = data.id
                // -1 means the saved selection is not yet known. The first selected item bound
                // after data loads, before any user pick, becomes the saved baseline, and the Save
                // button is compared against it. Binding a selected row also updates selectedId
                // and the preview.
                if (lastSelectedId == -1 && !hasUserPick) {
                    lastSelectedId = selectedId
                }
                // Binding a selected row also redraws the head-frame preview, so the preview
                // follows whichever item the server or the user marked as selected.
                updateHeadFramePreview(data)
            }
            // For items that never expire, only the no-limit label is shown.
            if (data.expireTime == -1L) {
                expireTimeView.visibility = View.GONE
                expireEndView.visibility = View.GONE
                noLimitTimeView.visibility = View.VISIBLE
            } else {
                // The expired case: the expiry time is at or before now, so the red expired label
                // shows and no countdown starts.
                if (data.expireTime != -1L && (data.expireTime * 1000) <= System.currentTimeMillis()) {
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.text = "已经到期"
                    expireTimeView.visibility = View.VISIBLE
                    expireEndView.visibility = View.GONE
                    noLimitTimeView.visibility = View.GONE
                } else if (data.expireTime * 1000 > System.currentTimeMillis() && ((data.expireTime * 1000) - 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    // This is the last-24-hours case, where expiry is still ahead but less than
                    // 86,400,000 ms away. For example, now = 999,000,000 ms and expireTime =
                    // 1,000,000 s gives 1,000,000 ms left, so the red countdown is shown.
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "后到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.visibility = View.VISIBLE
                    // The timer runs until one second past expiry, ticking every 500 ms. With the
                    // numbers above, (1,000,000 + 1) × 1000 − 999,000,000 gives 1,001,000 ms. The
                    // extra second means that when onFinish reloads the list, the rebind falls
                    // into the expired branch instead of another countdown.
                    timer = object : CountDownTimer(
                        (data.expireTime + 1) * 1000 - System.currentTimeMillis(),
                        500
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            expireTimeView.text = millisUntilFinished.formatDuration()
                        }

                        // The reload resubmits the whole list, so every row, including this one,
                        // is bound again with fresh data.
                        override fun onFinish() {
                            // 商品到期后重刷页面数据
                            refreshPrivilegeData(privilegeType)
                        }
                    }
                    expireTimeView.visibility = View.VISIBLE
                    timer?.start()
                } else {
                    // More than 24 hours remain, so the row shows a static expiry date built from
                    // formatDate on the expiry in milliseconds.
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.text = (data.expireTime * 1000).formatDate()
                    expireTimeView.visibility = View.VISIBLE
                }
            }
            // needShowDot is checked on every bind. After ItemNewDotHandler clears the bean's new
            // flag and calls notifyItemChanged, the dot disappears on the rebind.
            dotView.visibility = if (data.needShowDot()) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Same flow as bindHeadFrame, but the vehicle bean marks selection with the integer 1, and
         * the preview is the SVGA animation, not a frame.
         */
        fun bindCar(data: ApiVehicleUserBean) {
            image.setImageURI(data.tabIcon)
            nameView.text = data.name
            expireTimeView.setTextColor(Color.parseColor("#666666"))
            timer?.cancel()
            itemView.setBackgroundResource(if (data.isSelected == 1) R.drawable.shape_user_privilege_item_enable else R.drawable.shape_user_privilege_item_disable)
            if (data.isSelected == 1) {
                selectedId = data.id
                if (lastSelectedId == -1 && !hasUserPick) {
                    lastSelectedId = selectedId
                }
                // Starts loading and playing the selected vehicle's animation. This runs on every
                // bind of the selected row, including rebinds after selection changes.
                setAnimatePreview(data.id, data.animation)
            }
            if (data.expireTime == -1L) {
                expireTimeView.visibility = View.GONE
                expireEndView.visibility = View.GONE
                noLimitTimeView.visibility = View.VISIBLE
            } else {
                if (data.expireTime != -1L && (data.expireTime * 1000) <= System.currentTimeMillis()) {
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.text = "已经到期"
                    expireTimeView.visibility = View.VISIBLE
                    expireEndView.visibility = View.GONE
                    noLimitTimeView.visibility = View.GONE
                } else if (data.expireTime * 1000 > System.currentTimeMillis() && ((data.expireTime * 1000) - 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "后到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    // The countdown uses the same one-second margin and 500 ms tick as the
                    // head-frame branch, and reloads the list when it finishes.
                    timer = object : CountDownTimer(
                        (data.expireTime + 1) * 1000 - System.currentTimeMillis(),
                        500
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            expireTimeView.text = millisUntilFinished.formatDuration()
                        }

                        override fun onFinish() {
                            // 商品到期后重刷页面数据
                            refreshPrivilegeData(privilegeType)
                        }
                    }
                    expireTimeView.visibility = View.VISIBLE
                    timer?.start()
                } else {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.text = (data.expireTime * 1000).formatDate()
                    expireTimeView.visibility = View.VISIBLE
                }
            }
            dotView.visibility = if (data.needShowDot()) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Same flow as bindCar for entry effects. The image size and scale type are reset on every
         * bind because the same holder may next show an item with a different layout.
         */
        fun bindEnterEffects(data: ApiJoinEffectsUserBean) {
            // An item whose id is non-zero gets a wide 104 × 17 dp strip, fitted and padded 3dp on
            // each side. An item with id 0 gets a 62dp square, centred without scaling.
            if (data.id != 0) {
                (image.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                image.layoutParams.width = 104.dp
                image.layoutParams.height = 17.dp
                image.setPadding(3.dp,0,3.dp,0)
                image.requestLayout()
            } else {
                (image.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
                image.layoutParams.width = 62.dp
                image.layoutParams.height = 62.dp
                image.setPadding(0,0,0,0)
                image.requestLayout()
            }
            image.setImageURI(data.image)
            nameView.text = data.name
            expireTimeView.setTextColor(Color.parseColor("#666666"))
            timer?.cancel()
            itemView.setBackgroundResource(if (data.isSelected == 1) R.drawable.shape_user_privilege_item_enable else R.drawable.shape_user_privilege_item_disable)
            // For a selected entry effect, setAnimatePreview with a non-zero id builds the user's
            // avatar and name into the SVGA preview. With id 0 it returns without parsing.
            if (data.isSelected == 1) {
                selectedId = data.id
                if (lastSelectedId == -1 && !hasUserPick) {
                    lastSelectedId = selectedId
                }
                setAnimatePreview(data.id, data.animation)
            }
            if (data.expireTime == -1L) {
                expireTimeView.visibility = View.GONE
                expireEndView.visibility = View.GONE
                noLimitTimeView.visibility = View.VISIBLE
            } else {
                if (data.expireTime != -1L && (data.expireTime * 1000) <= System.currentTimeMillis()) {
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.text = "已经到期"
                    expireTimeView.visibility = View.VISIBLE
                    expireEndView.visibility = View.GONE
                    noLimitTimeView.visibility = View.GONE
                } else if (data.expireTime * 1000 > System.currentTimeMillis() && ((data.expireTime * 1000) - 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "后到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    timer = object : CountDownTimer(
                        (data.expireTime + 1) * 1000 - System.currentTimeMillis(),
                        500
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            expireTimeView.text = millisUntilFinished.formatDuration()
                        }

                        override fun onFinish() {
                            // 商品到期后重刷页面数据
                            refreshPrivilegeData(privilegeType)
                        }
                    }
                    expireTimeView.visibility = View.VISIBLE
                    timer?.start()
                } else {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.text = (data.expireTime * 1000).formatDate()
                    expireTimeView.visibility = View.VISIBLE
                }
            }
            dotView.visibility = if (data.needShowDot()) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Medals follow the same expiry logic as the other kinds but use a Boolean selected flag
         * and a dedicated countdown class.
         */
        fun bindMedal(bean: ApiUserMedalBean) {
            // An item with a non-zero id shows as a 75 × 20 dp badge, centre-cropped and loaded by
            // loadImageFitHeight. An item with id 0 shows as a 62dp square, centre-inside, through
            // setImageURI.
            if (bean.id != 0) {
                (image.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                image.layoutParams.width = 75.dp
                image.layoutParams.height = 20.dp
                image.setPadding(0,0,0,0)
                image.requestLayout()
                image.loadImageFitHeight(bean.url)
            } else {
                (image.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                image.layoutParams.width = 62.dp
                image.layoutParams.height = 62.dp
                image.setPadding(0,0,0,0)
                image.requestLayout()
                image.setImageURI(bean.url)
            }
            nameView.text = bean.name
            expireTimeView.setTextColor(Color.parseColor("#666666"))
            timer?.cancel()
            itemView.setBackgroundResource(if (bean.isSelected) R.drawable.shape_user_privilege_item_enable else R.drawable.shape_user_privilege_item_disable)
            if (bean.isSelected) {
                selectedId = bean.id
                if (lastSelectedId == -1 && !hasUserPick) {
                    lastSelectedId = selectedId
                }
                // Only the medal image of the preview card changes. The avatar, name and signature
                // stay as bindPreview set them.
                setMedalPreviewImage(bean.url)
            }
            if (bean.expireTime == -1L) {
                expireTimeView.visibility = View.GONE
                expireEndView.visibility = View.GONE
                noLimitTimeView.visibility = View.VISIBLE
            } else {
                if (bean.expireTime != -1L && (bean.expireTime * 1000) <= System.currentTimeMillis()) {
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.text = "已经到期"
                    expireTimeView.visibility = View.VISIBLE
                    expireEndView.visibility = View.GONE
                    noLimitTimeView.visibility = View.GONE
                } else if (bean.expireTime * 1000 > System.currentTimeMillis() && ((bean.expireTime * 1000) - 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "后到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.setTextColor(Color.parseColor("#F35548"))
                    expireTimeView.visibility = View.VISIBLE
                    // The duration is computed exactly as in the other countdowns: one second past
                    // expiry, minus now, ticking every 500 ms.
                    timer = MedalCountdownTimer(bean, (bean.expireTime + 1) * 1000 - System.currentTimeMillis(), 500)
                    timer?.start()
                } else {
                    noLimitTimeView.visibility = View.GONE
                    expireEndView.text = "到期"
                    expireEndView.visibility = View.VISIBLE
                    expireTimeView.text = (bean.expireTime * 1000).formatDate()
                    expireTimeView.visibility = View.VISIBLE
                }
            }
            dotView.visibility = if (bean.needShowDot()) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Behaves like the anonymous countdowns above. It writes the remaining time into this
         * holder's expireTimeView and reloads the privilege list when done. The bean it holds is
         * not read by either callback.
         */
        private inner class MedalCountdownTimer(
            private val bean: ApiUserMedalBean,
            duration: Long,
            interval: Long
        ) :
            CountDownTimer(duration, interval) {
            override fun onTick(millisUntilFinished: Long) {
                expireTimeView.text = millisUntilFinished.formatDuration()
            }

            override fun onFinish() {
                refreshPrivilegeData(privilegeType)
            }
        }
    }

    /**
     * Created when the fragment is constructed. The selection listener runs only for user clicks,
     * since selectItem invokes it only with notify = true, and it calls requireView, so it must
     * only fire while the view exists.
     */
    private var itemAdapter = PrivilegeItemAdapter<Any>().apply {
        setSelectionListener {
            val btnSave = requireView().findViewById<Button>(R.id.btnSave)
            // Save is shown only when the pick differs from the saved baseline. With
            // lastSelectedId = 5, picking 7 shows Save, and picking 5 again hides it.
            btnSave.visibility = if (lastSelectedId != it) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            selectedId = it
            // Once the user has picked, later binds of a selected row no longer overwrite the
            // baseline lastSelectedId, even after a reload.
            hasUserPick = true
        }
    }

    /**
     * Must run after the view exists, since it looks up the grid and the Save button through
     * requireView.
     */
    fun setupItemList() {
        requireView().findViewById<RecyclerView>(R.id.rvPrivilegeItem).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(GridSpacingItemDecoration(3, 8, 8))
            adapter = itemAdapter
        }
        requireView().findViewById<Button>(R.id.btnSave).apply {
            installAccessibilityClick()
            // The listener is the package-level SaveClickListener, constructed with this fragment.
            // It reaches the fragment's private selection state through the companion accessors at
            // the end of the class.
            setOnClickListener(com.galleza.soulmatch.SaveClickListener(this@UserPrivilegePageFragment))
        }
    }

    /**
     * The id of the item currently selected in the grid, whether set by the server's data during
     * bind or by a user click. It stays -1 until one of those happens.
     */
    private var selectedId = -1

    /**
     * The baseline id that counts as saved. The Save button is shown only while selectedId differs
     * from it.
     */
    private var lastSelectedId = -1

    /**
     * Becomes true on the first user click and is never reset in this class. From then on, binds
     * stop updating lastSelectedId.
     */
    private var hasUserPick = false

    private inner class SaveClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            lastSelectedId = selectedId
            val button = v as Button
            button.visibility = View.INVISIBLE
        }
    }

    /**
     * T is erased at runtime, so onBindViewHolder dispatches on each item's actual class. The
     * fragment uses PrivilegeItemAdapter<Any> so any of the four bean types can be submitted.
     */
    inner class PrivilegeItemAdapter<T> :
        RecyclerView.Adapter<PrivilegeItemViewHolder>() {
        private val items = ArrayList<T>()
        private var selectionListener: ((Int) -> Unit)? = null

        /**
         * Returns the adapter's own list, not a copy, so changes made through it skip the
         * adapter's notify calls.
         */
        fun getItems(): ArrayList<T> {
            return items
        }

        /**
         * Replaces the whole list and redraws every row. Each rebind re-derives selection, timers
         * and dots from the beans.
         */
        fun submitItems(list: List<T>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun setSelectionListener(listener: ((Int) -> Unit)) {
            selectionListener = listener
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PrivilegeItemViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_privilege_content, parent, false)
            return PrivilegeItemViewHolder(view)
        }

        /**
         * Click listeners capture the position and item at bind time. After submitItems redraws
         * all rows, they are re-created with current values. Items of any other class get neither
         * a bind nor a listener.
         */
        override fun onBindViewHolder(holder: PrivilegeItemViewHolder, position: Int) {
            val item = items[position]
            when (item) {
                is ApiUserHeadFrameBean ->  {
                    holder.bindHeadFrame(item)
                    holder.itemView.installAccessibilityClick()
                    // All four listener classes call selectItem(position, item) with the default
                    // notify = true, so a click behaves the same whichever class handles it.
                    holder.itemView.setOnClickListener(HeadFrameClickListener(position, item))
                }
                is ApiVehicleUserBean   ->  {
                    holder.bindCar(item)
                    holder.itemView.installAccessibilityClick()
                    holder.itemView.setOnClickListener(ClickUpdateListener(position, item))
                }
                is ApiJoinEffectsUserBean ->  {
                    holder.bindEnterEffects(item)
                    holder.itemView.installAccessibilityClick()
                    holder.itemView.setOnClickListener(PrivilegeItemClickListener(position, item))
                }
                is ApiUserMedalBean     ->  {
                    holder.bindMedal(item)
                    holder.itemView.installAccessibilityClick()
                    holder.itemView.setOnClickListener(
                        DebouncedClickListener(
                            position,
                            item
                        )
                    )
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Selects every matching head-frame, vehicle or entry-effect item without invoking the
         * listener or reporting a new-dot. Medal beans are not matched here. Ids are compared
         * within the item's own type.
         */
        fun selectItemById(id: Int) {
            items.forEachIndexed { index, item ->
                if (item is ApiUserHeadFrameBean) {
                    if (item.id == id) selectItem(index, item, false)
                } else if (item is ApiVehicleUserBean) {
                    if (item.id == id) selectItem(index, item, false)
                } else if (item is ApiJoinEffectsUserBean) {
                    if (item.id == id) selectItem(index, item, false)
                }
            }
        }

        private inner class HeadFrameClickListener(
            private val position: Int,
            private val item: T
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                selectItem(position, item)
            }
        }

        private inner class ClickUpdateListener(
            private val position: Int,
            private val item: T
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                selectItem(position, item)
            }
        }

        private inner class PrivilegeItemClickListener(
            private val position: Int,
            private val item: T
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                selectItem(position, item)
            }
        }

        private inner class DebouncedClickListener(
            private val position: Int,
            private val item: T
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                selectItem(position, item)
            }
        }

        /**
         * Selecting an already-selected item does nothing. Otherwise the previous selection is
         * cleared, this item is marked, both rows are rebound and the preview updates. With notify
         * = true, the fragment listener also runs, and if the item shows a new-dot the click is
         * reported to the server.
         */
        internal fun selectItem(position: Int, item: T, notify: Boolean = true) {
            when (item) {
                is ApiUserHeadFrameBean -> {
                    if (!item.isSelected) {
                        // clearSelection runs before the new flag is set. Otherwise clearSelection
                        // would find this item first and unselect it again.
                        clearSelection()
                        item.isSelected = true
                        notifyItemChanged(position)
                        updateHeadFramePreview(item)
                        if (notify) {
                            // For head frames, the local new flag is cleared right after the
                            // listener runs, before the report is sent. For the other three kinds
                            // it is cleared only when the report succeeds, in ItemNewDotHandler.
                            selectionListener?.invoke(item.id)
                            // 清除新品标记
                            if (item.needShowDot()) {
                                item.new = 0
                                reportSelection(item, item.id, UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.value, position)
                            }
                        }
                    }
                }
                is ApiVehicleUserBean   -> {
                    if (item.isSelected == 0) {
                        clearSelection()
                        item.isSelected = 1
                        notifyItemChanged(position)
                        setAnimatePreview(item.id, item.animation)
                        if (notify) {
                            selectionListener?.invoke(item.id)
                            // The type sent to the server is PrivilegeType.value, not the ordinal
                            // this fragment stores.
                            if (item.needShowDot()) {
                                reportSelection(item, item.id, UserPrivilegeActivity.PrivilegeType.CAR.value, position)
                            }
                        }
                    }
                }
                is ApiJoinEffectsUserBean -> {
                    if (item.isSelected == 0) {
                        clearSelection()
                        item.isSelected = 1
                        notifyItemChanged(position)
                        setAnimatePreview(item.id, item.animation)
                        if (notify) {
                            selectionListener?.invoke(item.id)
                            if (item.needShowDot()) {
                                reportSelection(item, item.id, UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.value, position)
                            }
                        }
                    }
                }
                is ApiUserMedalBean     -> {
                    if (!item.isSelected) {
                        clearSelection()
                        item.isSelected = true
                        notifyItemChanged(position)
                        setMedalPreviewImage(item.url)
                        if (notify) {
                            selectionListener?.invoke(item.id)
                            if (item.needShowDot()) {
                                reportSelection(item, item.id, UserPrivilegeActivity.PrivilegeType.MEDAL.value, position)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Unselects the first selected item it finds and stops there. The list is expected to hold
         * at most one selected item, which selectItem keeps by always clearing before it selects.
         */
        private fun clearSelection() {
            items.forEachIndexed { index, item ->
                if (item is ApiUserHeadFrameBean) {
                    if (item.isSelected) {
                        item.isSelected = false
                        notifyItemChanged(index)
                        // This return exits clearSelection itself, not just the current lambda, so
                        // later items are never checked.
                        return
                    }
                } else if (item is ApiVehicleUserBean) {
                    if (item.isSelected == 1) {
                        item.isSelected = 0
                        notifyItemChanged(index)
                        return
                    }
                } else if (item is ApiJoinEffectsUserBean) {
                    if (item.isSelected == 1) {
                        item.isSelected = 0
                        notifyItemChanged(index)
                        return
                    }
                } else if (item is ApiUserMedalBean) {
                    if (item.isSelected) {
                        item.isSelected = false
                        notifyItemChanged(index)
                        return
                    }
                }
            }
        }

        private fun reportSelection(item: T, id: Int, type: Int, position: Int) {
            // Calls clickNewPrivilege with the item id and type value. Only a success callback is
            // passed here, and on success ItemNewDotHandler updates the notices and redraws the
            // row.
            launchService(PrivilegeService::class.java, { clickNewPrivilege(PrivilegeNewClickParam(id, type)) }, onSuccess = ItemNewDotHandler(item, position))
        }

        /**
         * Matches are collected first and removed in one removeAll call afterwards, so the list is
         * never changed while the for loop is iterating it. All entries equal to a match are
         * removed.
         */
        private fun removeMatching(list: ArrayList<PrivilegeNoticeBean>, predicate: (PrivilegeNoticeBean) -> Boolean) {
            val toRemove = ArrayList<PrivilegeNoticeBean>()
            for (index in list) {
                if (predicate(index)) {
                    toRemove.add(index)
                }
            }
            list.removeAll(toRemove)
        }

        /**
         * The success handler for a new-dot report. It holds the clicked item and its row position
         * from when the click happened.
         */
        private inner class ItemNewDotHandler(
            private val item: T,
            private val position: Int
        ) : (ApiResult<*>) -> Unit {
            /**
             * Drops this item's own notice first. It then clears the item's dot and, once the list
             * has no dots left, the whole type's notice. Finally it rebinds the row so the dot
             * disappears.
             */
            override fun invoke(result: ApiResult<*>) {
                clearNoticeByType(privilegeType)
                clearNewDot()
                notifyItemChanged(position)
            }

            // Once no item of this kind shows a new-dot any more, the matching tab notice is cleared too.
            private fun clearNewDot() {
                val data = item
                // Only these four bean types clear a dot; any other data only gets the row refresh.
                if (data is ApiUserHeadFrameBean) {
                    data.new = 0
                    // new is cleared first so the clicked item no longer counts here. Every item is cast
                    // to the clicked item's type, so a mixed list throws.
                    if (items.none { (it as ApiUserHeadFrameBean).needShowDot() }) {
                        removeMatching(UserPrivilegeActivity.notices()) {
                            it.type == UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.value
                        }
                        (activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME)
                    }
                } else if (data is ApiVehicleUserBean) {
                    data.new = 0
                    if (items.none { (it as ApiVehicleUserBean).needShowDot() }) {
                        removeMatching(UserPrivilegeActivity.notices()) {
                            it.type == UserPrivilegeActivity.PrivilegeType.CAR.value
                        }
                        (activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.CAR)
                    }
                } else if (data is ApiJoinEffectsUserBean) {
                    data.new = 0
                    if (items.none { (it as ApiJoinEffectsUserBean).needShowDot() }) {
                        removeMatching(UserPrivilegeActivity.notices()) {
                            it.type == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.value
                        }
                        (activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS)
                    }
                } else if (data is ApiUserMedalBean) {
                    data.new = 0
                    if (items.none { (it as ApiUserMedalBean).needShowDot() }) {
                        removeMatching(UserPrivilegeActivity.notices()) {
                            it.type == UserPrivilegeActivity.PrivilegeType.MEDAL.value
                        }
                        (activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.MEDAL)
                    }
                }
            }

            /**
             * Removes only the notices whose type matches this page and whose itemId equals the
             * clicked item's id. The item is cast to the bean class of the fragment's
             * privilegeType, so the item must be of the page's kind.
             */
            private fun clearNoticeByType(type: Int) {
                if (type == UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal) {
                    removeMatching(UserPrivilegeActivity.notices()) {
                        it.type == UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.value && it.itemId == (item as ApiUserHeadFrameBean).id
                    }
                } else if (type == UserPrivilegeActivity.PrivilegeType.CAR.ordinal) {
                    removeMatching(UserPrivilegeActivity.notices()) {
                        it.type == UserPrivilegeActivity.PrivilegeType.CAR.value && it.itemId == (item as ApiVehicleUserBean).id
                    }
                } else if (type == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal) {
                    removeMatching(UserPrivilegeActivity.notices()) {
                        it.type == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.value && it.itemId == (item as ApiJoinEffectsUserBean).id
                    }
                } else if (type == UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal) {
                    removeMatching(UserPrivilegeActivity.notices()) {
                        it.type == UserPrivilegeActivity.PrivilegeType.MEDAL.value && it.itemId == (item as ApiUserMedalBean).id
                    }
                }
            }
        }
    }

    /**
     * A null dynamic or static frame URL is passed on as an empty string.
     */
    private fun updateHeadFramePreview(bean: ApiUserHeadFrameBean) {
        requireView().findViewById<FramedAvatarViewOpt>(R.id.headFramePreview)
            .setFrame(bean.dynamicUrl ?: "", bean.url ?: "")
    }

    /**
     * Loads the medal image into the preview card with the same fit-height loader the grid uses.
     */
    private fun setMedalPreviewImage(url: String) {
        requireView().findViewById<SimpleDraweeView>(R.id.medalPreviewMedal)
            .loadImageFitHeight(url)
    }

    // 优先解析本地缓存的 SVGA 文件，没有缓存时从网络地址解析
    private fun setAnimatePreview(resId: Int,resUrl: String) {
        // Set before the id check, so it also applies when no animation is loaded.
        requireView().findViewById<IKSVGAImageView>(R.id.animatePreview).setClearsAfterStop(true)
        // An id of 0 returns right away. The entry-effect and medal bind methods give items with
        // this id a different layout as well.
        if (resId == 0) {
            return
        }
        // Parsing runs on the IO dispatcher of GlobalScope. It is not tied to this fragment's
        // lifecycle, and the callbacks skip their work if the view is gone by
        // then.
        GlobalScope.launch(Dispatchers.IO) {
            // shareParser is Kotlin-nullable here, and every call goes through ?., so a null
            // parser silently skips loading.
            val parser = SVGAParser.shareParser()
            val loadAvatarFile: File?
            when (privilegeType) {
                UserPrivilegeActivity.PrivilegeType.CAR.ordinal -> {
                    loadAvatarFile = PrivilegeResourceManager.loadVehicleFile(resId)
                }
                UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal -> {
                    loadAvatarFile = PrivilegeResourceManager.loadJoinEffectFile(resId)
                }
                else -> {
                    loadAvatarFile = null
                }
            }
            if (loadAvatarFile != null) {
                // The stream comes from the cached file, and the file name is passed as the cache
                // key.
                parser?.decodeFromInputStream(
                    loadAvatarFile.inputStream(),
                    loadAvatarFile.name, object : SVGAParser.ParseCompletion {
                        override fun onError() {}
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // view is checked at callback time, so nothing is drawn if the
                            // fragment's view has been destroyed while parsing.
                            val preview = view?.findViewById<IKSVGAImageView>(R.id.animatePreview) ?: return
                            if (privilegeType == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal) {
                                val user = App.repository.loadUserModel()
                                if (user != null) {
                                    // Entry effects are wrapped so the animation shows the user's
                                    // avatar and a line of text. The text is the nickname passed
                                    // through ellipsizeWith(8), followed by a fixed suffix. With
                                    // no stored user, nothing is set, but startAnimation below
                                    // still runs.
                                    val textDrawable = buildTextOperator(
                                        videoItem,
                                        user.portrait,
                                        "${user.nick.ellipsizeWith(8)}进入免费群聊"
                                    )
                                    preview.setImageDrawable(textDrawable)
                                }
                            } else {
                                // Vehicles play the parsed animation unchanged.
                                preview.setVideoItem(videoItem)
                            }
                            preview
                                .startAnimation()
                        }
                    }, true)
            } else {
                // toHttpUrlOrNull() returns null when resUrl is not a well-formed
                // http or https URL, and nothing is loaded then.
                val animationUrl = resUrl.toHttpUrlOrNull()?.toUrl() ?: return@launch
                // Used when no local file exists. The completion handling is the same as for the
                // file path.
                parser?.decodeFromURL(
                    animationUrl,
                    object : SVGAParser.ParseCompletion {
                        override fun onError() {}
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val preview = view?.findViewById<IKSVGAImageView>(R.id.animatePreview) ?: return
                            if (privilegeType == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal) {
                                val user = App.repository.loadUserModel()
                                if (user != null) {
                                    val textDrawable = buildTextOperator(
                                        videoItem,
                                        user.portrait,
                                        "${user.nick.ellipsizeWith(8)}进入免费群聊"
                                    )
                                    preview.setImageDrawable(textDrawable)
                                }
                            } else {
                                preview.setVideoItem(videoItem)

                            }
                            preview
                                .startAnimation()
                        }
                    })
            }
        }
    }

    /**
     * Builds two images for the SVGA entity. The avatar, when its URL is usable, is stored under
     * the key "avatar", and the rendered text line is stored under "content". Both are handed to
     * SVGAVideoEntityOperator with the parsed entity.
     */
    private fun buildTextOperator(
        at: SVGAVideoEntity,
        url: String?,
        content: String
    ): SVGAVideoEntityOperator {
        val pid = PendingImageDrawable()
        // The avatar bitmap is requested only for a non-blank URL that starts with "http", which
        // also covers https. Otherwise no avatar is loaded.
        if (url != null && url.isNotBlank() && url.startsWith("http")) {
            pid.loadBitmap(url, "avatar")
        }
        // A white, anti-aliased fill paint, left-aligned, with a text size of 24dp converted to
        // pixels.
        val paint = TextPaint()
        // text size in pixels
        paint.textSize = 24.dp.toFloat()
        // text color
        paint.color = resources.getColor(R.color.inke_color_white)
        paint.style = Paint.Style.FILL
        paint.flags = Paint.ANTI_ALIAS_FLAG
        // text align
        paint.textAlign = Paint.Align.LEFT

        // The text bitmap is 300 px wider than the screen and 48dp tall, in ARGB_8888 so the area
        // around the text stays transparent.
        val staticLayout = Bitmap.createBitmap(
            screenWidth(requireContext()) + 300,
            48.dp, Bitmap.Config.ARGB_8888
        )
        val textCanvas = Canvas(staticLayout)

        // The baseline is (35dp − top) / 2, where fontMetrics.top is negative. With 35.dp = 105 px
        // and top = −70 px, the baseline lands at 87.5 px, inside the 144 px bitmap that 48.dp
        // gives at the same density.
        textCanvas.drawText(
            content, 0F,
            (35.dp - paint.fontMetrics.top) / 2F, paint
        )
        pid.cacheBitmap(staticLayout, "content")
        return SVGAVideoEntityOperator(
            at,
            pid
        )
    }

    /**
     * Store-tab state, set only on medal pages in onViewCreated, so it stays null or false for the
     * other types.
     */
    private var storeLayout: FrameLayout? = null
    private var storeEmptyView: SoulMatchListEmptyView? = null
    internal var storeErrorView: ErrorView? = null
    private var storeAdapter: ProductAdapter<Any>? = null
    private var storeTabSelected = false

    /**
     * Picks the request by the page ordinal. On success it hides the error view. A non-empty list
     * is shown, and an empty list clears the grid and shows the empty view. A network error shows
     * the error view and keeps the current rows.
     */
    private fun refreshPrivilegeData(type: Int) {
        if (type == UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal) {
            // 请求用户头像框
            launchService(PrivilegeService::class.java, { getHeadFrameList() }, onSuccess = { result ->
                errorView?.visibility = View.INVISIBLE
                result.data?.list?.let { frames ->
                    if (frames.isNotEmpty()) {
                        hideEmptyView()
                        itemAdapter.submitItems(frames)
                    } else {
                        // The grid is emptied as well as hidden, so rows from an earlier reply do
                        // not stay clickable.
                        itemAdapter.submitItems(emptyList())
                        showEmptyView()
                    }
                }
            }, onNetError = { errorView?.visibility = View.VISIBLE })
        } else if (type == UserPrivilegeActivity.PrivilegeType.CAR.ordinal) {
            // 请求用户座驾
            launchService(PrivilegeService::class.java, { getVehicleUserList() }, onSuccess = {
                errorView?.visibility = View.INVISIBLE
                it.data?.list?.let { frames ->
                    if (frames.isNotEmpty()) {
                        hideEmptyView()
                        itemAdapter.submitItems(frames)
                    } else {
                        itemAdapter.submitItems(emptyList())
                        showEmptyView()
                    }
                }
            }, onNetError = { errorView?.visibility = View.VISIBLE })
        } else if (type == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal) {
            // 请求用户入场特效
            launchService(PrivilegeService::class.java, { getJoinEffectsUserList() }, onSuccess = {
                errorView?.visibility = View.INVISIBLE
                it.data?.list?.let { frames ->
                    if (frames.isNotEmpty()) {
                        hideEmptyView()
                        itemAdapter.submitItems(frames)
                    } else {
                        itemAdapter.submitItems(emptyList())
                        showEmptyView()
                    }
                }
            }, onNetError = { errorView?.visibility = View.VISIBLE })
        } else if (type == UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal) {
            // 请求用户徽章
            launchService(PrivilegeService::class.java, { getMedalList() }, onSuccess = {
                errorView?.visibility = View.INVISIBLE
                it.data?.list?.let { frames ->
                    if (frames.isNotEmpty()) {
                        hideEmptyView()
                        itemAdapter.submitItems(frames)
                    } else {
                        itemAdapter.submitItems(emptyList())
                        showEmptyView()
                    }
                } ?: run {
                    // Only the medal branch also treats a missing list as empty. The other three
                    // types leave the grid and empty view as they were when data or list is null.
                    showEmptyView()
                }
            }, onNetError = { errorView?.visibility = View.VISIBLE })
        }
    }

    /**
     * Loads the medal store goods into storeAdapter, using the same success, empty and error
     * handling as the owned list but with the store's own views. A null list also shows the store
     * empty view.
     */
    private fun refreshStoreData(type: Int) {
        if (type == UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal) {
            // 刷新商店徽章
            launchService(PrivilegeService::class.java, { getMedalGoodsList() }, onSuccess = {
                storeErrorView?.visibility = View.INVISIBLE
                it.data?.list?.let { list ->
                    if (list.isNotEmpty()) {
                        hideStoreEmptyView()
                        // setItems belongs to ProductAdapter, and the list type it takes is
                        // whatever getMedalGoodsList returns.
                        storeAdapter?.setItems(list)
                    } else {
                        storeAdapter?.setItems(emptyList())
                        showStoreEmptyView()
                    }
                } ?: showStoreEmptyView()
            }, onNetError = { storeErrorView?.visibility = View.VISIBLE })
        }
    }

    /**
     * Sets the empty-state title and subtitle for this page's type. Any other ordinal keeps
     * whatever the layout defines.
     */
    private fun setEmptyTexts() {
        emptyView?.let {
            when (privilegeType) {
                UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal    -> {
                    it.setTitle(getString(R.string.user_privilege_portrait_frame_empty_tips))
                    it.setSubTitle(getString(R.string.user_privilege_portrait_frame_empty_sub_tips))
                }
                UserPrivilegeActivity.PrivilegeType.CAR.ordinal               -> {
                    it.setTitle(getString(R.string.user_privilege_car_empty_tips))
                    it.setSubTitle(getString(R.string.user_privilege_car_empty_sub_tips))
                }
                UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal     -> {
                    it.setTitle(getString(R.string.user_privilege_enter_effects_empty_tips))
                    it.setSubTitle(getString(R.string.user_privilege_enter_effects_empty_sub_tips))
                }
                UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal             -> {
                    it.setTitle(getString(R.string.user_privilege_medal_empty_tips))
                    it.setSubTitle(getString(R.string.user_privilege_medal_empty_sub_tips))
                }
            }
        }
    }

    /**
     * VISIBLE and INVISIBLE are used instead of GONE, so the empty view keeps its layout space
     * either way.
     */
    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.INVISIBLE
    }

    private fun showStoreEmptyView() {
        storeEmptyView?.visibility = View.VISIBLE
    }

    private fun hideStoreEmptyView() {
        storeEmptyView?.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * @param subType 为 2 时徽章页默认选中商店 Tab
         */
        fun newInstance(privilegeType: UserPrivilegeActivity.PrivilegeType, subType: Int = 1): UserPrivilegePageFragment {
            // privilegeType is read back in onCreate. privilegeSubType is read only in
            // onViewCreated and only on medal pages.
            val args = Bundle()
            args.putInt("privilegeType", privilegeType.ordinal)
            args.putInt("privilegeSubType", subType)
            val fragment = UserPrivilegePageFragment()
            fragment.arguments = args
            return fragment
        }

        // The fragment's state as SaveClickListener reads and writes it.
        fun getPrivilegeType(fragment: UserPrivilegePageFragment) = fragment.privilegeType
        /**
         * These accessors read and write the same fields that the bind methods and the selection
         * listener share.
         */
        fun getSelectedId(fragment: UserPrivilegePageFragment) = fragment.selectedId
        fun setSelectedId(fragment: UserPrivilegePageFragment, id: Int) { fragment.selectedId = id }
        fun getLastSelectedId(fragment: UserPrivilegePageFragment) = fragment.lastSelectedId
        fun setLastSelectedId(fragment: UserPrivilegePageFragment, id: Int) { fragment.lastSelectedId = id }
        /**
         * Returns the live adapter, so outside code can reach its items and its internal
         * selectItem.
         */
        fun getItemAdapter(fragment: UserPrivilegePageFragment) = fragment.itemAdapter
    }
}
