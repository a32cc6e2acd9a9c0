/*
 * Applies a user aggregation response to the user info fragment, but only while the fragment still
 * has a view and the response carries data. Each optional section of the bean is handled on its
 * own. Family, gift count, gift and level flags and the voice signature are pushed to the view
 * model with postValue. Distance, guardian, vehicle cover and the voice signature view are set
 * directly on cached views. Many branches differ by the view model's isWatchOther flag. The click
 * listeners wired here receive this callback or the bean, and GuardianAvatarClickListener gives
 * the empty guardian avatar a click handler that does nothing.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.soulmatch.http.ApiUserAggregationBean
import com.galleza.soulmatch.http.GiftNumBean
import com.galleza.soulmatch.http.GuardianInfoBean
import com.galleza.soulmatch.http.UserShareBean
import com.galleza.soulmatch.http.UserSignatureBean
import com.galleza.soulmatch.http.VehicleBean
import com.galleza.soulmatch.view.VoiceSignatureView
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * The fragment is exposed so the listeners created with this callback can reach it.
 */
internal class UserAggregationCallback(
    val fragment: UserInfoFragment
) : Function1<ApiResponse<ApiUserAggregationBean>, Unit> {

    /**
     * A response that arrives after the fragment's view is gone, or one with null data, changes
     * nothing.
     */
    override fun invoke(id: ApiResponse<ApiUserAggregationBean>): Unit {
        MethodTracer.enter(10129)
        if (fragment.view != null) {
            val bean = id.data
            if (bean != null) {
                val family: FamilyDetailModel? = bean.family
                if (family != null) {
                    // The member count from the bean is copied onto the family model before
                    // posting, so observers receive it in the same object.
                    family.membersCount = bean.familyMemberCount
                    fragment.viewModel.family.postValue(family)
                    val fid = family.fid
                    // Only a positive fid requests the family level; for example, fid 0 skips the
                    // request.
                    val compare = fid.compareTo(0)
                    if (compare > 0) {
                        fragment.viewModel.reqFamilyLevel(family.fid)
                    }
                }
                val distance = bean.distance
                if (distance != null) {
                    val floatValue = distance.toFloat()
                    // A distance is shown only when it is nonzero and another user's page is open;
                    // zero, or the user's own page, hides the view.
                    if (0.0f != floatValue && fragment.viewModel.isWatchOther) {
                        val userProfileDistance =
                            fragment.findCachedViewById(R.id.userProfileDistance) as TextView?
                        if (userProfileDistance != null) {
                            // Only the text is set here and visibility is left as it was; Float
                            // formatting gives, for example, 2 becomes "·2.0km" and 3.5 becomes
                            // "·3.5km".
                            userProfileDistance.setText("·" + floatValue + "km")
                        }
                    } else {
                        val userProfileDistance =
                            fragment.findCachedViewById(R.id.userProfileDistance) as TextView?
                        if (userProfileDistance != null) {
                            userProfileDistance.setVisibility(View.GONE)
                        }
                    }
                } else {
                    // A missing distance hides the view the same way a zero distance does.
                    val userProfileDistance =
                        fragment.findCachedViewById(R.id.userProfileDistance) as TextView?
                    if (userProfileDistance != null) {
                        userProfileDistance.setVisibility(View.GONE)
                    }
                }
                val giftNumBean: GiftNumBean? = bean.giftNumBean
                if (giftNumBean != null) {
                    val giftNum = giftNumBean.giftNum
                    fragment.viewModel.giftNum.postValue(giftNum)
                }
                val guardian: GuardianInfoBean? = bean.guardian
                // showType 0 hides the guardian area, 1 shows the current guardian,
                // 2 shows the guard button and 3 shows the empty guardian state
                if (guardian != null) {
                    val showType = guardian.showType
                    val type = showType
                    // A null showType fails every check and reaches the empty innermost branch.
                    // Any value outside 0 to 3 does the same, so the guardian views are left
                    // untouched in those cases.
                    if (type == null || type as kotlin.Int != 0) {
                        if (type == null || type as kotlin.Int != 1) {
                            if (type == null || type as kotlin.Int != 2) {
                                if (type == null || type as kotlin.Int != 3) {
                                }
                                else {
                                    val userGuardianRemainTime =
                                        fragment.findCachedViewById(R.id.userGuardianRemainTime) as TextView
                                    // Fixed placeholder text takes the place of the remaining days
                                    // when there is no guardian.
                                    val string2 = "暂无守护"
                                    userGuardianRemainTime.setText(string2)
                                    val userGuardianAvatar =
                                        fragment.findCachedViewById(R.id.userGuardianAvatar) as SimpleDraweeView
                                    ViewClickHelpers.installAccessibilityClick(userGuardianAvatar)
                                    userGuardianAvatar.setOnClickListener(GuardianAvatarClickListener())
                                    val userGuardianArea =
                                        fragment.findCachedViewById(R.id.userGuardianArea) as FrameLayout
                                    // 0 is View.VISIBLE, and 8 below is View.GONE.
                                    val visibilityInt = 0
                                    userGuardianArea.setVisibility(visibilityInt)
                                }
                            }
                            else {
                                // Type 2 only shows the guard button and leaves the guardian
                                // area's visibility as it was.
                                val userGuardianBtn =
                                    fragment.findCachedViewById(R.id.userGuardianBtn) as ImageView
                                val visibilityInt = 0
                                userGuardianBtn.setVisibility(visibilityInt)
                                ViewClickHelpers.installAccessibilityClick(userGuardianBtn)
                                userGuardianBtn.setOnClickListener(ProfileClickListener(
                                    this))
                            }
                        }
                        else {
                            val userGuardianRemainTime =
                                fragment.findCachedViewById(R.id.userGuardianRemainTime) as TextView
                            // This reads bean.guardian again, which is the same non-null guardian
                            // checked above.
                            val string = bean.guardian.remainingDays
                            userGuardianRemainTime.setText(string)
                            val drawable = fragment.getResources()
                                .getDrawable(R.mipmap.ic_user_guard_time)
                            val size = 8
                            // setCompoundDrawables draws nothing without bounds, so the icon is
                            // given an 8 dp square first.
                            drawable.setBounds(0, 0, ViewHolderHelpers.dpToPx(size), ViewHolderHelpers.dpToPx(size))
                            userGuardianRemainTime.setCompoundDrawables(drawable, null, null, null)
                            val userGuardianAvatar =
                                fragment.findCachedViewById(R.id.userGuardianAvatar) as SimpleDraweeView
                            val portrait = bean.guardian.portrait
                            userGuardianAvatar.setImageURI(portrait)
                            val isWatchOther = fragment.viewModel.isWatchOther
                            // On another user's page the avatar opens ProfileClickListener; on the
                            // user's own page GuardianClickListener receives the bean.
                            if (isWatchOther) {
                                ViewClickHelpers.installAccessibilityClick(userGuardianAvatar)
                                userGuardianAvatar.setOnClickListener(ProfileClickListener(this))
                            }
                            else {
                                ViewClickHelpers.installAccessibilityClick(userGuardianAvatar)
                                userGuardianAvatar.setOnClickListener(GuardianClickListener(bean,
                                    this))
                            }
                            val userGuardianBtn =
                                fragment.findCachedViewById(R.id.userGuardianBtn) as ImageView
                            val visibilityInt = 8
                            // When a guardian exists, the guard button is hidden and the avatar
                            // area is shown instead.
                            userGuardianBtn.setVisibility(visibilityInt)
                            val userGuardianArea =
                                fragment.findCachedViewById(R.id.userGuardianArea) as FrameLayout
                            val areaVisibility = 0
                            userGuardianArea.setVisibility(areaVisibility)
                        }
                    }
                    else {
                        val userGuardianArea =
                            fragment.findCachedViewById(R.id.userGuardianArea) as FrameLayout
                        val visibilityInt = 8
                        // Type 0 hides the whole guardian area.
                        userGuardianArea.setVisibility(visibilityInt)
                    }
                }
                val isWatchOther = fragment.viewModel.isWatchOther
                // Share, gift info and level info are applied only on another user's page; on the
                // user's own page these live data values are not posted here.
                if (isWatchOther) {
                    val share: UserShareBean? = bean.share
                    if (share != null) {
                        // When no block/report object is returned, the share bean is dropped.
                        val bReport: PBlockReport? = UserInfoFragment.getPBlockReport(this.fragment)
                        if (bReport != null) {
                            bReport.setShareBean(share)
                        }
                    }
                    val canShowGiftInfo = bean.canShowGiftInfo()
                    fragment.viewModel.showGiftInfo.postValue(canShowGiftInfo)
                    val canShowLevelInfo = bean.canShowLevelInfo()
                    fragment.viewModel.showLevelInfo.postValue(canShowLevelInfo)
                }
                val vehicle: VehicleBean? = bean.vehicle
                if (vehicle != null) {
                    val cover = vehicle.cover
                    val isNullOrBlank = cover.isNullOrBlank()
                    // A null or blank cover leaves the cover view's visibility unchanged rather
                    // than hiding it.
                    if (!isNullOrBlank) {
                        val userInfoVehicleCover =
                                fragment.findCachedViewById(R.id.userInfoVehicleCover) as SafetySimpleDraweeView
                        val visibility = 0
                        userInfoVehicleCover.setVisibility(visibility)
                        val cover = vehicle.cover
                        userInfoVehicleCover.setImageURI(cover)
                    }
                }
                val signature: UserSignatureBean? = bean.signature
                if (signature != null) {
                    // The signature is both posted to the view model and set on the view directly.
                    fragment.viewModel.voiceSignature.postValue(signature)
                    val userProfileVoiceSignature =
                            fragment.findCachedViewById(R.id.userProfileVoiceSignature) as VoiceSignatureView?
                    if (userProfileVoiceSignature != null) {
                        userProfileVoiceSignature.setSignature(signature)
                    }
                }
                 else {
                    val userProfileVoiceSignature =
                            fragment.findCachedViewById(R.id.userProfileVoiceSignature) as VoiceSignatureView?
                    if (userProfileVoiceSignature != null) {
                        val isWatchOther = fragment.viewModel.isWatchOther
                        // With no signature, the view stays visible on the user's own page and is
                        // hidden on another user's page.
                        val visibility = if (isWatchOther != true) { 0 } else { 8 }
                        userProfileVoiceSignature.setVisibility(visibility)
                    }
                }
            }
        }
        // This exit is reached on every path, including a missing view or missing data.
        MethodTracer.exit(10129)
        return
    }
}

/** The empty guardian slot's avatar: there is no guardian to open, so the click ends here. */
internal class GuardianAvatarClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
