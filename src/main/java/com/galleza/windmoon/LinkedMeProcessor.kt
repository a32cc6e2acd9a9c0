/*
 * Keeps LinkedME link properties between their arrival and their reporting. They are stored by
 * setLinkProperties or getOpenUrlFromIntent. A later reportLinkProperties posts the share id,
 * opens any openUrl, clears the stored value and sends the share report, whose outcome goes to
 * ReportSuccessAction or ReportErrorAction. Calling report with nothing stored, or with no control
 * params, sends nothing.
 */
package com.galleza.windmoon

import android.content.Intent
import com.microquation.linkedme.android.util.LinkProperties

object LinkedMeProcessor {

    init {
        Trace.enter(24907)
    }

    private val shareIdLiveData = EventLiveData<String>()

    private var currentLinkProperties: LinkProperties? = null

    init {
        Trace.exit(24907)
    }

    val ShareIdLiveData: EventLiveData<String>
        get() = shareIdLiveData


    fun setLinkProperties(linkProperties: LinkProperties?) {
        Trace.enter(24899)
        Logger.info("LinkedMEProcessor set linkProperties ${linkProperties?.controlParams}")
        // Posts only when the properties, their control params and a share_id all exist. The field
        // below is overwritten in every case, so passing null clears it.
        linkProperties?.controlParams?.run {
            get("share_id")?.let(shareIdLiveData::postValue)
        }
        this.currentLinkProperties = linkProperties
        Trace.exit(24899)
    }

    /**
     * Locks on the LinkedMeProcessor object, so two reports can't interleave. Once a report has
     * cleared the stored value, a later call finds nothing to send.
     */
    @Synchronized
    fun reportLinkProperties() {
        Trace.enter(24900)
        Logger.info("LinkedMEProcessor report linkProperties ${currentLinkProperties?.controlParams}")
        currentLinkProperties?.run linkProperties@{
            val controlParams = controlParams
            // The check is true for both a null map and an empty one. This path returns without
            // clearing the stored properties.
            if (controlParams?.isEmpty() != false) {
                Logger.verbose("LinkedMEProcessor process LinkedME but no control params [channel:%s]", this@linkProperties .channel)
                Trace.exit(24900)
                return
            }

            val channel = channel
            val shareUrl = lmLink
            val shareH5Url = h5Url
            val isNewInstall = isLMNewUser

            Logger.errorLine("LinkedMEProcessor LinkedME Channel = %s，control params = %s，link(深度链接) = %s，是否为新安装 = %s，h5_url = %s", channel, controlParams, shareUrl, isNewInstall, shareH5Url)

            // Missing keys become empty strings, so the report below still goes out with blank
            // fields.
            val shareId = controlParams.get("share_id").orEmpty()
            val shareBusiness = controlParams.get("type").orEmpty()
            val feature = controlParams.get("feature").orEmpty()
            shareIdLiveData.postValue(shareId)

            //处理直接跳转到某些页面的需求
            val openUrl = controlParams["openUrl"]
            if (openUrl != null) {
                val router = LinkRouter
                // Links whose extracted pname is homepage are skipped. With no current activity,
                // the link is opened from the application context instead.
                if(router.extractPname(openUrl) != "homepage") {
                    ActivityHolder.getCurrentActivity()?.also { router.navigate(it, openUrl, true) }?:GlobalContext.getApplication().let { router.openLink(it, openUrl, true) }
                }
            }
            // 置空LinkProperties
            setLinkProperties(null)

            // Uses the values captured before the properties were cleared. The subscription only
            // logs success or failure.
            ShareReporter.postShare(
                shareId = shareId,
                link = shareUrl,
                h5Url = shareH5Url,
                channel = channel,
                feature = feature,
                sharePage = isNewInstall,
                type = shareBusiness
            ).subscribe(
                ReportSuccessAction,
                ReportErrorAction
            )

        }
        Trace.exit(24900)
    }

    /**
     * Returns openUrl only for properties that have non-empty control params, and stores those
     * properties for a later report. That openUrl may itself be null. Every other case returns
     * null and stores nothing.
     */
    fun getOpenUrlFromIntent(intent: Intent): String? {
        Trace.enter(24905)
        if (!intent.hasExtra("lmLinkProperties")) {
            Logger.errorLine("LinkedMEProcessor no data")
            Trace.exit(24905)
            return null
        }

        // Sets the class loader first, so the LinkProperties class can be resolved when the extra
        // is unparcelled.
        intent.setExtrasClassLoader(LinkProperties::class.java.classLoader)

        val linkProperties = intent.getParcelableExtra<LinkProperties>("lmLinkProperties")

        linkProperties?.run Launch@{
            val controlParams = controlParams
            if (!controlParams.isNullOrEmpty()) {
                setLinkProperties(this@Launch)
                val openUrl = controlParams.get("openUrl")
                Trace.exit(24905)
                return openUrl
            } else {
                Logger.verbose("LinkedMEProcessor process LinkedME but no control params [channel:%s]", this@Launch.channel)
                Trace.exit(24905)
                return null
            }
        }
        Trace.exit(24905)
        return null
    }

}
