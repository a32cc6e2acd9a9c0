// Stands in for the kotlin-android-extensions synthetic properties of layout activity_privacy_setting
// (R.layout.activity_privacy_setting): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_privacy_setting

import android.app.Activity
import android.view.View
import android.widget.Space
import com.galleza.soulmatch.R

val Activity.btn_effect: View get() = findViewById<View>(R.id.btn_effect)!!
val Activity.btn_gift: View get() = findViewById<View>(R.id.btn_gift)!!
val Activity.btn_hideName: View get() = findViewById<View>(R.id.btn_hideName)!!
val Activity.btn_level: View get() = findViewById<View>(R.id.btn_level)!!
val Activity.btn_privacy: View get() = findViewById<View>(R.id.btn_privacy)!!
val Activity.levelHidenArea: View get() = findViewById<View>(R.id.levelHidenArea)!!
val Activity.statusBarSpace: Space get() = findViewById<Space>(R.id.statusBarSpace)!!
val Activity.view_privacy_titlebar: com.galleza.soulmatch.UserSettingBar get() = findViewById<com.galleza.soulmatch.UserSettingBar>(R.id.view_privacy_titlebar)!!
