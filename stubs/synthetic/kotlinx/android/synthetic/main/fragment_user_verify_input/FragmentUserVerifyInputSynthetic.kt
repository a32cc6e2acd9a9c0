// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_user_verify_input
// (R.layout.fragment_user_verify_input): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_user_verify_input

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R

val Fragment.portraitLeft: SimpleDraweeView get() = requireView().findViewById<SimpleDraweeView>(R.id.portraitLeft)!!  // in the layout: com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView (not built yet)
val Fragment.portraitRight: SimpleDraweeView get() = requireView().findViewById<SimpleDraweeView>(R.id.portraitRight)!!  // in the layout: com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView (not built yet)
val Fragment.titleBar: com.galleza.soulmatch.UserSettingBar get() = requireView().findViewById<com.galleza.soulmatch.UserSettingBar>(R.id.titleBar)!!
