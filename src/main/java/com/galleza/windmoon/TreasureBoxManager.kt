/*
 * Keeps one fetched treasure-box switch config in a process-wide singleton and uses it to decide
 * whether the charge and gift-wall entrances are shown, which icon they display and how a
 * gift-limit message appears. loadIfNeeded or loadConfig must run first, because until a response
 * arrives every reader sees the default-constructed bean. The bind methods read the config once
 * when they are called. The click listeners read the panel URLs later, at click time, so a config
 * that arrives after binding changes the link but not the visibility.
 */
package com.galleza.windmoon

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.SendGiftLimitDialog
import com.galleza.soulmatch.http.ApiTreasureBoxSwitchBean
import com.galleza.soulmatch.track.TreasureBoxChargeEntranceClickTrack
import com.galleza.soulmatch.track.TreasureBoxGiftWallEntranceClickTrack
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGAParser
import java.net.URL
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TreasureBoxManager {

    /**
     * Set whenever the response callback runs, even when its data is null, so a null payload still
     * stops loadIfNeeded from requesting again.
     */
    private var loaded = false

    /**
     * Replaced as a whole by the response data and never set to null, so readers need no null
     * check on the bean itself.
     */
    private var treasureBoxConfig = ApiTreasureBoxSwitchBean()

    fun loadIfNeeded() {
        if (!loaded) {
            loadConfig()
        }
    }

    fun loadConfig() {
        ApiRequester.runOnScope(
            TreasureBoxService::class.java,
            {
                getTreasureBoxSwitch()
            },
            { resp ->
                loaded = true
                // A null data field keeps the previous config rather than resetting it to
                // defaults.
                resp.data?.let {
                    treasureBoxConfig = it
                }
            }
        )
    }

    fun bindChargeEntrance(act: FragmentActivity, view: SafetySimpleDraweeView) {
        // Only a switch value of exactly 1 shows the entrance; any other value hides it with GONE,
        // which also frees its layout space.
        view.visibility = if (isChargePanelEnabled()) {
            view.setImageURI(treasureBoxConfig.chargePanelIcon)
            installAccessibilityClick(view)
            view.setOnClickListener(ChargeEntranceClickListener(act))
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun isChargePanelEnabled() = treasureBoxConfig.chargePanelSwitch == 1

    fun bindGiftEntrance(act: FragmentActivity, view: IKSVGAImageView) {
        if (isGiftPanelEnabled()) {
            val parser = SVGAParser.kM.kM()
            val callback = SvgaLoadCallback(view)
            // The bundled asset is requested first, and the remote icon below uses the same
            // callback, so each successful load passes its item to this view.
            parser.`K0$XI`("svga/treasure_box_entrance.svga", callback)
            if (!treasureBoxConfig.giftPanelIcon.isNullOrBlank()) {
                // The icon is URL-decoded before parsing. A string that is not a valid URL is
                // skipped.
                try {
                    parser.kM(
                        URL(
                            URLDecoder.decode(
                                treasureBoxConfig.giftPanelIcon
                            )
                        ), callback
                    )
                } catch (e: Exception) {
                    // Icon is not loaded; the bundled asset stays.
                }
            }
            installAccessibilityClick(view)
            view.setOnClickListener(GiftWallClickListener(act))
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun isGiftPanelEnabled() = treasureBoxConfig.giftPanelSwitch == 1

    fun showGiftLimitTip(act: Activity, msg: String) {
        // The dialog needs a FragmentActivity, so a plain Activity falls back to the toast even
        // when the popup switch is 1.
        if (treasureBoxConfig.giftLimitPopupSwitch == 1 && act is FragmentActivity) {
            SendGiftLimitDialog(
                act,
                GiftLimitPopupInfo(
                    text = msg.ifBlank { treasureBoxConfig.giftLimitPopupContent },
                    btnText = treasureBoxConfig.giftLimitPopupButtonText,
                    url = treasureBoxConfig.giftLimitPopupUrl
                )
            ).show()
        } else {
            // The text priority is the reverse of the dialog's: here the configured content wins
            // and msg is only the fallback. With msg "limit" and content "Try later", the dialog
            // shows "limit" but the toast shows "Try later".
            Toast.makeText(
                act, if (treasureBoxConfig.giftLimitPopupContent.isNullOrBlank()) {
                    msg
                } else {
                    treasureBoxConfig.giftLimitPopupContent
                }, Toast.LENGTH_SHORT
            ).show()
        }
    }

    class SvgaLoadCallback(val view: IKSVGAImageView) : SVGAParser.handleMessage {
        override fun K0() {
            // Loading failures are ignored.
        }

        override fun K0(videoItem: SVGAVideoEntity) {
            view.setVideoItem(videoItem)
            view.handleMessage()
        }

    }

    class ChargeEntranceClickListener(val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                val url = treasureBoxConfig.chargePanelUrl
                if (!url.isNullOrBlank() &&
                    (url.startsWith("http://") || url.startsWith("https://"))
                ) {
                    InKeWebActivity.openLink(activity, WebKitParam(url))
                }
                // The click is tracked whether or not a page was opened.
                TreasureBoxChargeEntranceClickTrack().send()
            }.attachNodeHost(v)
        }

    }

    class GiftWallClickListener(val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                val url = treasureBoxConfig.giftPanelUrl
                if (!url.isNullOrBlank() &&
                    (url.startsWith("http://") || url.startsWith("https://"))
                ) {
                    InKeWebActivity.openLink(activity, WebKitParam(url))
                }
                // As in the charge listener, the event is recorded even when the URL was blank or
                // rejected.
                TreasureBoxGiftWallEntranceClickTrack().send()
            }.attachNodeHost(v)
        }
    }
}
