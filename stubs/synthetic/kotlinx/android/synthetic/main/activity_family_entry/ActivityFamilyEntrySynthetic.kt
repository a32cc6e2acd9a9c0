// Stands in for the kotlin-android-extensions synthetic properties of layout activity_family_entry
// (R.layout.activity_family_entry): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_family_entry

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.search: View get() = findViewById<View>(R.id.search)!!
val Activity.familyHeader: FrameLayout get() = findViewById<FrameLayout>(R.id.familyHeader)!!
val Activity.tabLayout: SmartTabLayout get() = findViewById<SmartTabLayout>(R.id.tabLayout)!!
val Activity.titleGuideline: View get() = findViewById<View>(R.id.titleGuideline)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
