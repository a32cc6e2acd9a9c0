// Stands in for the kotlin-android-extensions synthetic properties of layout activity_video_link_one2one
// (R.layout.activity_video_link_one2one): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_video_link_one2one

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.view.BeautySettingView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Every read repeats findViewById with no per-activity cache of the kind the plugin keeps, and the
 * !! makes a missing id throw NullPointerException where the plugin gave null.
 */
val Activity.beautySettingView: BeautySettingView get() = findViewById<BeautySettingView>(R.id.beautySettingView)!!
val Activity.linkGold: LinearLayout get() = findViewById<LinearLayout>(R.id.linkGold)!!
val Activity.link_audit_forbid: TextView get() = findViewById<TextView>(R.id.link_audit_forbid)!!
val Activity.link_beauty_setting: LinearLayout get() = findViewById<LinearLayout>(R.id.link_beauty_setting)!!
val Activity.link_gold_info: TextView get() = findViewById<TextView>(R.id.link_gold_info)!!
val Activity.link_me_avatar: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar)!!
val Activity.link_other_avatar: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar)!!
val Activity.link_other_foreground: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.link_other_foreground)!!
val Activity.link_other_nick: TextView get() = findViewById<TextView>(R.id.link_other_nick)!!
val Activity.toFloating: ImageView get() = findViewById<ImageView>(R.id.toFloating)!!
