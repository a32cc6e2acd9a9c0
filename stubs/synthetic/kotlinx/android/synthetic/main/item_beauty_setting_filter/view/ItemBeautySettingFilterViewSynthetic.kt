// Stands in for the kotlin-android-extensions synthetic properties of layout item_beauty_setting_filter (.view: on View receivers)
// (R.layout.item_beauty_setting_filter): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_beauty_setting_filter.view

import android.view.View
import android.widget.TextView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.galleza.soulmatch.R

val View.filterImage: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.filterImage)!!
val View.filterName: TextView get() = findViewById<TextView>(R.id.filterName)!!
val View.filterProgress: TextView get() = findViewById<TextView>(R.id.filterProgress)!!
