/*
 * Handles a medal-list API result for one user: on a successful result containing that user's
 * entry, opens the user's info screen if the entry has a card, otherwise the voice card creation
 * screen.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.app.Activity
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.UserMedalList
import com.galleza.soulmatch.voice.VoiceCardCreateActivity
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.Tracer
import rx.functions.Action1

internal class VoiceCardCreateCallback(private val userId: Int, private val activity: Activity): Action1<Any>{
    override fun call(t: Any?) {
        Tracer.enter(2357)
        onMedalListLoaded(t as ApiResult<UserMedalList>?)
        Tracer.exit(2357)
    }

    fun onMedalListLoaded(result: ApiResult<UserMedalList>?) {
        Tracer.enter(2359)
        // A null or failed result ends silently without opening any screen.
        if(result==null||!result.isSuccess){
            Tracer.exit(2359)
            return
        }
        val firstOrNull = result.data?.list?.firstOrNull { it.userId == userId }
        // A missing entry for this user, or null data or list, also does nothing.
        if(firstOrNull==null){
            Tracer.exit(2359)
            return
        }
        if(firstOrNull.hasCard){
            UserInfoActivity.Builder(activity, userId).start()
            Tracer.exit(2359)
            return
        }
        VoiceCardCreateActivity.Builder(activity).show()
        Tracer.exit(2359)
    }
}
