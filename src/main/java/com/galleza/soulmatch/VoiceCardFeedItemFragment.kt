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
                // A throttled click returns before any coroutine is launched.
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    handleItemClick(feedBean)
                }.attachedToView(v)
            }
        }

        inner class PlayStateClickListener(private val holder: CardPlayHolder) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    // playStateProvider() yields a function, so the state is read at click time
                    // rather than when the listener was built.
                    val state = holder.playStateProvider()()
                    setPlayState(state)
                }.attachedToView(v)
            }
        }

        inner class PictureClickListener(val userId: Int, val feedBean: VoiceCardFeedBean) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached by the time this runs.
                    val activity: FragmentActivity = requireActivity()
                    UserInfoActivity.Builder(activity, userId).show()
                    val track = PictureClickTrack()
                    track.bind(feedBean)
                    track.send()
                }.attachedToView(v)
            }
        }

        inner class ShareDialogClickListener(private val feedBean: VoiceCardFeedBean,
                                             private val changeTag: String,
                                             private val handleMessage: Int): View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) {
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    // A null activity means the fragment is detached, and the click does nothing.
                    activity?.let {
                        // A dialog cannot be shown on a finishing or destroyed activity, so the
                        // click is dropped.
                        if (it.isFinishing || it.isDestroyed) {
                            return@launch
                        }
                        CommonShareDialog(it).apply {
                            setShareData(ShareExtra().apply {
                                requestCode = 1001
                                // A null bean id is sent as 0.
                                sizeLimit = feedBean.id ?: 0
                                onChange = changeTag
                                // Inside apply, the bare name would resolve to ShareExtra's own
                                // handleMessage and assign that field to itself.
                                handleMessage = this@ShareDialogClickListener.handleMessage
                                content = feedBean.backgroundId?.toString() ?: ""
                                title = feedBean.dramaId?.toString() ?: ""
                            })
                            show()
                        }
                    }
                }.attachedToView(v)
            }

        }

        /**
         * A nested class, not inner, so it holds no reference to the holder or fragment; view and
         * position are ignored.
         */
        class ChatHomeClickAction(private val feedBean: VoiceCardFeedBean) : (View, Int) -> Unit {
            override fun invoke(view: View, position: Int) {
                val track = ChatClickHomeTrack()
                track.bind(feedBean)
                track.send()
            }
        }
    }
}
