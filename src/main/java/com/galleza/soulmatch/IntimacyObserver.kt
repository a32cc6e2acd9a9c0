/*
 * Binds each change of a user's intimacy to the message list screen: header text, heart icon,
 * input height, video link tip and intimacy view. When lastShowValue is below value, it calls the
 * intimacy API without a loading indicator. The result may show an update progress and advance
 * lastShowValue, may show the guardian button, and always saves the intimacy back to the store.
 */
package com.galleza.soulmatch

import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.repository.user.UserIntimacyWrapper
import com.galleza.soulmatch.view.VideoLinkTipView
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.ChangeObserver
import com.galleza.windmoon.IntimacyApi
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.launchIntimacyUpdate
import java.util.Locale

class IntimacyObserver(private val activity: IMMessageListActivity): ChangeObserver<Any?> {

    override fun onChanged(value: Any?) {
        MethodTrace.enter(4714)
        // The cast accepts null, but a value of any other type throws ClassCastException.
        bindIntimacy(value as UserIntimacyWrapper?)
        MethodTrace.exit(4714)
    }

    private fun bindIntimacy(it: UserIntimacyWrapper?) {
        MethodTrace.enter(4723)
        AppLog.info("Intimacy, onChange")
        // A null wrapper or null intimacy ends binding with nothing changed, closing the trace
        // first.
        val intimacy = it?.intimacy ?: run {
            MethodTrace.exit(4723)
            return
        }
        AppLog.info("showGuardianButton=${intimacy.showGuardianButton}, value = ${intimacy.value}, lastShowValue = ${intimacy.lastShowValue}")
        // Text is uppercased in the default locale with "℃" removed, so "36℃" shows as "36".
        activity.findViewById<TextView>(R.id.messageListIntimacy).text = intimacy.intimacy.toUpperCase(Locale.getDefault()).replace("℃", "")
        // changeIntimacyLayout and the tip view both read inputHeight, so it must be set before
        // they run.
        activity.inputHeight = intimacy.value.toFloat()
        activity.changeIntimacyLayout()
        // The match ignores case, so "max" or "Max" also selects the max heart.
        if ("MAX".equals(intimacy.intimacy, true)) {
            activity.findViewById<ImageView>(R.id.messageListIntimacyHeart).setImageResource(R.mipmap.icon_intimacy_heart_max)
        } else {
            activity.findViewById<ImageView>(R.id.messageListIntimacyHeart).setImageResource(R.mipmap.icon_intimacy_heart)
        }

        activity.findViewById<VideoLinkTipView>(R.id.videoLinkTipView).showOrNot(activity.inputHeight)
        // The callback is replaced on every change, so only the latest binding starts the video
        // link.
        activity.findViewById<VideoLinkTipView>(R.id.videoLinkTipView).intoVideoAction = {
            MethodTrace.enter(24407)
            activity.startVideoLink()
            MethodTrace.exit(24407)
        }

        activity.intimacyView?.refreshData(activity.targetUserId)

        // Ask the server for the new intimacy state only when the shown value is behind
        if (intimacy.lastShowValue < intimacy.value) {
            activity.launchIntimacyUpdate(IntimacyApi::class.java, {
                MethodTrace.enter(24355)
                // The request carries lastShowValue, the value last shown to the user.
                val response = apiUserIntimacy(activity.targetUserId, intimacy.lastShowValue)
                MethodTrace.exit(24355)
                response
            }, { result ->
                MethodTrace.enter(11725)
                // Progress shows only when showReachTips is 1 and the tips bean has a non-blank
                // name and content; only then is lastShowValue advanced.
                if (result.data?.showReachTips == 1) {
                    result.data?.let {
                        it.reachTipsBean?.let { bean ->
                            if (bean.name.isNotBlank() && bean.content.isNotBlank()) {
                                activity.showIntimacyUpdateViewProgress(bean)
                                // A null total gives 0. With lastShowValue 80 and totalValueNum
                                // 120, lastShowValue becomes 120, and the next change compares
                                // value against 120.
                                val newValue = result.data?.totalValueNum ?: 0f
                                intimacy.lastShowValue = newValue
                            }
                        }
                    }
                }
                if (result.data?.isShowGuardianButton == true) {
                    intimacy.showGuardianButton = 1
                    activity.showGuardianButton(intimacy.intimacy)
                }
                // The save runs on every result, so the store keeps any new lastShowValue and
                // showGuardianButton even when neither changed.
                UserDataRepository.getInstance()
                        .getSocialRepository()
                        .getIntimacyStore().save(
                                intimacy
                        )
                MethodTrace.exit(11725)
            }, showLoading = false)
        }

        MethodTrace.exit(4723)
    }
}
