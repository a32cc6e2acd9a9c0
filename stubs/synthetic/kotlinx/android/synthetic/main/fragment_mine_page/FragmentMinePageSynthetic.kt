// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_mine_page
// (R.layout.fragment_mine_page): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_mine_page

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.opensource.iksvgaplayer.IKSVGAImageView

/**
 * Every getter here differs from the plugin in three ways. Reading one before onCreateView or
 * after onDestroyView throws IllegalStateException from requireView(), where the plugin returned
 * null. An id absent from the inflated layout throws NullPointerException through the !!, where
 * the plugin also returned null. Each read walks the view tree again, while the plugin kept found
 * views in a per-fragment cache until onDestroyView. Loops that read many of these properties
 * therefore pay for a full lookup on every access.
 */
val Fragment.ivVipCenter: IKSVGAImageView get() = requireView().findViewById<IKSVGAImageView>(R.id.ivVipCenter)!!
val Fragment.userMedal: SimpleDraweeView get() = requireView().findViewById<SimpleDraweeView>(R.id.userMedal)!!
val Fragment.userPageEarnings: View get() = requireView().findViewById<View>(R.id.userPageEarnings)!!
val Fragment.userPageFamily: ConstraintLayout get() = requireView().findViewById<ConstraintLayout>(R.id.userPageFamily)!!
val Fragment.userPageFeedback: View get() = requireView().findViewById<View>(R.id.userPageFeedback)!!
val Fragment.userPageFeedbackDivider: View get() = requireView().findViewById<View>(R.id.userPageFeedbackDivider)!!
val Fragment.userPageGuard: View get() = requireView().findViewById<View>(R.id.userPageGuard)!!
val Fragment.userPageInvite: View get() = requireView().findViewById<View>(R.id.userPageInvite)!!
val Fragment.userPageInviteDivider: View get() = requireView().findViewById<View>(R.id.userPageInviteDivider)!!
val Fragment.userPagePay: View get() = requireView().findViewById<View>(R.id.userPagePay)!!
val Fragment.userPagePrivilege: View get() = requireView().findViewById<View>(R.id.userPagePrivilege)!!
val Fragment.userPagePrivilegeDot: View get() = requireView().findViewById<View>(R.id.userPagePrivilegeDot)!!
val Fragment.userPagePrivilegeTip: TextView get() = requireView().findViewById<TextView>(R.id.userPagePrivilegeTip)!!
val Fragment.userPageProfile: View get() = requireView().findViewById<View>(R.id.userPageProfile)!!
val Fragment.userPageOrderRecord: View get() = requireView().findViewById<View>(R.id.userPageOrderRecord)!!
val Fragment.userPagePaymentProtocol: View get() = requireView().findViewById<View>(R.id.userPagePaymentProtocol)!!
val Fragment.userPageSetting: View get() = requireView().findViewById<View>(R.id.userPageSetting)!!
val Fragment.userPageTasks: View get() = requireView().findViewById<View>(R.id.userPageTasks)!!
val Fragment.userPageTasksDivider: View get() = requireView().findViewById<View>(R.id.userPageTasksDivider)!!
val Fragment.userPageTasksTip: View get() = requireView().findViewById<View>(R.id.userPageTasksTip)!!
val Fragment.userPageUpgradeDot: View get() = requireView().findViewById<View>(R.id.userPageUpgradeDot)!!
val Fragment.userPageVideoDateEvaluate: View get() = requireView().findViewById<View>(R.id.userPageVideoDateEvaluate)!!
val Fragment.userPageVideoDateEvaluateDivider: View get() = requireView().findViewById<View>(R.id.userPageVideoDateEvaluateDivider)!!
val Fragment.userPageVip: View get() = requireView().findViewById<View>(R.id.userPageVip)!!
val Fragment.userPageWatchMe: View get() = requireView().findViewById<View>(R.id.userPageWatchMe)!!
val Fragment.userPageWatchMeUnread: TextView get() = requireView().findViewById<TextView>(R.id.userPageWatchMeUnread)!!
val Fragment.userProfileAvatar: FramedAvatarViewOpt get() = requireView().findViewById<FramedAvatarViewOpt>(R.id.userProfileAvatar)!!
val Fragment.userProfileConstellation: TextView get() = requireView().findViewById<TextView>(R.id.userProfileConstellation)!!
val Fragment.userProfileFanLayout: View get() = requireView().findViewById<View>(R.id.userProfileFanLayout)!!
val Fragment.userProfileFanNum: TextView get() = requireView().findViewById<TextView>(R.id.userProfileFanNum)!!
val Fragment.userProfileFollowLayout: View get() = requireView().findViewById<View>(R.id.userProfileFollowLayout)!!
val Fragment.userProfileFollowNum: TextView get() = requireView().findViewById<TextView>(R.id.userProfileFollowNum)!!
val Fragment.userProfileFriendLayout: View get() = requireView().findViewById<View>(R.id.userProfileFriendLayout)!!
val Fragment.userProfileFriendNum: TextView get() = requireView().findViewById<TextView>(R.id.userProfileFriendNum)!!
val Fragment.userProfileGenderAge: TextView get() = requireView().findViewById<TextView>(R.id.userProfileGenderAge)!!
val Fragment.userProfileId: TextView get() = requireView().findViewById<TextView>(R.id.userProfileId)!!
val Fragment.userProfileLikeLayout: View get() = requireView().findViewById<View>(R.id.userProfileLikeLayout)!!
val Fragment.userProfileLikeNum: TextView get() = requireView().findViewById<TextView>(R.id.userProfileLikeNum)!!
val Fragment.userProfileLocation: TextView get() = requireView().findViewById<TextView>(R.id.userProfileLocation)!!
val Fragment.userProfileName: TextView get() = requireView().findViewById<TextView>(R.id.userProfileName)!!
val Fragment.userProfileVIPMedal: View get() = requireView().findViewById<View>(R.id.userProfileVIPMedal)!!
