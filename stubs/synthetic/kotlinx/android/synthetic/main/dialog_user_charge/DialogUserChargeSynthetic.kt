// Stands in for the kotlin-android-extensions synthetic properties of layout dialog_user_charge
// (R.layout.dialog_user_charge): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.dialog_user_charge

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R

val Fragment.gold_count: TextView get() = requireView().findViewById<TextView>(R.id.gold_count)!!
val Fragment.root_view: ConstraintLayout get() = requireView().findViewById<ConstraintLayout>(R.id.root_view)!!
