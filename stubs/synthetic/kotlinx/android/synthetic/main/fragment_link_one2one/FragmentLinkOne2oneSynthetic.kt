// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_link_one2one
// (R.layout.fragment_link_one2one): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_link_one2one

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.view.LinkGiftBubbleView
import com.galleza.soulmatch.link.view.TalkingWaveView
import com.galleza.soulmatch.view.IMGiftWallView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Each getter calls requireView(), which throws IllegalStateException when the fragment has no
 * view, where the plugin returned null. A missing id throws NullPointerException through the !!
 * instead of giving null. Nothing is cached between reads, unlike the plugin's per-fragment map
 * that is cleared in onDestroyView.
 */
val Fragment.ivGiftWallEntry: ImageView get() = requireView().findViewById<ImageView>(R.id.ivGiftWallEntry)!!
val Fragment.linkGiftBubble: LinkGiftBubbleView get() = requireView().findViewById<LinkGiftBubbleView>(R.id.linkGiftBubble)!!
val Fragment.linkGiftWallView: IMGiftWallView get() = requireView().findViewById<IMGiftWallView>(R.id.linkGiftWallView)!!
val Fragment.linkGold: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.linkGold)!!
val Fragment.linkGoldNum: TextView get() = requireView().findViewById<TextView>(R.id.linkGoldNum)!!
val Fragment.linkOne2OneBg: SafetySimpleDraweeView get() = requireView().findViewById<SafetySimpleDraweeView>(R.id.linkOne2OneBg)!!
val Fragment.linkOne2OneHangUp: View get() = requireView().findViewById<View>(R.id.linkOne2OneHangUp)!!
val Fragment.linkOne2OneMute: View get() = requireView().findViewById<View>(R.id.linkOne2OneMute)!!
val Fragment.linkOne2OneMyAvatar: SimpleDraweeView get() = requireView().findViewById<SimpleDraweeView>(R.id.linkOne2OneMyAvatar)!!
val Fragment.linkOne2OneMyName: TextView get() = requireView().findViewById<TextView>(R.id.linkOne2OneMyName)!!
val Fragment.linkOne2OneMyTalkingWave: TalkingWaveView get() = requireView().findViewById<TalkingWaveView>(R.id.linkOne2OneMyTalkingWave)!!
val Fragment.linkOne2OneNetStabilityTips: View get() = requireView().findViewById<View>(R.id.linkOne2OneNetStabilityTips)!!
val Fragment.linkOne2OneSpeakerSwitch: View get() = requireView().findViewById<View>(R.id.linkOne2OneSpeakerSwitch)!!
val Fragment.linkOne2OneTaAvatar: SimpleDraweeView get() = requireView().findViewById<SimpleDraweeView>(R.id.linkOne2OneTaAvatar)!!
val Fragment.linkOne2OneTaName: TextView get() = requireView().findViewById<TextView>(R.id.linkOne2OneTaName)!!
val Fragment.linkOne2OneTaTalkingWave: TalkingWaveView get() = requireView().findViewById<TalkingWaveView>(R.id.linkOne2OneTaTalkingWave)!!
val Fragment.linkOne2OneTime: TextView get() = requireView().findViewById<TextView>(R.id.linkOne2OneTime)!!
val Fragment.linkOne2OneTips: View get() = requireView().findViewById<View>(R.id.linkOne2OneTips)!!
val Fragment.tvLinkBarrage: TextView get() = requireView().findViewById<TextView>(R.id.tvLinkBarrage)!!
val Fragment.toFloating: ImageView get() = requireView().findViewById<ImageView>(R.id.toFloating)!!
val Fragment.tvLinkTimeTips: TextView get() = requireView().findViewById<TextView>(R.id.tvLinkTimeTips)!!
