/*
 * Handles the "createvoicecard" deep link by fetching the current user's honor list and then
 * opening either that user's profile or the voice card creation screen. The choice depends on
 * whether the user's medal entry has a card. navigate posts true to the flag right after
 * subscribing, not from the callback, so the flag does not mean a screen was opened.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.UserMedalList
import com.galleza.soulmatch.voice.VoiceCardCreateActivity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1

class CreateVoiceCardHandler : DeepLinkHandler() {

    companion object {}

    override val pname get() = "createvoicecard"

    override val isEnabled get() = true

    override fun navigate(context: Context, inkeUri: Uri, extra: Any?, flag: SettableLiveData<Boolean>) {
        val userInfo = UserManager.ins()
        val uid = userInfo.uid
        UserMedalRepository.fetchUserHonors(listOf(uid),false)
                .doOnNext(UserMedalCallback(uid, context))
                .subscribe(DefaultSubscriber("request user voice card status error.$uid"))
        flag.postValue(true)
    }

    private class UserMedalCallback(private val userId:Int, private val context: Context): Action1<Any?> {
        override fun call(response: Any?)  {
            handleResponse(response as ResponseHolder<UserMedalList>?)
        }

        fun handleResponse(response: ResponseHolder<UserMedalList>?) {
            if (response != null) {
                if (!response.isSuccess) return
                val list = response.data?.list
                if (list.isNullOrEmpty()) return
                // A failed response, a null or empty list, or no entry for this uid all end here
                // without opening any screen.
                val userMedal = list.firstOrNull { it.userId == userId } ?: return
                if (userMedal.hasCard) {
                    UserInfoActivity.Builder(context, userId).show()
                } else {
                    VoiceCardCreateActivity.Builder(context).show()
                }
            }
        }
    }
}
