// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_group_chat_member_list (.view: on View receivers)
// (R.layout.dialog_group_chat_member_list): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.dialog_group_chat_member_list.view

import android.view.View
import androidx.constraintlayout.widget.Guideline
import com.galleza.soulmatch.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager

val View.back: View get() = findViewById<View>(R.id.back)!!
val View.titleGuideline: Guideline get() = findViewById<Guideline>(R.id.titleGuideline)!!
val View.groupChatMemberTabLayout: SmartTabLayout get() = findViewById<SmartTabLayout>(R.id.groupChatMemberTabLayout)!!
val View.groupChatMemberViewPager: SafeViewPager get() = findViewById<SafeViewPager>(R.id.groupChatMemberViewPager)!!
