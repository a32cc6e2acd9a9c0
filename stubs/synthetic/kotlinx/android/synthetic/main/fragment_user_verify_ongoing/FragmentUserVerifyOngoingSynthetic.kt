// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_user_verify_ongoing
// (R.layout.fragment_user_verify_ongoing): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_user_verify_ongoing

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R

val Fragment.btnStart: View get() = requireView().findViewById<View>(R.id.btnStart)!!
val Fragment.titleBar: com.galleza.soulmatch.UserSettingBar get() = requireView().findViewById<com.galleza.soulmatch.UserSettingBar>(R.id.titleBar)!!
