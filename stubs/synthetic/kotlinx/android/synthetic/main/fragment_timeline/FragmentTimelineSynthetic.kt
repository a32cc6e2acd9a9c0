// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_timeline
// (R.layout.fragment_timeline): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_timeline

import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

val Fragment.statusBarSpace: Space get() = requireView().findViewById<Space>(R.id.statusBarSpace)!!
val Fragment.timelineAdd: View get() = requireView().findViewById<View>(R.id.timelineAdd)!!
val Fragment.timelineNotify: View get() = requireView().findViewById<View>(R.id.timelineNotify)!!
val Fragment.timelineNotifyNum: TextView get() = requireView().findViewById<TextView>(R.id.timelineNotifyNum)!!
val Fragment.timelineTabLayout: SmartTabLayout get() = requireView().findViewById<SmartTabLayout>(R.id.timelineTabLayout)!!
val Fragment.timelineViewPager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.timelineViewPager)!!
