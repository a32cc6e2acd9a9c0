// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_user_verify_input
// (R.layout.fragment_user_verify_input): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_user_verify_input

import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

val Fragment.portraitLeft: SafetySimpleDraweeView get() = requireView().findViewById<SafetySimpleDraweeView>(R.id.portraitLeft)!!
val Fragment.portraitRight: SafetySimpleDraweeView get() = requireView().findViewById<SafetySimpleDraweeView>(R.id.portraitRight)!!
val Fragment.titleBar: com.galleza.soulmatch.UserSettingBar get() = requireView().findViewById<com.galleza.soulmatch.UserSettingBar>(R.id.titleBar)!!
