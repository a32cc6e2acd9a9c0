// Stands in for the kotlin-android-extensions synthetic properties of layout activity_home_mine_fragment
// (R.layout.activity_home_mine_fragment): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.activity_home_mine_fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.R

val Fragment.userPageTasksTip: View get() = requireView().findViewById<View>(R.id.userPageTasksTip)!!
val Fragment.userPageOrderRecord: View get() = requireView().findViewById<View>(R.id.userPageOrderRecord)!!
val Fragment.userPagePaymentProtocol: View get() = requireView().findViewById<View>(R.id.userPagePaymentProtocol)!!
val Fragment.userPagePrivilege: View get() = requireView().findViewById<View>(R.id.userPagePrivilege)!!
val Fragment.userPageSetting: View get() = requireView().findViewById<View>(R.id.userPageSetting)!!
val Fragment.userPageTasks: View get() = requireView().findViewById<View>(R.id.userPageTasks)!!
val Fragment.userPageWatchMe: View get() = requireView().findViewById<View>(R.id.userPageWatchMe)!!
