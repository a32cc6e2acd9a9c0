// Stands in for the kotlin-android-extensions synthetic properties of layout view_beauty_setting_filter (.view: on View receivers)
// (R.layout.view_beauty_setting_filter): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.view_beauty_setting_filter.view

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R

val View.horizontalRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.horizontalRecyclerView)!!
val View.levelSeekBar: SeekBar get() = findViewById<SeekBar>(R.id.levelSeekBar)!!
val View.seeBarGroup: View get() = findViewById<View>(R.id.seeBarGroup)!!
