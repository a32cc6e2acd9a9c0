package com.galleza.soulmatch

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.http.ApiUserNickCheckParam
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MessageHandler
import com.galleza.windmoon.ServiceLocator
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserSession
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 完善资料页
 * */
class CompleteInfoActivity : BaseActivity() {

    //是否已经成功选择性别
    @JvmField
    var hasSelectedGender: Boolean = false



    //处理网络诊断
    class NetworkDiagnoseLongClickListener(private val activity: CompleteInfoActivity) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.startNetworkDiagnose()
            }
            //任务与控件绑定
            ViewJobBinder.bind(job, v)
            // Returning true consumes the long press, so the view's normal click does not also
            // fire.
            return true
        }
    }

    class ClickDebounceListener(){

        suspend fun logout(activity: CompleteInfoActivity) {
            //登出
            UserSession.getInstance().logout()
            //通知登出点击
            ServiceLocator.get(MessageHandler::class.java)
                .handleMessage(activity, "CLICK_LOGOUT")
        }


        //头像点击
        class AvatarClickListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
            override fun onClick(v: View) {
                //防抖动处理
                if(ClickThrottle.shouldThrottle(v)) {
                    // A throttled tap returns before launching, so no job is started or bound.
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    activity.showAvatarDialog()
                }
                ViewJobBinder.bind(job, v)
            }
        }

        //提交按钮
        class UploadClickListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
            override fun onClick(v: View) {
                //防抖动处理
                if(ClickThrottle.shouldThrottle(v)) {
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    activity.uploadInfo()
                }
                ViewJobBinder.bind(job, v)
            }
        }


        //选择男性按钮
        class MaleSelectClickListener(private val activity: CompleteInfoActivity) : View.OnClickListener {
            override fun onClick(v: View) {
                //防抖动处理
                if(ClickThrottle.shouldThrottle(v)) {
                    return
                }
                // Views are found and changed inside the coroutine, so it must run on
                // Dispatchers.Main.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    //主人选择的是男生～～~~		T▽T
                    activity.findViewById<FrameLayout>(R.id.completeInfoMale).isSelected = true
                    activity.findViewById<TextView>(R.id.textInfoMale).typeface = Typeface.DEFAULT_BOLD
                    //顺便把女的给去了
                    activity.findViewById<FrameLayout>(R.id.completeInfoFemale).isSelected = false
                    activity.findViewById<TextView>(R.id.textInfoFemale).typeface = Typeface.DEFAULT
                    // Set only after both options are restyled, so a true value always matches the
                    // on-screen selection; nothing here sets it back to false.
                    activity.hasSelectedGender = true
                }
                ViewJobBinder.bind(job, v)
            }
        }


        /**
         * Open so that subclasses can call verifyNickname on a UserApi, since the member extension
         * is only visible inside this class and its subclasses.
         */
        open class NickFocusListener{

            //检查昵称
            suspend fun UserApi.verifyNickname(content: String) =
                checkNickname(ApiUserNickCheckParam(content))

        }

        private class NickCheckCallback(private val activity: CompleteInfoActivity) : (ApiResult<*>) -> Unit{
            /**
             * The result is never read, so the next-step check runs after every nickname check,
             * whether it succeeded or failed.
             */
            override fun invoke(it: ApiResult<*>) {
                activity.nextCheckEnable()
            }
        }


    }

}
