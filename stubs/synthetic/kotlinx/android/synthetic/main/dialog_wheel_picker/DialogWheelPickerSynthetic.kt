// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_wheel_picker
// (R.layout.dialog_wheel_picker): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.dialog_wheel_picker

import androidx.fragment.app.Fragment
import com.aigestudio.wheelpicker.WheelPicker
import com.galleza.soulmatch.R

val Fragment.wheelPicker: WheelPicker get() = requireView().findViewById<WheelPicker>(R.id.wheelPicker)!!
