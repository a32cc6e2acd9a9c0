/*
 * Handles the result of an avatar image upload. On failure it closes the loading dialog and shows
 * a toast. On success it records the upload, gets a token, and posts the new image URL with that
 * token to the user-info service. It then stores the returned user model.
 */
package com.galleza.soulmatch

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.track.UploadImageTrack
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.UploadResult as ImageUploadResult
import com.galleza.windmoon.UserInfoService
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.gson
import com.galleza.windmoon.postToast
import com.galleza.windmoon.toEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig

class AvatarUploadCallback(val fragment: UserInfoEditFragment, private val loading: IkLoadingDialog, private val path: String?) : (ImageUploadResult) -> Unit {
    override fun invoke(r: ImageUploadResult) {
        if (!r.isSuccess) {
            loading.dismiss()
            // The failure's url field is shown as the message when it is present; otherwise the
            // generic network tip is shown.
            postToast(r.url ?: (fragment.resources.getString(R.string.net_tips)))
            return
        }

        UploadImageTrack.upload(1, path.orEmpty(), r.urlOrEmpty)

        // If getting the token fails, the dialog is closed and a network tip is shown here. The
        // error then goes on to AvatarUploadErrorLogger.
        NetMobSecComponent.getToken().doOnError {
            try {
                loading.dismiss()
            } catch (e: Exception) {
                // a failed dismiss is ignored
            }
            postToast(fragment.resources.getString(R.string.net_tips))
        }.subscribe({
            // The request counts as a success only when errorCode is 0.
            fragment.requestApi(UserInfoService::class.java,
                    { postParams(mapOf("portrait" to r.urlOrEmpty, "yd_token" to it)) },
                    { data ->
                        val modelStr = data.data
                        // If there is no data, the JSON can't be parsed, or the entity is null,
                        // the save and the success toast are skipped.
                        modelStr?.let {
                            val user = try {
                                gson.fromJson(modelStr, UserModel::class.java)
                            } catch (e: Exception) {
                                if (InkeConfig.isDebugPkg) AppLog.errorLine("$e")
                                null
                            }
                            user?.toEntity()?.apply {
                                // The uid comes from UserManager, and the raw JSON is kept with
                                // the entity.
                                uid = UserManager.ins().uid
                                rawString = data.data
                            }

                        }?.let {
                            UserRepository.getInstance().saveUserModel(it)
                            postToast("更新头像成功")
                        }
                    }, {
                // The server's message is shown unless it is null or blank; otherwise the network
                // tip is shown.
                postToast(it.errorMsg.takeUnless {it.isNullOrBlank()}?:fragment.resources.getString(R.string.net_tips))
            }, {
                try {
                    loading.dismiss()
                } catch (e: Exception) {
                    // a failed dismiss is ignored
                }
            }, isSuccess = { it.errorCode == 0 })
        }, AvatarUploadErrorLogger)
    }
}
