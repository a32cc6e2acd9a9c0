// Stands in for the kotlin-android-extensions synthetic properties of layout activity_user_guard_list
// (R.layout.activity_user_guard_list): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_user_guard_list

import android.app.Activity
import android.view.View
import android.widget.Space
import com.galleza.soulmatch.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.statusBarSpace: Space get() = findViewById<Space>(R.id.statusBarSpace)!!
val Activity.userGuardPagerTabs: SmartTabLayout get() = findViewById<SmartTabLayout>(R.id.userGuardPagerTabs)!!
