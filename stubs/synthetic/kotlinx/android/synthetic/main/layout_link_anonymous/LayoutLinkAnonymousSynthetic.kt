// Stands in for the kotlin-android-extensions synthetic properties of layout layout_link_anonymous
// (R.layout.layout_link_anonymous): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.layout_link_anonymous

import android.app.Activity
import com.galleza.soulmatch.R
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

val Activity.link_anonymous_bg: SafetySimpleDraweeView get() = findViewById<SafetySimpleDraweeView>(R.id.link_anonymous_bg)!!
