// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_item_voice_card_feed
// (R.layout.fragment_item_voice_card_feed): each property looks its view up by id, as the plugin did.
package kotlinx.android.synthetic.main.fragment_item_voice_card_feed

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.ErrorView

val Fragment.voiceCardError: ErrorView get() = requireView().findViewById<ErrorView>(R.id.voiceCardError)!!
val Fragment.voiceCardFeedInterceptView: View get() = requireView().findViewById<View>(R.id.voiceCardFeedInterceptView)!!
val Fragment.voiceCardFeedItemRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.voiceCardFeedItemRecyclerView)!!
val Fragment.voiceCardFeedLoadingView: ImageView get() = requireView().findViewById<ImageView>(R.id.voiceCardFeedLoadingView)!!
