// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_user_verify_ongoing (.view: on View receivers)
// (R.layout.fragment_user_verify_ongoing): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_user_verify_ongoing.view

import android.view.View
import com.galleza.soulmatch.R

val View.femaleBenefitArea: View get() = findViewById<View>(R.id.femaleBenefitArea)!!
val View.descriptor: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.descriptor)!!
