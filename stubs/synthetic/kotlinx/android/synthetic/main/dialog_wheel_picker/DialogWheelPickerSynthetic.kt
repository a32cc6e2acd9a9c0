// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_wheel_picker
// (R.layout.dialog_wheel_picker): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.dialog_wheel_picker

import android.view.View
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R

val Fragment.wheelPicker: View get() = requireView().findViewById<View>(R.id.wheelPicker)!!  // in the layout: com.aigestudio.wheelpicker.WheelPicker (not built yet)
