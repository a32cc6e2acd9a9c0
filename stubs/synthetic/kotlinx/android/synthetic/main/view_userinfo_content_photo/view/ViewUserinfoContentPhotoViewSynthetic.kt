// Stands in for the kotlin-android-extensions synthetic properties of layout view_userinfo_content_photo (.view: on View receivers)
// (R.layout.view_userinfo_content_photo): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.view_userinfo_content_photo.view

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager

val View.image_delete: View get() = findViewById<View>(R.id.image_delete)!!
val View.image_viewpager: InkeViewPager get() = findViewById<InkeViewPager>(R.id.image_viewpager)!!
val View.tv_photo_index: TextView get() = findViewById<TextView>(R.id.tv_photo_index)!!
