// Stands in for the kotlin-android-extensions synthetic properties of layout activity_user_account_setting
// (R.layout.activity_user_account_setting): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_user_account_setting

import android.app.Activity
import android.view.View
import android.widget.Space
import android.widget.TextView
import com.galleza.soulmatch.R

/**
 * Unlike the plugin, which caches found views per activity and gives null for an absent id, each
 * getter here searches the hierarchy again and throws NullPointerException.
 */
val Activity.setting_cache_progressbar: View get() = findViewById<View>(R.id.setting_cache_progressbar)!!
val Activity.setting_mobile_bind: View get() = findViewById<View>(R.id.setting_mobile_bind)!!
val Activity.setting_mobile_num: TextView get() = findViewById<TextView>(R.id.setting_mobile_num)!!
val Activity.setting_mobile_num_arrow: View get() = findViewById<View>(R.id.setting_mobile_num_arrow)!!
val Activity.setting_cache_size: TextView get() = findViewById<TextView>(R.id.setting_cache_size)!!
val Activity.setting_cancel: View get() = findViewById<View>(R.id.setting_cancel)!!
val Activity.setting_clear_cache: View get() = findViewById<View>(R.id.setting_clear_cache)!!
val Activity.setting_logout: View get() = findViewById<View>(R.id.setting_logout)!!
val Activity.setting_network_diagnosis: View get() = findViewById<View>(R.id.setting_network_diagnosis)!!
val Activity.setting_version: TextView get() = findViewById<TextView>(R.id.setting_version)!!
val Activity.statusBarSpace: Space get() = findViewById<Space>(R.id.statusBarSpace)!!
