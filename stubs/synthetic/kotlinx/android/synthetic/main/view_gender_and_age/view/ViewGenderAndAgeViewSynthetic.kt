// Stands in for the kotlin-android-extensions synthetic properties of layout view_gender_and_age (.view: on View receivers)
// (R.layout.view_gender_and_age): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.view_gender_and_age.view

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R

val View.tvAge: TextView get() = findViewById<TextView>(R.id.tvAge)!!
val View.tvAgeShadow: TextView get() = findViewById<TextView>(R.id.tvAgeShadow)!!
