// Stands in for the kotlin-android-extensions synthetic properties of layout item_chat_list (.view: on View receivers)
// (R.layout.item_chat_list): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_chat_list.view

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt

val View.charListSameProvinceView: View get() = findViewById(R.id.charListSameProvinceView)
val View.chatListAvatar: FramedAvatarViewOpt get() = findViewById(R.id.chatListAvatar)
val View.chatListContent: TextView get() = findViewById(R.id.chatListContent)
val View.chatListDate: TextView get() = findViewById(R.id.chatListDate)
val View.chatListFavor: View get() = findViewById(R.id.chatListFavor)
val View.chatListIntimacy: View get() = findViewById(R.id.chatListIntimacy)
val View.chatListName: TextView get() = findViewById(R.id.chatListName)
val View.chatListOfficialView: TextView get() = findViewById(R.id.chatListOfficialView)
val View.chatListUnread: TextView get() = findViewById(R.id.chatListUnread)
val View.rootViewItemChatList: View get() = findViewById(R.id.rootViewItemChatList)
val View.userMedal: MedalView get() = findViewById(R.id.userMedal)
