// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_voice_card_feed
// (R.layout.fragment_voice_card_feed): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_voice_card_feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.ErrorView
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * requireView() and !! throw where the plugin returned null, and no lookup is cached between
 * reads, unlike the plugin.
 */
val Fragment.voiceCardError: ErrorView get() = requireView().findViewById<ErrorView>(R.id.voiceCardError)!!
val Fragment.voiceCardFeedFilter: View get() = requireView().findViewById<View>(R.id.voiceCardFeedFilter)!!
val Fragment.voiceCardFeedLoadingView: ImageView get() = requireView().findViewById<ImageView>(R.id.voiceCardFeedLoadingView)!!
val Fragment.voiceCardFeedNotify: View get() = requireView().findViewById<View>(R.id.voiceCardFeedNotify)!!
val Fragment.voiceCardFeedNotifyNum: TextView get() = requireView().findViewById<TextView>(R.id.voiceCardFeedNotifyNum)!!
val Fragment.voiceCardFeedTabLayout: SmartTabLayout get() = requireView().findViewById<SmartTabLayout>(R.id.voiceCardFeedTabLayout)!!
val Fragment.voiceCardFeedViewPager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.voiceCardFeedViewPager)!!
