/*
 * Shows a promotional popup either on the home page or in the message tab. The companion's show
 * first learns which of the two places the user's popup belongs in and caches that as
 * pendingPriority. Only then does it enqueue a DialogQueue entry that fetches the banner and
 * builds the dialog if the server says it should pop. The dialog draws the banner picture and an
 * optional close button. A banner tap opens a web page or an in-app route, then dismisses. A
 * logout observer resets the cached value so the next show call asks again.
 */
package com.galleza.soulmatch

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.http.ActivityBean
import com.galleza.soulmatch.http.ApiActivityMainPagePopupBannerBean
import com.galleza.soulmatch.http.ApiUserPopupTypeBean
import com.galleza.soulmatch.track.DiscoveryBannerClickTrack
import com.galleza.soulmatch.track.DiscoveryBannerShowTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ActivityApi
import com.galleza.windmoon.DialogBean
import com.galleza.windmoon.DialogQueue
import com.galleza.windmoon.NetworkClient
import com.galleza.windmoon.RouterManager
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserStateObserver
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.prepareClick
import com.galleza.windmoon.trackEvent
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityDialog(
    fragmentActivity: FragmentActivity,
    private val bean: ActivityBean,
    private val isTabMessage : Boolean
) : BottomBaseDialog(fragmentActivity) {

    companion object {
        private const val messagePageTag = "msgpage"
        private const val homePageTag = "homepage"
        fun getMessagePageTag() = messagePageTag
        fun getHomePageTag() = homePageTag

        /**
         * Shared by every instance; it is registered with UserManager at most once, guarded by
         * isMessageHandled.
         */
        private val logoutObserver: LogoutObserver = LogoutObserver()

        /** 退出登录监听是否已注册，只注册一次 */
        private var isMessageHandled = false

        /** 弹窗优先级，-1未获取，非-1已经获取过一次了 */
        private var pendingPriority = -1
        fun setPendingPriority(i: Int) {
            pendingPriority = i
        }

        fun getPendingPriority(): Int {
            return pendingPriority
        }

        /**
         * 2000 ms before the popup type has been fetched, 1000 ms after.
         */
        fun getDelayMillis() = if (getPendingPriority() == -1) 2000L else 1000L

        /** 显示弹窗
         *
         * @param isTabMessage 是否消息过来的，true消息中心，false首页
         */
        fun show(priority: Int, isTabMessage: Boolean = false) {
            // Registration happens on the first show call only; the flag is never reset, so later
            // logins keep the same observer.
            if (!isMessageHandled) {
                UserManager.ins().updateUser(logoutObserver)
                isMessageHandled = true
            }
            // -1 means not fetched yet, either before the first call or after a logout.
            if (getPendingPriority() == -1) {
                ApiRequester.request(
                    ActivityApi::class.java,
                    { it.getUserPopupType() },
                    { response: ApiResult<ApiUserPopupTypeBean> ->
                        //获取到用户弹窗优先级
                        val popupType = response.data?.popupType ?: 0
                        setPendingPriority(popupType)
                        // Type 1 belongs to the message tab and 0 to the home page; any other
                        // value shows nothing. E.g. show(p, true) with type 0 cached does nothing,
                        // while show(p, false) enqueues.
                        if (isTabMessage && getPendingPriority() == 1 || !isTabMessage && getPendingPriority() == 0) {
                            showDelayed(priority, isTabMessage)
                        }
                    }, {
                        //只有首页进来的需要兜底
                        setPendingPriority(0)
                        if (!isTabMessage) {
                            showDelayed(priority, isTabMessage)
                        }
                    }, onError = {
                    }
                )

            } else {
                //已经获取到优先级，判断本段逻辑
                if (isTabMessage && getPendingPriority() == 1 || !isTabMessage && getPendingPriority() == 0) {
                    showDelayed(priority, isTabMessage)
                }
            }
        }

        private fun showDelayed(priority: Int, isTabMessage: Boolean) {
            // The lambda runs when the queue reaches this entry, with the current top activity and
            // a scope; returning null means no dialog appears for this entry.
            DialogQueue.enqueue(DialogBean(priority) { topActivity: FragmentActivity, scope: CoroutineScope ->
                NetworkClient.requestAsync(
                    ActivityApi::class.java,
                    { getMainPagePopupBanner() },
                    { result: ApiResult<ApiActivityMainPagePopupBannerBean> ->
                        result.data?.run {
                            // The dialog is built only when the response asks to pop; a failed
                            // request also yields null.
                            if (needPop()) ActivityDialog(topActivity, banner, isTabMessage) else null
                        }
                    },
                    { null },
                    scope
                )
            })
        }
    }

    /**
     * Neither outside taps nor user cancel close it; dismissal goes only through the click
     * listeners below.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false
    override fun isCancelableByUser(): Boolean = false
    override fun clearCachedViews() {
        viewCache?.clear()
    }
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_activity, parent)
        DiscoveryBannerShowTrack(isTabMessage).send()
        // When closing is not allowed the listener is also removed, so the hidden button does
        // nothing.
        if (bean.canClose()) {
            parent.findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
            parent.findViewById<ImageView>(R.id.close).apply {
                prepareClick()
                setOnClickListener(CloseClickListener(this@ActivityDialog))
            }
        } else {
            parent.findViewById<ImageView>(R.id.close).visibility = View.GONE
            parent.findViewById<ImageView>(R.id.close).setOnClickListener(null)
        }
        parent.findViewById<SafetySimpleDraweeView>(R.id.activityDialogCover).setImageURI(bean.pic)

        // A null or blank jump URL makes the cover act as a plain dismiss button.
        val jumpUrl = bean.jumpUrl
        parent.findViewById<SafetySimpleDraweeView>(R.id.activityDialogCover).apply {
            prepareClick()
            setOnClickListener(
                if (jumpUrl.isNullOrBlank()) PopupClickListener(this@ActivityDialog) else BannerClickListener(jumpUrl, this@ActivityDialog)
            )
        }
    }

    class BannerClickListener(private val jumpUrl: String, private val dialog: ActivityDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // Repeated quick taps are ignored before any job is launched.
            if (view.isFastClick()) {
                return
            }

            // Tracking, navigation and dismissal run on the main thread; the job is tied to the
            // view through bindTo.
            val job = GlobalScope.launch(Dispatchers.Main){

                UserManager.ins().apply {
                    trackEvent(
                        DiscoveryBannerClickTrack(uid)
                    )
                }

                // Only http and https links open in the web activity; any other string is handed
                // to the router as an in-app route.
                if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                    InKeWebActivity.openLink(view.context, WebKitParam(jumpUrl, true))
                } else {
                    RouterManager.navigate(dialog.requireActivity(), jumpUrl, false)
                }

                // The dialog closes after navigating, whichever path was taken.
                dialog.dismiss()
            }
            job.bindTo(view)
        }
    }

    /**
     * Used when there is no jump URL; a tap only closes the dialog.
     */
    class PopupClickListener(private val dialog: ActivityDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.isFastClick()) {
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }
            job.bindTo(view)
        }

    }

    class CloseClickListener(private val dialog: ActivityDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.isFastClick()) {
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }
            job.bindTo(view)
        }
    }

    class LogoutObserver : UserStateObserver() {
        /**
         * Resetting to -1 makes the next show call fetch the popup type again for the new user.
         */
        override fun afterLogout() {

            //初始化弹窗优先级
            setPendingPriority(-1)
        }
    }

    override fun getGravity() = Gravity.CENTER_HORIZONTAL

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lazily creates the map, then looks the id up. On a miss it searches the root view and stores
     * the result, which can be null, so a missing id is searched again next time. If the root view
     * does not exist yet, it returns null without caching.
     */
    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![i]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(i)
            viewCache!![i] = view
        }
        return view
    }

    /**
     * Clearing after the views are destroyed keeps the cache from handing back views of the old
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun useCustomStyle(): Boolean {
        return true
    }
}
