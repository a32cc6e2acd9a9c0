package com.galleza.soulmatch.link.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LinkCallManager
import com.galleza.windmoon.Trace
import com.galleza.windmoon.bindToView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LinkOne2OneFragment : Fragment() {

    class GiftWallClickListener(private val fragment: LinkOne2OneFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(14506)
            // Every Trace.enter needs a matching Trace.exit, so the throttled early return exits
            // before leaving.
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.exit(14506)
                return
            }
            // The coroutine runs on the main thread because it touches views, and bindToView(v)
            // ties it to the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(14407)
                val model = LinkCallManager.model
                // Nothing is updated when there is no call model or no peer user.
                model?.taUser?.let {
                    val uid = it.id
                    // An empty live id is used when the model is gone by this point.
                    fragment.requireView().findViewById<IMGiftWallView>(R.id.linkGiftWallView).liveId = LinkCallManager.model?.liveId ?: ""
                    fragment.requireView().findViewById<IMGiftWallView>(R.id.linkGiftWallView).peerUID = uid
                    val helper = fragment.giftWallHelper
                    helper?.setUsers(uid)
                }
                Trace.exit(14407)
            }.bindToView(v)
            Trace.exit(14506)
        }
    }

    class ProfileClickListener(private val fragment: LinkOne2OneFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(14362)
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.exit(14362)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(14368)
                // This only forwards the click to onMuteClicked with the same view.
                fragment.onMuteClicked(v)
                Trace.exit(14368)
            }.bindToView(v)
            Trace.exit(14362)
        }
    }

    class MessageClickListener(private val fragment: LinkOne2OneFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(14394)
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.exit(14394)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(14442)
                // The floating window gets the current speaker and mute state before the activity
                // can finish.
                LinkCallManager.showFloating(fragment.isSpeakerOn(), fragment.isMuted())
                LinkCallManager.model?.taUser?.let {
                    val uid = it.id
                    IMMessageListActivity.Launcher(fragment.requireActivity(), uid, "").start()
                    fragment.requireActivity().finish()
                }
                Trace.exit(14442)
            }.bindToView(v)
            Trace.exit(14394)
        }
    }

    class ChargeClickListener(private val fragment: LinkOne2OneFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(14528)
            if (ClickThrottle.shouldThrottle(v)) {
                Trace.exit(14528)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(14332)
                // updateWallet is passed for both callbacks, so either outcome refreshes the
                // wallet.
                UserChargeDialog(
                    fragment.requireActivity(),
                    "4",
                    fragment::updateWallet,
                    fragment::updateWallet
                ).show()
                Trace.exit(14332)
            }.bindToView(v)
            Trace.exit(14528)
        }
    }
}
