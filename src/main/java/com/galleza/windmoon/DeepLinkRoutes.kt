/*
 * Two link routes and a helper for user levels. Each route's handle reads query parameters from
 * the uri, acts on the given context and posts a Boolean to its ResultData: HomeTabRoute shows a
 * HomeActivity tab, and VerificationRoute opens the risk-control check. mergeLevels fills one
 * UserLevelEntity from a rich level bean and a charm level bean.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.bean.UserLevelBean
import com.galleza.soulmatch.repository.entity.UserLevelEntity
import com.galleza.soulmatch.riskcontrol.RiskControlActivity

object DeepLinkRoutes {
    class HomeTabRoute : DeepLinkRoute() {
        override val isEnabled: Boolean
            get() = true
        override val pname: String
            get() = "hometab"

        override fun handle(context: Context, uri: Uri, pageExtra: Any?, result: ResultData<Boolean>) {
            Logger.debug(formatLogMessage("uri = $uri"))

            // A missing tabtype opens the discover tab.
            val tabId = uri.getQueryParameter("tabtype") ?: "discover"
            Logger.debug(formatLogMessage("HomeTabRoute tabId= $tabId"))

            // A running HomeActivity switches tab in place instead of starting a new one.
            if (context is HomeActivity) {
                context.checkTabWith(tabId)
            } else {
                // Any other context starts HomeActivity through its Starter, opening on the tab
                // id.
                HomeActivity.Starter(context, tabId).start()
            }

            // Reports success without checking that tabId names an existing tab.
            result.postValue(true)
        }
    }

    class VerificationRoute : DeepLinkRoute() {
        override val isEnabled: Boolean
            get() = false
        override val pname: String
            get() = "verification"

        init {
            pages = emptyArray()
        }

        /**
         * The result comes from launchIfSupported only when riskid, type and uid are all
         * non-blank; otherwise a toast is shown and false is posted, and msg may be empty. For
         * riskid=7&type=a with no uid, uid becomes empty and the else branch posts false.
         */
        override fun handle(host: Context, uri: Uri, pageExtra: Any?, result: ResultData<Boolean>) {
            val riskId = uri.getQueryParameter("riskid") ?: ""
            // riskid is required, and a blank one fails before the other parameters are read.
            if (riskId.isBlank()) {
                ToastUtils.postToast("风控处理出错")
                result.postValue(false)
                return
            }

            // Missing parameters become empty strings, so an absent value and a blank one take the
            // same path.
            val type = uri.getQueryParameter("type") ?: ""
            val uid = uri.getQueryParameter("uid") ?: ""
            val msg = uri.getQueryParameter("msg") ?: ""

            if (type.isNotBlank() && uid.isNotBlank()) {
                // host must be a FragmentActivity, or the cast throws. The dialog's return value
                // is posted as the result.
                result.postValue(RiskControlActivity.launchIfSupported(host as FragmentActivity, type, riskId, uid, msg))
            } else {
                Logger.errorLine(formatLogMessage("VerificationRoute type is illegal"))
                ToastUtils.postToast("风控类型错误")
                result.postValue(false)
            }
        }
    }

    /**
     * Writes into levelEntity and returns that same object. Each bean copies its seven values into
     * its own group of fields, so a null rich or charm bean leaves that group as it was, and
     * either bean can be merged alone.
     */
    @JvmStatic
    fun mergeLevels(levelEntity: UserLevelEntity, richLevelBean: UserLevelBean?, charmLevelBean: UserLevelBean?) =
        levelEntity.apply {
            if (richLevelBean != null) {
                richCurrentValue = richLevelBean.currentValue
                richLevel = richLevelBean.level
                richNextDiff = richLevelBean.nextDiff
                richCurrentLevelMax = richLevelBean.currentLevelMax
                richTotal = richLevelBean.total
                richLevelTitle = richLevelBean.levelTitle
                richImage = richLevelBean.image
            }
            if (charmLevelBean != null) {
                charmCurrentValue = charmLevelBean.currentValue
                charmLevel = charmLevelBean.level
                charmNextDiff = charmLevelBean.nextDiff
                charmCurrentLevelMax = charmLevelBean.currentLevelMax
                charmTotal = charmLevelBean.total
                charmLevelTitle = charmLevelBean.levelTitle
                charmImage = charmLevelBean.image
            }
        }
}
