/*
 * Builds a screen of five toggle buttons (privacy, gift, level, effect, hide-name), each mirroring
 * a hidden-or-shown status held by UserStatusService. onCreate sends one status request per
 * toggle, copies each returned hide value into a boolean field and the button's selected state,
 * then attaches one listener class per button. Each listener flips its field and button at once on
 * the main thread and then sends the new value; its exHandler negates the field again to restore
 * the previous state. The five boolean fields are the only state, shared between the fetch
 * callbacks and the listeners.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.http.ApiSetUserStatusParam
import com.galleza.windmoon.EntryVisibility
import com.galleza.windmoon.DefaultErrorHandler as RequestHandler
import com.galleza.windmoon.UserStatusService
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle

import kotlinx.android.synthetic.main.activity_privacy_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrivacySettingActivity : BaseActivity() {

    /**
     * Each flag is true when the matching setting is hidden. All start false, so a toggle whose
     * fetch yields no data, or a tap that comes before its fetch fills the flag, flips from false.
     */
    private var privacyHidden = false
    private var effectHidden = false
    private var hideNameHidden = false
    private var giftHidden = false
    private var levelHidden = false

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, PrivacySettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)

        // Gives the spacer view zero width and a height equal to the status bar height, so it
        // takes up exactly the status bar's height.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, getStatusBarHeight())
        /* 隐私模式开关初始化*/
        request(UserStatusService::class.java, {
                getGuardiansStatus()
            }, {
                // Only a hide value of exactly 1 counts as hidden; 0 or any other number leaves
                // the flag false. Null data skips the block, so the flag and button keep their
                // defaults.
                it.data?.also {
                    privacyHidden = it.hide==1
                    btn_privacy.isSelected =privacyHidden
                }


            }, handlerClass = RequestHandler::class.java)
        // The listener is set right after the request call, not inside its success block.
        btn_privacy.installAccessibilityClick()
        btn_privacy.setOnClickListener(PrivacyClickListener())

        /* 隐藏送礼信息开关初始化*/
        request(UserStatusService::class.java, {
            getGiftStatus()
        }, {
            it.data?.also {
                giftHidden = it.hide == 1
                btn_gift.isSelected = giftHidden
            }


        }, handlerClass = RequestHandler::class.java)
        btn_gift.installAccessibilityClick()
        btn_gift.setOnClickListener(GiftClickListener())

        request(UserStatusService::class.java, {
            getLevelStatus()
        }, {
            it.data?.also {
                levelHidden = it.hide == 1
                btn_level.isSelected = levelHidden
            }


        }, handlerClass = RequestHandler::class.java)
        btn_level.installAccessibilityClick()
        btn_level.setOnClickListener(LevelClickListener())
        // Only the row's visibility depends on the white-listed package flag. The level status is still fetched
        // and its listener still set.
        levelHidenArea.visibility = if (EntryVisibility.shouldHideEntries()) View.GONE else View.VISIBLE


        request(UserStatusService::class.java, {
            getEffectStatus()
        }, {
            it.data?.also {
                effectHidden = it.hide==1
                btn_effect.isSelected =effectHidden
            }

        }, handlerClass = RequestHandler::class.java)
        btn_effect.installAccessibilityClick()
        btn_effect.setOnClickListener(EffectClickListener())

        request(UserStatusService::class.java, {
            getAffectionHideStatus()
        }, {
            it.data?.also {
                hideNameHidden = it.hide==1
                btn_hideName.isSelected = hideNameHidden
            }


        }, handlerClass = RequestHandler::class.java)
        btn_hideName.installAccessibilityClick()
        btn_hideName.setOnClickListener(HideNameClickListener())

        // The title bar's left action just closes the screen through finish().
        view_privacy_titlebar.setLeftClick { finish() }
    }

    /**
     * Only delegates to super; no focus handling is added.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * There is one listener class per toggle, and the five classes differ only in the flag, the
     * button and the setter they use.
     */
    inner class PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // A throttled click returns before anything flips, so neither the flag nor the server
            // value changes.
            if (v.shouldThrottle()) {
                return
            }
            // Launching on Dispatchers.Main keeps the flag writes and isSelected updates on the UI
            // thread. The returned Job is handed to attachNodeHost together with the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                // Optimistic update, for example: a fetched hide=1 makes privacyHidden true. A tap
                // sets it to false, unselects the button and sends ApiSetUserStatusParam(0). If
                // exHandler runs, the flag goes back to true and the button is selected again.
                privacyHidden =!privacyHidden
                btn_privacy.isSelected = privacyHidden
                this@PrivacySettingActivity.request(UserStatusService::class.java, {
                    // The parameter is built from the already flipped flag, so it carries the new
                    // value: 1 for hidden and 0 for shown.
                    setGuardiansSetting(
                        ApiSetUserStatusParam(if (privacyHidden) 1 else 0)
                    )
                },
                    exHandler = {

                        privacyHidden =!privacyHidden
                        btn_privacy.isSelected = privacyHidden
                    },
                    handlerClass = RequestHandler::class.java)
            }.attachNodeHost(v)
        }
    }

    /**
     * The effect toggle uses the same throttle, flip, send and undo steps as the privacy one, but
     * writes effectHidden through setEffectSetting.
     */
    inner class EffectClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                effectHidden =!effectHidden
                btn_effect.isSelected = effectHidden
                this@PrivacySettingActivity.request(UserStatusService::class.java, {
                    setEffectSetting(
                        ApiSetUserStatusParam(if (effectHidden) 1 else 0)
                    )
                },
                    exHandler = {
                        effectHidden =!effectHidden
                        btn_effect.isSelected = effectHidden
                    },
                    handlerClass = RequestHandler::class.java)
            }.attachNodeHost(v)
        }
    }

    /**
     * The hide-name toggle sends hideNameHidden through setAffectionHideStatus, the setter paired
     * with the getAffectionHideStatus call that filled the flag in onCreate.
     */
    inner class HideNameClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                hideNameHidden =!hideNameHidden
                btn_hideName.isSelected = hideNameHidden
                this@PrivacySettingActivity.request(UserStatusService::class.java, {
                    setAffectionHideStatus(
                        ApiSetUserStatusParam(if (hideNameHidden) 1 else 0)
                    )
                },
                    exHandler = {
                        hideNameHidden =!hideNameHidden
                        btn_hideName.isSelected = hideNameHidden
                    },
                    handlerClass = RequestHandler::class.java)
            }.attachNodeHost(v)
        }
    }

    /**
     * The gift toggle sends the flipped giftHidden to setGiftSetting, and its exHandler reverts
     * both the flag and btn_gift.
     */
    inner class GiftClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                giftHidden =!giftHidden
                btn_gift.isSelected = giftHidden
                this@PrivacySettingActivity.request(UserStatusService::class.java, {
                    setGiftSetting(
                        ApiSetUserStatusParam(if (giftHidden) 1 else 0)
                    )
                },
                    exHandler = {
                        giftHidden =!giftHidden
                        btn_gift.isSelected = giftHidden
                    },
                    handlerClass = RequestHandler::class.java)
            }.attachNodeHost(v)
        }
    }

    inner class LevelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Same flip-then-send pattern; this runs even while the level row is hidden for the
                // white-listed package.
                levelHidden =!levelHidden
                btn_level.isSelected = levelHidden
                // These requests pass no success block, so the button keeps the optimistic value
                // unless exHandler reverses it.
                this@PrivacySettingActivity.request(UserStatusService::class.java, {
                    setLevelSetting(
                        ApiSetUserStatusParam(if (levelHidden) 1 else 0)
                    )
                },
                    exHandler = {
                        levelHidden =!levelHidden
                        btn_level.isSelected = levelHidden
                    },
                    handlerClass = RequestHandler::class.java)
            }.attachNodeHost(v)
        }
    }
}
