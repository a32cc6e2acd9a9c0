/*
 * Function object taking an ApiResult that ignores the result, dismisses its held dialog and then
 * reloads the activity's voice data.
 */
package com.galleza.soulmatch

import android.content.DialogInterface

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace

class UpdateResultCallback(private val activity: DateVoiceManagerActivity,
                           private val dialog: DialogInterface) : (ApiResult<*>) -> Unit {

    override fun invoke(it: ApiResult<*>) {
        MethodTrace.enter(24241)
        dialog.dismiss()
        activity.loadVoiceData()
        MethodTrace.exit(24241)
    }
}
