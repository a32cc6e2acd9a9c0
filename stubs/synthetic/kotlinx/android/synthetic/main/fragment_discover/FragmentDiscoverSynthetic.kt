// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_discover
// (R.layout.fragment_discover): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_discover

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.PublicScreenView
import com.galleza.soulmatch.view.WaitingTextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.opensource.iksvgaplayer.IKSVGAImageView

val Fragment.discoverAllFilter: View get() = requireView().findViewById(R.id.discoverAllFilter)
val Fragment.discoverGroupChat: View get() = requireView().findViewById(R.id.discoverGroupChat)
val Fragment.discoverHideElementArea: View get() = requireView().findViewById(R.id.discoverHideElementArea)
val Fragment.discoverMatchVideo: View get() = requireView().findViewById(R.id.discoverMatchVideo)
val Fragment.discoverMatchVideoSVGA: IKSVGAImageView get() = requireView().findViewById(R.id.discoverMatchVideoSVGA)
val Fragment.discoverMatchVoice: View get() = requireView().findViewById(R.id.discoverMatchVoice)
val Fragment.discoverMatchVoiceSVGA: IKSVGAImageView get() = requireView().findViewById(R.id.discoverMatchVoiceSVGA)
val Fragment.discoverTabLayout: SmartTabLayout get() = requireView().findViewById(R.id.discoverTabLayout)
val Fragment.discoverViewPager: ViewPager get() = requireView().findViewById(R.id.discoverViewPager)
val Fragment.gpWaitVideoMatch: View get() = requireView().findViewById(R.id.gpWaitVideoMatch)
val Fragment.gpWaitVoiceMatch: View get() = requireView().findViewById(R.id.gpWaitVoiceMatch)
val Fragment.ivVideoMatchingMe: View get() = requireView().findViewById(R.id.ivVideoMatchingMe)
val Fragment.publicScreenView: PublicScreenView get() = requireView().findViewById(R.id.publicScreenView)
val Fragment.tvVideoMatchNormal: View get() = requireView().findViewById(R.id.tvVideoMatchNormal)
val Fragment.tvVoiceMatchNormal: View get() = requireView().findViewById(R.id.tvVoiceMatchNormal)
val Fragment.tvWaitVideoMatch: WaitingTextView get() = requireView().findViewById(R.id.tvWaitVideoMatch)
val Fragment.tvWaitVoiceMatch: WaitingTextView get() = requireView().findViewById(R.id.tvWaitVoiceMatch)
