// Stands in for the kotlin-android-extensions synthetic properties of layout item_standard_tab (.view: on View receivers)
// (R.layout.item_standard_tab): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.item_standard_tab.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.R

val View.timelineTabRedPoint: ImageView get() = findViewById<ImageView>(R.id.timelineTabRedPoint)!!
val View.timelineTabText: TextView get() = findViewById<TextView>(R.id.timelineTabText)!!
