// Stands in for the kotlin-android-extensions synthetic properties of layout activity_family_group_chat
// (R.layout.activity_family_group_chat): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_family_group_chat

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.ActivityEntryView
import com.galleza.soulmatch.view.EmojiconView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Each read runs findViewById again, whereas the plugin kept found views in a per-activity cache,
 * so reading these properties repeatedly costs a view-tree search each time.
 */
val Activity.activityEntryView: ActivityEntryView get() = findViewById<ActivityEntryView>(R.id.activityEntryView)!!
val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.broadcastView: View get() = findViewById<View>(R.id.broadcastView)!!
val Activity.chatListUnread: TextView get() = findViewById<TextView>(R.id.chatListUnread)!!
val Activity.extraViewContainer: View get() = findViewById<View>(R.id.extraViewContainer)!!
val Activity.familyChatIconTips: TextView get() = findViewById<TextView>(R.id.familyChatIconTips)!!
val Activity.groupChatAlbum: View get() = findViewById<View>(R.id.groupChatAlbum)!!
val Activity.groupChatApplyLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.groupChatApplyLayout)!!
val Activity.groupChatAtLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.groupChatAtLayout)!!
val Activity.groupChatAudit: View get() = findViewById<View>(R.id.groupChatAudit)!!
val Activity.groupChatBottomLayout: View get() = findViewById<View>(R.id.groupChatBottomLayout)!!
val Activity.groupChatContent: RecyclerView get() = findViewById<RecyclerView>(R.id.groupChatContent)!!
val Activity.groupChatDetail: View get() = findViewById<View>(R.id.groupChatDetail)!!
val Activity.groupChatEmoji: ImageView get() = findViewById<ImageView>(R.id.groupChatEmoji)!!
val Activity.groupChatEmojiView: EmojiconView get() = findViewById<EmojiconView>(R.id.groupChatEmojiView)!!
val Activity.groupChatEmotionList: RecyclerView get() = findViewById<RecyclerView>(R.id.groupChatEmotionList)!!
val Activity.groupChatForbid: TextView get() = findViewById<TextView>(R.id.groupChatForbid)!!
val Activity.groupChatGift: View get() = findViewById<View>(R.id.groupChatGift)!!
val Activity.groupChatName: TextView get() = findViewById<TextView>(R.id.groupChatName)!!
val Activity.groupChatRedPackage: View get() = findViewById<View>(R.id.groupChatRedPackage)!!
val Activity.groupChatSoftInputLayout: KPSwitchPanelRelativeLayout get() = findViewById<KPSwitchPanelRelativeLayout>(R.id.groupChatSoftInputLayout)!!
val Activity.groupChatSubmit: TextView get() = findViewById<TextView>(R.id.groupChatSubmit)!!
val Activity.groupChatText: AppCompatEditText get() = findViewById<AppCompatEditText>(R.id.groupChatText)!!
val Activity.groupChatTitleLayout: View get() = findViewById<View>(R.id.groupChatTitleLayout)!!
val Activity.groupChatTopCandidate: View get() = findViewById<View>(R.id.groupChatTopCandidate)!!
val Activity.groupChatTopCandidateAvatar: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.groupChatTopCandidateAvatar)!!
val Activity.imUnread: View get() = findViewById<View>(R.id.imUnread)!!
val Activity.messageContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.messageContainer)!!
/**
 * The !! throws NullPointerException when the id is not in the current content view, for example
 * before setContentView; the plugin gave null there, so a null check on one of these properties
 * throws here instead of being false.
 */
val Activity.statusBarSpace: Space get() = findViewById<Space>(R.id.statusBarSpace)!!
