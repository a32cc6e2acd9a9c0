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

/**
 * requireView() throws IllegalStateException before onCreateView or after onDestroyView, where the
 * plugin read getView() and returned null. The plugin also cached lookups per fragment until
 * onDestroyView, while these getters search the hierarchy on every access.
 */
val Fragment.discoverAllFilter: View get() = requireView().findViewById<View>(R.id.discoverAllFilter)!!
val Fragment.discoverGroupChat: View get() = requireView().findViewById<View>(R.id.discoverGroupChat)!!
val Fragment.discoverHideElementArea: View get() = requireView().findViewById<View>(R.id.discoverHideElementArea)!!
val Fragment.discoverMatchVideo: View get() = requireView().findViewById<View>(R.id.discoverMatchVideo)!!
val Fragment.discoverMatchVideoSVGA: IKSVGAImageView get() = requireView().findViewById<IKSVGAImageView>(R.id.discoverMatchVideoSVGA)!!
val Fragment.discoverMatchVoice: View get() = requireView().findViewById<View>(R.id.discoverMatchVoice)!!
val Fragment.discoverMatchVoiceSVGA: IKSVGAImageView get() = requireView().findViewById<IKSVGAImageView>(R.id.discoverMatchVoiceSVGA)!!
val Fragment.discoverTabLayout: SmartTabLayout get() = requireView().findViewById<SmartTabLayout>(R.id.discoverTabLayout)!!
val Fragment.discoverViewPager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.discoverViewPager)!!
val Fragment.gpWaitVideoMatch: View get() = requireView().findViewById<View>(R.id.gpWaitVideoMatch)!!
val Fragment.gpWaitVoiceMatch: View get() = requireView().findViewById<View>(R.id.gpWaitVoiceMatch)!!
val Fragment.ivVideoMatchingMe: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivVideoMatchingMe)!!
val Fragment.publicScreenView: PublicScreenView get() = requireView().findViewById<PublicScreenView>(R.id.publicScreenView)!!
val Fragment.tvVideoMatchNormal: View get() = requireView().findViewById<View>(R.id.tvVideoMatchNormal)!!
val Fragment.tvVoiceMatchNormal: View get() = requireView().findViewById<View>(R.id.tvVoiceMatchNormal)!!
val Fragment.tvWaitVideoMatch: WaitingTextView get() = requireView().findViewById<WaitingTextView>(R.id.tvWaitVideoMatch)!!
val Fragment.tvWaitVoiceMatch: WaitingTextView get() = requireView().findViewById<WaitingTextView>(R.id.tvWaitVoiceMatch)!!
