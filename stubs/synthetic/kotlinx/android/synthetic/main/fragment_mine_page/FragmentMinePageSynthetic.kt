// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_mine_page
// (R.layout.fragment_mine_page): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_mine_page

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

val Fragment.ivVipCenter: IKSVGAImageView get() = requireView().findViewById(R.id.ivVipCenter)
val Fragment.userMedal: MedalView get() = requireView().findViewById(R.id.userMedal)
val Fragment.userPageEarnings: View get() = requireView().findViewById(R.id.userPageEarnings)
val Fragment.userPageFamily: ConstraintLayout get() = requireView().findViewById(R.id.userPageFamily)
val Fragment.userPageFeedback: View get() = requireView().findViewById(R.id.userPageFeedback)
val Fragment.userPageFeedbackDivider: View get() = requireView().findViewById(R.id.userPageFeedbackDivider)
val Fragment.userPageGuard: View get() = requireView().findViewById(R.id.userPageGuard)
val Fragment.userPageInvite: View get() = requireView().findViewById(R.id.userPageInvite)
val Fragment.userPageInviteDivider: View get() = requireView().findViewById(R.id.userPageInviteDivider)
val Fragment.userPagePay: View get() = requireView().findViewById(R.id.userPagePay)
val Fragment.userPagePrivilege: View get() = requireView().findViewById(R.id.userPagePrivilege)
val Fragment.userPagePrivilegeDot: View get() = requireView().findViewById(R.id.userPagePrivilegeDot)
val Fragment.userPagePrivilegeTip: TextView get() = requireView().findViewById(R.id.userPagePrivilegeTip)
val Fragment.userPageProfile: View get() = requireView().findViewById(R.id.userPageProfile)
val Fragment.userPageSetting: View get() = requireView().findViewById(R.id.userPageSetting)
val Fragment.userPageTasks: View get() = requireView().findViewById(R.id.userPageTasks)
val Fragment.userPageTasksDivider: View get() = requireView().findViewById(R.id.userPageTasksDivider)
val Fragment.userPageTasksTip: View get() = requireView().findViewById(R.id.userPageTasksTip)
val Fragment.userPageUpgradeDot: View get() = requireView().findViewById(R.id.userPageUpgradeDot)
val Fragment.userPageVideoDateEvaluate: View get() = requireView().findViewById(R.id.userPageVideoDateEvaluate)
val Fragment.userPageVideoDateEvaluateDivider: View get() = requireView().findViewById(R.id.userPageVideoDateEvaluateDivider)
val Fragment.userPageVip: View get() = requireView().findViewById(R.id.userPageVip)
val Fragment.userPageWatchMe: View get() = requireView().findViewById(R.id.userPageWatchMe)
val Fragment.userPageWatchMeUnread: TextView get() = requireView().findViewById(R.id.userPageWatchMeUnread)
val Fragment.userProfileAvatar: SafetySimpleDraweeView get() = requireView().findViewById(R.id.userProfileAvatar)
val Fragment.userProfileConstellation: TextView get() = requireView().findViewById(R.id.userProfileConstellation)
val Fragment.userProfileFanLayout: View get() = requireView().findViewById(R.id.userProfileFanLayout)
val Fragment.userProfileFanNum: TextView get() = requireView().findViewById(R.id.userProfileFanNum)
val Fragment.userProfileFollowLayout: View get() = requireView().findViewById(R.id.userProfileFollowLayout)
val Fragment.userProfileFollowNum: TextView get() = requireView().findViewById(R.id.userProfileFollowNum)
val Fragment.userProfileFriendLayout: View get() = requireView().findViewById(R.id.userProfileFriendLayout)
val Fragment.userProfileFriendNum: TextView get() = requireView().findViewById(R.id.userProfileFriendNum)
val Fragment.userProfileGenderAge: TextView get() = requireView().findViewById(R.id.userProfileGenderAge)
val Fragment.userProfileId: TextView get() = requireView().findViewById(R.id.userProfileId)
val Fragment.userProfileLikeLayout: View get() = requireView().findViewById(R.id.userProfileLikeLayout)
val Fragment.userProfileLikeNum: TextView get() = requireView().findViewById(R.id.userProfileLikeNum)
val Fragment.userProfileLocation: TextView get() = requireView().findViewById(R.id.userProfileLocation)
val Fragment.userProfileName: TextView get() = requireView().findViewById(R.id.userProfileName)
val Fragment.userProfileVIPMedal: View get() = requireView().findViewById(R.id.userProfileVIPMedal)
