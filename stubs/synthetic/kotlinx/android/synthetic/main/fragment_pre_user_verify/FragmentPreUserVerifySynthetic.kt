// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_pre_user_verify
// (R.layout.fragment_pre_user_verify): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_pre_user_verify

import android.view.View
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserSettingBar

val Fragment.femaleBenefitArea: View get() = requireView().findViewById(R.id.femaleBenefitArea)
val Fragment.femaleBenefitTitle: View get() = requireView().findViewById(R.id.femaleBenefitTitle)
val Fragment.titleBar: UserSettingBar get() = requireView().findViewById(R.id.titleBar)
