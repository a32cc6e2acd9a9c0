// Stands in for the kotlin-android-extensions synthetic properties of layout layout_link_anonymous
// (R.layout.layout_link_anonymous): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.layout_link_anonymous

import android.app.Activity
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R

val Activity.link_anonymous_bg: SimpleDraweeView get() = findViewById<SimpleDraweeView>(R.id.link_anonymous_bg)!!  // in the layout: com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView (not built yet)
