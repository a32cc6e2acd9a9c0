package com.quavatro.ingkee.common.widget.webkit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.PrivacySettingActivity
import com.galleza.soulmatch.UserGuardListActivity
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.UserInfoEditActivity
import com.galleza.soulmatch.user.idcard.UserIdCardActivity
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.AppSchemeConstants
import com.galleza.windmoon.GsonProvider
import com.galleza.windmoon.L
import com.galleza.windmoon.RouterManager
import com.galleza.windmoon.ShareData
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ZmxyUriHandler
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.widget.view.SoulmatchShareDialog
import com.quavatro.ingkee.dialog.H5BlindBoxShareDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The bridge that app pages reach as window.[BRIDGE]: a page posts a JSON object whose "action"
 * names what to do. Messages go through one subject: blank ones are dropped, [ActionParser] turns
 * the rest into actions and each runs on the main thread against this bridge's web view, for as
 * long as the view stays attached. Answers go back to the page through window.[CALLBACK](json).
 */
class SoulmatchJavaScript(val webView: InKeWebView) {

    private val subject = SoulmatchSubjectFactory()

    init {
        val subscription: Subscription = subject
                .filter(NonBlankStringFilter)
                .map(ActionParser)
                .filter { it != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it!!.run(this) }, { L.errorLine(it.toString()) })
        webView.addOnAttachStateChangeListener(SubscriptionAttachListener(webView, webView, subscription))
    }

    fun getBridge(): String = BRIDGE

    @JavascriptInterface
    fun postMessage(data: String?) {
        subject.onNext(data)
    }

    /**
     * The activity the web view lives in, or null once it has none: its parent's context (the web
     * view's own is a configuration context, InKeWebView.wrapContext).
     */
    fun activity(): FragmentActivity? {
        var context: Context? = (webView.parent as? View)?.context ?: webView.context
        while (context is ContextWrapper) {
            if (context is FragmentActivity) return context
            context = context.baseContext
        }
        return null
    }

    /** Opens an app link (pname and its parameters) from the web view's activity. */
    fun openAppLink(pname: String, query: String = "") {
        val activity: Activity = activity() ?: return
        RouterManager.navigate(activity, "${AppSchemeConstants.SCHEME}://app?pname=$pname$query")
    }

    /** What the page posts: every action names itself in "action". */
    abstract class BaseAction : ProguardKeep {
        val action: String = ""

        abstract fun run(js: SoulmatchJavaScript)
    }

    /** An action this bridge does not know: handed to the older bridge as it came. */
    class LegacyAction(private val raw: String) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            InKeJavaScript(js.webView, js.webView.context).sendInkeNativeInfo(raw)
        }
    }

    /** Opens the chat with uid. */
    class IMMessageAction(val uid: Int = 0) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { IMMessageListActivity.Launcher(it, uid).start() }
        }
    }

    /** Opens the profile page of uid. */
    class UserPageAction(val uid: Int = 0) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { UserInfoActivity.Builder(it, uid).start() }
        }
    }

    /** Opens the user's own profile editor; the page hears back when it closes. */
    class UserProfileAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { UserInfoEditActivity.Builder(it, UserManager.ins().uid).start(UserProfileCallback(js.webView)) }
        }
    }

    /** Opens the ID card upload; the page hears back when it closes. */
    class UploadIdCardAction(val status: Int = 0) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { UserIdCardActivity.IntentStarter(it, UserManager.ins().uid, status).start(UploadIdCardCallback(js.webView)) }
        }
    }

    /** Opens the real-person verification. */
    class UserVerifyAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { UserVerifyActivity.Launcher(it).start() }
        }
    }

    /** Opens the guardian list on tab (1 by default). */
    class H5UserGuardListAction(val tab: Int = 1) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { UserGuardListActivity.start(it, tab) }
        }
    }

    /** Opens the guardian purchase for uid. */
    class H5UserGuardAction(val uid: Int = 0) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) = js.openAppLink("guardian", "&uid=$uid")
    }

    /** Opens the privacy settings. */
    class ToPrivacyAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { PrivacySettingActivity.start(it) }
        }
    }

    /** Opens voice card creation, or the user's card when there is one. */
    class CreateVoiceCardAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) = js.openAppLink("createvoicecard")
    }

    /** Starts an anonymous voice match. */
    class LinkMatchAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            GlobalScope.launch(Dispatchers.Main) { linkMatch() }
        }
    }

    /** Starts an anonymous video match. */
    class VideoLinkMatchAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            GlobalScope.launch(Dispatchers.Main) { videoLinkMatch() }
        }
    }

    /** Starts the Zhima credit certification; its result goes back to the page. */
    class ZMXYAction(val url: String = "") : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            ZmxyUriHandler.setCallback(ZmxyActionCallback(js.webView))
            js.activity()?.let { RouterManager.navigate(it, url) }
        }
    }

    /** Shares the blind box the page shows; the page reloads after the dialog is done. */
    class H5MysteryBoxShareAction(val data: H5MysteryBoxShareData = H5MysteryBoxShareData()) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { H5BlindBoxShareDialog(it, data, MysteryBoxReloadAction(js.webView)).show() }
        }
    }

    /** Tells the page the daily task state changed. */
    class UserDailyAction : BaseAction() {
        override fun run(js: SoulmatchJavaScript) = UserDailyCallback(js.webView).invoke()
    }

    /** Answers whether this bridge knows the action named in "name". */
    class IsSupportAction(val name: String = "") : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            val known = ActionParser.parseAction(JSONObject().put("action", name).toString()) !is LegacyAction
            IsSupportResp(name, if (known) 1 else 0).response(js.webView)
        }
    }

    /**
     * Actions that open an app link: the page gives the link in "url" and the app's router opens
     * it (family, family list, discover, video date, posts, sharing, paying).
     */
    open class LinkAction(val url: String = "") : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { if (url.isNotBlank()) RouterManager.navigate(it, url) }
        }
    }

    /** The invite page's share (the mine page's invite): the invite sheet with the page's share data. */
    class UserInviteAction(val data: ShareData? = null) : BaseAction() {
        override fun run(js: SoulmatchJavaScript) {
            js.activity()?.let { activity -> data?.let { SoulmatchShareDialog(activity, it).show() } }
        }
    }
    class ShareWithAction : LinkAction()
    class FamilyDetailsAction : LinkAction()
    class FamilyEntryAction : LinkAction()
    class TimelineRecommendAction : LinkAction()
    class TimelinePostAction : LinkAction()
    class H5ActivityShareAction : LinkAction()
    class PayWithAction : LinkAction()
    class DiscoverListAction : LinkAction()
    class VideoDateAction : LinkAction()

    /** The blind box a page asks to share. */
    class H5MysteryBoxShareData(
            @SerializedName("is_send") val isSend: Boolean = false,
            @SerializedName("jackpot_id") val jackpotId: Int = 0,
            @SerializedName("is_complete_set") val isCompleteSet: Boolean = false,
            @SerializedName("mystery_box_index") val mysteryBoxIndex: Int = 0) : ProguardKeep

    /** An answer to the page: window.[CALLBACK] gets it as JSON, with its action name. */
    open class BaseResp(val action: String) : ProguardKeep {
        fun response(webView: InKeWebView) {
            val json = JSONObject.quote(GsonProvider.getGson().toJson(this))
            webView.post { webView.evaluateJavascript("javascript:window.$CALLBACK && window.$CALLBACK($json)", null) }
        }
    }

    class UserDailyResp : BaseResp("userdaily")
    class UserProfileResp : BaseResp("userprofile")
    class UploadIdCardResp : BaseResp("idcardupload")
    class UserVerifyResp : BaseResp("userverify")
    class ZMXYResp(val data: Map<String, String> = emptyMap()) : BaseResp("zmcertification")
    class IsSupportResp(val name: String, val support: Int) : BaseResp("issupportaction")

    companion object {
        const val BRIDGE = "SoulmatchJsBridge"
        const val CALLBACK = "onSoulmatchNativeResult"
    }
}
