// Stands in for the kotlin-android-extensions synthetic properties of layout item_chat_list (.view: on View receivers)
// (R.layout.item_chat_list): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_chat_list.view

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt

val View.charListSameProvinceView: View get() = findViewById<View>(R.id.charListSameProvinceView)!!
val View.chatListAvatar: FramedAvatarViewOpt get() = findViewById<FramedAvatarViewOpt>(R.id.chatListAvatar)!!
val View.chatListContent: TextView get() = findViewById<TextView>(R.id.chatListContent)!!
val View.chatListDate: TextView get() = findViewById<TextView>(R.id.chatListDate)!!
val View.chatListFavor: View get() = findViewById<View>(R.id.chatListFavor)!!
val View.chatListIntimacy: TextView get() = findViewById<TextView>(R.id.chatListIntimacy)!!
val View.chatListName: TextView get() = findViewById<TextView>(R.id.chatListName)!!
val View.chatListOfficialView: TextView get() = findViewById<TextView>(R.id.chatListOfficialView)!!
val View.chatListUnread: TextView get() = findViewById<TextView>(R.id.chatListUnread)!!
val View.rootViewItemChatList: View get() = findViewById<View>(R.id.rootViewItemChatList)!!
val View.userMedal: SimpleDraweeView get() = findViewById<SimpleDraweeView>(R.id.userMedal)!!
