// Stands in for the kotlin-android-extensions synthetic properties of layout view_show_video_tip
// (R.layout.view_show_video_tip): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.view_show_video_tip

import android.view.View
import com.galleza.soulmatch.R

val View.btn_intoVideo: View get() = findViewById<View>(R.id.btn_intoVideo)!!
val View.iv_dmiss: View get() = findViewById<View>(R.id.iv_dmiss)!!
