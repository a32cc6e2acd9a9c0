package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserUpdateInfoParam
import rx.Observable

/** The complete-info page's submit: a Yidun token first, then the profile sent with a token. */
object SubmitRepository {

    /** One Yidun (WatchMan) token from the token pool. */
    fun submitInfo(): Observable<String> = Observable.create { subscriber ->
        TokenPool.getToken { token ->
            subscriber.onNext(token)
            subscriber.onCompleted()
        }
    }

    /**
     * Sends the profile (api/user/update_info) with the gender last stored in the login type;
     * [onDone] runs once the server accepts it, a refusal shows its message.
     */
    fun updateInfo(portrait: String, nick: String, birth: String, inviteCode: String, onDone: () -> Unit) {
        TokenPool.getToken { token ->
            val param = ApiUserUpdateInfoParam(
                nick = nick,
                portrait = portrait,
                birth = birth,
                gender = UserManager.ins().loginType?.loginGender,
                inviteCode = inviteCode,
                ydToken = token
            )
            ApiCaller.call(UserApi::class.java, { updateInfo(param) }, { result ->
                if (result.errorCode == 0) onDone() else ToastUtils.show(result.errorMsg ?: "")
            })
        }
    }
}
