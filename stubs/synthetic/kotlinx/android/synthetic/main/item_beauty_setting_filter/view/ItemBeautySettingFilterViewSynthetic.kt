// Stands in for the kotlin-android-extensions synthetic properties of layout item_beauty_setting_filter (.view: on View receivers)
// (R.layout.item_beauty_setting_filter): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_beauty_setting_filter.view

import android.view.View
import com.galleza.soulmatch.R

val View.filterImage: View get() = findViewById<View>(R.id.filterImage)!!
val View.filterName: View get() = findViewById<View>(R.id.filterName)!!
val View.filterProgress: View get() = findViewById<View>(R.id.filterProgress)!!
