/*
 * Sends a tap on a voice card feed item to handleItemClick with that item's bean, on the main
 * dispatcher, unless a throttle check on the tapped view rejects it.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.VoiceCardFeedBean
import com.galleza.soulmatch.dialog.CommonShareDialog
import com.galleza.soulmatch.track.ChatClickHomeTrack
import com.galleza.soulmatch.track.PictureClickTrack
import com.galleza.soulmatch.voicecard.CardPlayHolder
import com.galleza.windmoon.ShareExtra
import com.galleza.windmoon.attachedToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class VoiceCardFeedItemFragment : Fragment() {
    open inner class CardViewHolder {

        inner class ItemClickListener(private val feedBean: VoiceCardFeedBean) : View.OnClickListener {
            override fun onClick(v: View) {
                // A true result drops the tap before any coroutine starts.
                if (v.shouldThrottle()) return
                // The launched job is handed to attachedToView with the tapped view.
                GlobalScope.launch(Dispatchers.Main) {
                    handleItemClick(feedBean)
                }.attachedToView(v)
            }
        }
    }
}
