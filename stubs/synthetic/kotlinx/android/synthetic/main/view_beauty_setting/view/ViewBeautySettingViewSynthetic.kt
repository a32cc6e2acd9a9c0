// Stands in for the kotlin-android-extensions synthetic properties of layout view_beauty_setting (.view: on View receivers)
// (R.layout.view_beauty_setting): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.view_beauty_setting.view

import android.view.View
import torviNor.widget.InkeLoadingView
import torviNor.widget.WrapViewPager
import com.galleza.soulmatch.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

val View.loadingView: InkeLoadingView get() = findViewById<InkeLoadingView>(R.id.loadingView)!!
val View.viewPager: WrapViewPager get() = findViewById<WrapViewPager>(R.id.viewPager)!!
val View.viewPagerTabs: SmartTabLayout get() = findViewById<SmartTabLayout>(R.id.viewPagerTabs)!!
