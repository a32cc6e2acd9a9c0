/*
 * Handles the route named familyapplylist. It reads family_id from the incoming Uri, fetches that
 * family's apply list through FamilyApi, and opens FamilyApplyListActivity with the returned data.
 * flag receives false on an unusable id, on a request error or on a null final result, and true
 * once the activity has been started.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.family.apply.FamilyApplyListActivity

/**
 * 跳转到单个群组申请列表页
 *
 */
class FamilyApplyListRoute : BaseRoute() {
    override val pname: String get() {
        return "familyapplylist"
    }

    override fun navigate(context: Context, inkeUri: Uri, extra: Any?, flag: LiveValue<Boolean>) {
        val familyId = inkeUri.getQueryParameter("family_id")?:""
        // TextUtils.isDigitsOnly returns true for an empty string, so the blank check is needed.
        // toIntOrNull rejects digit strings too large for Int, such as "99999999999", so the later
        // toInt calls cannot throw.
        if (familyId.isBlank() || !TextUtils.isDigitsOnly(familyId) || familyId.toIntOrNull() == null) {//未发现群组id，不跳转
            Logger.errorLine("FamilyApplyListRoute familyId get fail".formatLogMessage())
            ToastUtils.postToast("未发现群组id，跳转失败")
            flag.postValue(false)
            return
        }
        ApiExecutor.request(
                FamilyApi::class.java,
                {
                    getApplyList(familyId.toInt(), 0)
                },
                {
                    FamilyApplyListActivity.Builder(context).start(familyId.toInt(),it.data)
                    flag.postValue(true)
                },
                {
                    // The server's error message is shown only when it is non-blank; otherwise a
                    // fixed fallback text is used.
                    ToastUtils.postToast(it.errorMsg?.takeIf {
                        !it.isBlank()
                    } ?: "跳转申请列表失败")
                    flag.postValue(false)
                },
                {
                    // 没有结果时视为跳转失败
                    if (it == null) {
                        flag.postValue(false)
                    }
                }
        )
    }

    override val isEnabled: Boolean get() {
        return true
    }
}
