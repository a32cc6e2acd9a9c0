/*
 * Receives a token string through the Action1 callback and sends UserApi.updateInfo with the
 * nickname, birthday, signature, selected gender and the activity's portraitUrl. On success it
 * stores the gender locally and refreshes the user model. It then either opens the verify screen
 * and finishes the activity, or calls routeNext. On failure it either clears the nickname field or
 * shows an alert dialog.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.http.ApiUserUpdateInfoParam
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.HideConfigTask
import com.galleza.windmoon.KeyboardUtils
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.requestApi
import rx.functions.Action1

/**
 * 云易盾校验成功. 设置用户信息.
 */
class ConnectSuccessCallback(
    private val activity: CompleteInfoActivity,
    private val nickname: String,
    private val birthday: String,
    private val signature: String
) : Action1<String> {
    override fun call(o: String) {
        handleMessage(o)
    }

    fun handleMessage(ydToken: String) {
        // The result is 1 only when the male frame is selected, so having neither option selected
        // submits 0.
        val gender = when {
            activity.findViewById<FrameLayout>(R.id.completeInfoMale).isSelected -> 1
            else -> 0
        }
        // A blank birthday or signature becomes null through takeIf rather than an empty string,
        // and the signature is sent as profession.
        val param = ApiUserUpdateInfoParam(nickname,
                gender = gender,
                birth = birthday.takeIf { it.isNotBlank() },
                profession = signature.takeIf { it.isNotBlank() },
                portrait = activity.portraitUrl,
                ydToken = ydToken
        )
        // Only errorCode 0 counts as success, through isSuccess. Every other code goes to the
        // failure handler below.
        activity.requestApi(UserApi::class.java, {
            updateInfo(param)
        }, { result ->
            activity.updateUserLocalGender(
                if (activity.findViewById<FrameLayout>(R.id.completeInfoMale).isSelected) 1 else 0)
            // The local gender is read again from the male frame's selection at response time, not
            // taken from param.
            UserRepository.getInstance().refreshUserModel()
            when {
                // The verify screen opens only for a submitted gender of 0 when authentication is
                // needed and the hide config (HideConfigTask) is not on. This activity then finishes
                // instead of routing next.
                result.needAuthentication() && param.gender?.let { gender -> gender == 0 } == true && !HideConfigTask.isReady() -> {
                    UserVerifyActivity.Starter(activity, true).launch()
                    activity.finish()
                }
                else -> activity.routeNext()
            }
        }, { result ->
            when (result.errorCode) {
                // Code 983 toasts the server message, empties the nickname field, focuses it and
                // opens the keyboard. Any other code shows a tip dialog whose single button only
                // dismisses it.
                983 -> {
                    ToastUtils.postToast(result.errorMsg)
                    activity.findViewById<AppCompatEditText>(R.id.completeInfoNick).setText("")
                    activity.findViewById<AppCompatEditText>(R.id.completeInfoNick).requestFocus()
                    KeyboardUtils.showSoftInput(activity.findViewById(R.id.completeInfoNick))
                }
                else -> IkAlertDialog.Builder(activity).setTitle(activity.resources.getString(R.string.tip))
                        .setMessage(result.errorMsg)
                        .setNegativeButton(activity.resources.getString(R.string.known)) { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.dismiss()
                        }
                        .create()
                        .show()
            }
        }, isSuccess = {
            it.errorCode == 0
        })
    }
}
