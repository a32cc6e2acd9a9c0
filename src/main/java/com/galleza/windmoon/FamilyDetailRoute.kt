/*
 * Routes a familydetail link to a family lookup by its numeric family_id and reports the outcome
 * through the supplied flag.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.tencent.bugly.crashreport.CrashReport

class FamilyDetailRoute:Route() {
    override val pname: String
        get() = "familydetail"
    override val isEnabled: Boolean
        get() = true

    override fun handle(context: Context, inkeUri: Uri, extras: Any?, flag: EventLiveData<Boolean>) {
        val familyId = inkeUri.getQueryParameter(FAMILY_ID).orEmpty()
        try {
            // Blank or non-numeric ids go straight to the failure branch. An all-digit id too
            // large for Int, such as 99999999999, passes this check but makes toInt throw, so it
            // lands in the catch block instead.
            if (familyId.isNotBlank() && TextUtils.isDigitsOnly(familyId)) {
                FamilyDetailActivity.fetchFamily(context, familyId.toInt()).observeSkipFirst { family ->
                    if (family != null) {
                        flag.postValue(family)
                    }
                }
            } else {
                Logger.errorLine("FamilyDetailRoute familyId get fail, inkeUri = $inkeUri".formatLogMessage())
                postToast( "未发现群组id，跳转失败")
                flag.postValue(false)
            }
        } catch (e: Exception) {
            Logger.errorLine("FamilyDetailRoute familyId get fail, inkeUri = $inkeUri".formatLogMessage())
            CrashReport.postCatchedException(Exception("FamilyDetailRoute familyId get fail, inkeUri = ${inkeUri}"))
            postToast( "未发现群组id，跳转失败")
            flag.postValue(false)
        }

    }

    companion object {
        private const val FAMILY_ID = "family_id"
    }
}
