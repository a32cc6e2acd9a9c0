/*
 * Loads the current user's property options through the request cache, parses them into a map, and
 * then binds the observed user info to each profile item on the main thread. The request and the
 * parsing run on the caller's thread, and only the view work moves to Dispatchers.Main. The
 * options map is captured once and reused on every later user-info emission. Each emission
 * rewrites the item data and then calls refreshUi.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.UserPropertyBean
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.CacheTransmitter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RequestCache
import com.galleza.windmoon.UserService
import com.galleza.windmoon.gson
import com.galleza.windmoon.stringOf
import com.google.gson.internal.LinkedTreeMap
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fetches the user property options, then binds the observed user info to the
 * profile items on the main thread.
 */
internal fun UserInfoEditFragment.loadProfile(scope: CoroutineScope) {
    MethodTrace.enter(11050)
    val cache = RequestCache
    val rawProperty =
        cache.requestWithCache(
            cacheType = UserService::class.java,
            request = { getInfoSetting() },
            transform = { response -> response.data.orEmpty() },
            cacheKey = { currentUserId() },
            onFailure = { currentUserId() },
            cacheTransmitterType = CacheTransmitter::class.java,
            errorHandler = { response -> response.errorCode == 0 },
        ) ?: ""
    // If parsing fails, the error is logged only in debug builds. A failed or null parse leaves an
    // empty map, so every picker lookup below finds nothing.
    val userProperty = (try {
        gson.fromJson(rawProperty, LinkedTreeMap::class.java)
    } catch (e: Exception) {
        if (InkeConfig.isDebugPkg) {
            Logger.errorLine(e.toString())
        }
        null
    } as LinkedTreeMap<String?, Any?>?) ?: emptyMap()
    scope.launch(Dispatchers.Main) {
        MethodTrace.enter(19746)
        // The fragment may have lost its view while the request was running
        if (!isAdded || isDetached || view == null) {
            // The exit call comes before the early return so that each enter stays paired with an
            // exit.
            MethodTrace.exit(19746)
            return@launch
        }
        // This is a local function so it can read userProperty, which was captured before the
        // launch.
        fun observeUserInfo(userInfo: UserModelEntity) {
            MethodTrace.enter(20209)
            with(gson) {
                val userModelMap = (try {
                    fromJson(userInfo.rawString, LinkedTreeMap::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(e.toString())
                    }
                    null
                } as LinkedTreeMap<String?, Any?>?) ?: emptyMap()
                for (info in profileItems) {
                    val key = info.key
                    val type = info.type
                    val infoData = info.info
                    val userRawValue = userModelMap[key]
                    val displayValue = userRawValue?.let { resolveValue(key, it) }
                    // A blank or missing value leaves hasValue and value as they were, because
                    // this block only sets them and never clears them.
                    if (displayValue?.isNotBlank() == true) {
                        infoData.hasValue = true
                        infoData.value = displayValue
                    }
                    when (type) {
                        UserInfoEditFragment.Type.PICKER -> {
                            val propertyVoRawValue = userProperty[key]
                            val propertyVo =
                                propertyVoRawValue?.stringOf()?.let {
                                    try {
                                        fromJson(it, UserPropertyBean::class.java)
                                    } catch (e: Exception) {
                                        if (InkeConfig.isDebugPkg) {
                                            Logger.errorLine(e.toString())
                                        }
                                        null
                                    }
                                }
                            (infoData as UserInfoEditFragment.InfoData.PickerInfoData).also {
                                it.options = propertyVo?.list.orEmpty()
                                // With no matching or parsable option entry, the picker gets an
                                // empty option list and index 0.
                                it.selectedIndex = propertyVo?.default ?: 0
                            }
                        }
                        UserInfoEditFragment.Type.AVATAR -> (infoData as UserInfoEditFragment.InfoData.AvatarInfoData).also {
                            it.gender = userInfo.gender
                        }
                        else -> Unit
                    }
                }
            }
            refreshUi()
            MethodTrace.exit(20209)
        }
        // Observing with viewLifecycleOwner ties the callbacks to the view, so they stop when the
        // view is destroyed.
        viewModel.userInfo.observe(viewLifecycleOwner) { userInfo ->
            MethodTrace.enter(20200)
            observeUserInfo(userInfo)
            MethodTrace.exit(20200)
        }
        MethodTrace.exit(19746)
    }
    MethodTrace.exit(11050)
}
