/*
 * Turns a JSON string into a typed action object by reading its "action" field and choosing the
 * class to deserialize into. The parser implements Func1, so it can be passed straight to an Rx
 * operator. Each known action value is parsed with Gson into its own class. Any other value
 * becomes a LegacyAction that wraps the raw string unparsed. If Gson fails, the result is null,
 * and the error is logged only in debug builds.
 */
package com.quavatro.ingkee.common.widget.webkit

import com.galleza.windmoon.GsonProvider
import com.galleza.windmoon.L
import com.galleza.windmoon.LogMessageFormatter
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.BaseAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.CreateVoiceCardAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.DiscoverListAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.FamilyDetailsAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.FamilyEntryAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.H5ActivityShareAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.H5MysteryBoxShareAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.H5UserGuardAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.H5UserGuardListAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.IMMessageAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.IsSupportAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.LegacyAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.LinkMatchAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.PayWithAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.ShareWithAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.TimelinePostAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.TimelineRecommendAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.ToPrivacyAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UploadIdCardAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UserDailyAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UserInviteAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UserPageAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UserProfileAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.UserVerifyAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.VideoDateAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.VideoLinkMatchAction
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript.ZMXYAction
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject
import rx.functions.Func1

internal object ActionParser : Func1<String, BaseAction?> {
    /**
     * Forwards to parseAction, so a null result goes to the Rx caller as it is.
     */
    override fun call(t: String): BaseAction? = parseAction(t)

    fun parseAction(data: String): BaseAction? {
        // JSONObject throws JSONException if data is not a JSON object, and getString throws if
        // "action" is missing; neither exception is caught here, unlike the Gson errors handled in
        // fromJsonOrNull.
        val action = JSONObject(data).getString("action") ?: ""
        L.infoLine(LogMessageFormatter.formatLogMessage("action=$action"))
        // Matching is exact and case-sensitive. Note that "h5MysteryBoxShare" and
        // "h5ActivityShare" are camel case while the other keys are lower case. For example,
        // {"action":"userpage"} is deserialized into UserPageAction, while {"action":"UserPage"}
        // or {"action":"foo"} goes to the else branch and becomes LegacyAction(data) without any
        // Gson parse.
        return when(action) {
            "1v1message"-> fromJsonOrNull(data, IMMessageAction::class.java)
            "userinvite"->fromJsonOrNull(data, UserInviteAction::class.java)
            "videolinkanonymous"->fromJsonOrNull(data, VideoLinkMatchAction::class.java)
            "userverify"->fromJsonOrNull(data, UserVerifyAction::class.java)
            "sharewith"->fromJsonOrNull(data, ShareWithAction::class.java)
            "guardianlist"->fromJsonOrNull(data,H5UserGuardListAction::class.java)
            "idcardupload"->fromJsonOrNull(data,UploadIdCardAction::class.java)
            "family"->fromJsonOrNull(data,FamilyDetailsAction::class.java)
            "timelinerecommend"->fromJsonOrNull(data,TimelineRecommendAction::class.java)
            "guardianbuydialog"->fromJsonOrNull(data,H5UserGuardAction::class.java)
            "zmcertification"->fromJsonOrNull(data,ZMXYAction::class.java)
            "userpage"->fromJsonOrNull(data, UserPageAction::class.java)
            "createvoicecard"->fromJsonOrNull(data, CreateVoiceCardAction::class.java)
            "h5MysteryBoxShare"->fromJsonOrNull(data, H5MysteryBoxShareAction::class.java)
            "userdaily"->fromJsonOrNull(data, UserDailyAction::class.java)
            "toprivacy"->fromJsonOrNull(data, ToPrivacyAction::class.java)
            "issupportaction"->fromJsonOrNull(data, IsSupportAction::class.java)
            "familylist"->fromJsonOrNull(data, FamilyEntryAction::class.java)
            "h5ActivityShare"->fromJsonOrNull(data,H5ActivityShareAction::class.java)
            "paywithaction"->fromJsonOrNull(data,PayWithAction::class.java)
            "discoverlist"->fromJsonOrNull(data,DiscoverListAction::class.java)
            "videodate"->fromJsonOrNull(data,VideoDateAction::class.java)
            "timelinepost" -> fromJsonOrNull(data,TimelinePostAction::class.java)
            "linkanonymous" -> fromJsonOrNull(data,LinkMatchAction::class.java)
            "userprofile" -> fromJsonOrNull(data,UserProfileAction::class.java)
            else->LegacyAction(data)
        }
    }

    /**
     * Deserializes the whole original string, not just a sub-object, into clz. Any exception is
     * turned into null, so a malformed payload for a known action reaches the caller as null
     * instead of an exception.
     */
    private fun <T : Any> fromJsonOrNull(data: String, clz: Class<T>): T? = try {
        GsonProvider.getGson().fromJson(data, clz)
    } catch (e: Exception) {
        // In non-debug builds the exception is dropped without logging.
        if (InkeConfig.isDebugPkg) {
            L.errorLine(e.toString())
        }
        null
    }
}
