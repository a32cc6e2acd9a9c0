// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_pre_user_verify
// (R.layout.fragment_pre_user_verify): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_pre_user_verify

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R

val Fragment.femaleBenefitArea: View get() = requireView().findViewById<View>(R.id.femaleBenefitArea)!!
val Fragment.femaleBenefitTitle: View get() = requireView().findViewById<View>(R.id.femaleBenefitTitle)!!
val Fragment.titleBar: com.galleza.soulmatch.UserSettingBar get() = requireView().findViewById<com.galleza.soulmatch.UserSettingBar>(R.id.titleBar)!!
val Fragment.start: View get() = requireView().findViewById<View>(R.id.start)!!
