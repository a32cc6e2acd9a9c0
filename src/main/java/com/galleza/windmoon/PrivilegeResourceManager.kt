/*
 * Fetches privilege resources for vehicles and join effects, falls back to the last stored
 * response when the call fails, and turns them into MultiGiftResource entries with shifted ids. A
 * KeyValueStore named privilege_resource holds both the last response JSON and its version, and
 * that version is sent with the next request. Vehicle ids are shifted by 200_000_000 and
 * join-effect ids by 300_000_000. The same shifts must be used when building lists and when
 * fetching files through GiftResourceManager.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiJoinEffectsResourceBean
import com.galleza.soulmatch.http.ApiVehicleResourceBean
import com.galleza.soulmatch.http.GiftResourceExtra
import com.galleza.soulmatch.http.MultiGiftResource
import com.google.gson.reflect.TypeToken
import com.quavatro.ingkee.mechanism.config.InkeConfig
import java.io.File

object PrivilegeResourceManager : BaseResourceManager() {
    /**
     * Holds two keys: "version", sent with each request, and "privilege_resource", the JSON of the
     * last successful response.
     */
    private val resourceCache: KeyValueStore

    init {
        MethodTrace.enter(23030)
        resourceCache = KeyValueStore("privilege_resource")
        MethodTrace.exit(23030)
    }

    suspend fun loadPrivilegeResources(): List<MultiGiftResource> {
        MethodTrace.enter(23016)
        // The request sends the stored version, or "0" when none is saved. A successful result is
        // stored whole, while both failure callbacks decode the stored copy instead and give null
        // when decoding throws.
        val result = ApiRequester.apiCall<PrivilegeService, ApiResult<PrivilegeResourceData>>(
            preRequest = {
                MethodTrace.enter(18435)
                val response = getPrivilegeResource(resourceCache.getValue("version", "0"))
                MethodTrace.exit(18435)
                response
            },
            onSuccess = {
                MethodTrace.enter(5179)
                resourceCache.putValue("privilege_resource", false, JsonUtils.toJson(it))
                MethodTrace.exit(5179)
                it
            },
            onFailed = {
                MethodTrace.enter(10245)
                Logger.errorLine(LogFormatter.formatLogMessage("privilegeSync Fail"))
                val privilegeStr = resourceCache.getValue("privilege_resource", "")
                val cached = try {
                    // The TypeToken keeps the generic type, so Gson rebuilds PrivilegeResourceData
                    // inside ApiResult rather than a plain map.
                    JsonUtils.getGson().fromJson<ApiResult<PrivilegeResourceData>>(privilegeStr, object : TypeToken<ApiResult<PrivilegeResourceData>>() {}.type)
                            as? ApiResult<PrivilegeResourceData>
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(e.toString())
                    }
                    null
                }
                MethodTrace.exit(10245)
                cached
            },
            onError = {
                MethodTrace.enter(8090)
                Logger.errorLine(LogFormatter.formatLogMessage("privilegeSync Fail"))
                val privilegeStr = resourceCache.getValue("privilege_resource", "")
                val cached = try {
                    // Same cache fallback as the onFailed branch.
                    JsonUtils.getGson().fromJson<ApiResult<PrivilegeResourceData>>(privilegeStr, object : TypeToken<ApiResult<PrivilegeResourceData>>() {}.type)
                            as? ApiResult<PrivilegeResourceData>
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(e.toString())
                    }
                    null
                }
                MethodTrace.exit(8090)
                cached
            }
        )
        val resp = ArrayList<MultiGiftResource>()
        // Any other result, including null from a failed fallback, yields an empty list.
        if (result is ApiResult<*> && result.getData() is PrivilegeResourceData) {
            val giftList = result.getData() as? PrivilegeResourceData
            giftList?.apply {
                // The version is saved even when it came from the cached copy; a null version is
                // stored as empty.
                resourceCache.putValue("version", false, this.version.orEmpty())
                // Vehicles come first, then join effects; missing sections count as empty lists.
                resp.addAll(toVehicleResources(this.vehicleRes?.list.orEmpty()))
                resp.addAll(toJoinEffectResources(this.joinEffectsRes?.list.orEmpty()))
            }
        }
        MethodTrace.exit(23016)
        return resp
    }

    // vehicle resources use ids offset by 200_000_000
    suspend fun loadVehicleFile(id: Int): File? {
        MethodTrace.enter(23019)
        // Example: id 5 becomes gift id 200_000_005, matching the resId set in toVehicleResources.
        val gid = 200_000_000 + id
        val ret = with(GiftResourceManager) {
            // The file is looked up only after ensureGiftDownloaded returns true; otherwise the
            // result is null.
            if (ensureGiftDownloaded(gid)) getGiftFile(gid) else null
        }
        MethodTrace.exit(23019)
        return ret
    }

    // join effect resources use ids offset by 300_000_000
    suspend fun loadJoinEffectFile(id: Int): File? {
        MethodTrace.enter(23021)
        // Example: id 7 becomes gift id 300_000_007, matching the resId set in
        // toJoinEffectResources.
        val gid = 300_000_000 + id
        val ret = with(GiftResourceManager) {
            if (ensureGiftDownloaded(gid)) getGiftFile(gid) else null
        }
        MethodTrace.exit(23021)
        return ret
    }

    /**
     * Maps each vehicle bean to a resource carrying its md5 and animation, with aid 202 and the
     * shifted resId; empty input returns an immutable empty list.
     */
    private fun toVehicleResources(source: List<ApiVehicleResourceBean>): List<MultiGiftResource> {
        MethodTrace.enter(23024)
        val ret = if (source.isEmpty()) emptyList() else ArrayList<MultiGiftResource>(source.size).also { toList ->
            source.forEach {
                toList.add(MultiGiftResource(GiftResourceExtra(it.md5, 0, it.animation)).also { resource ->
                    resource.aid = 202
                    resource.resId = 200_000_000 + it.id
                })
            }
        }
        MethodTrace.exit(23024)
        return ret
    }

    /**
     * Same mapping for join effects, using aid 203 and the 300_000_000 shift.
     */
    private fun toJoinEffectResources(source: List<ApiJoinEffectsResourceBean>): List<MultiGiftResource> {
        MethodTrace.enter(23028)
        val ret = if (source.isEmpty()) emptyList() else ArrayList<MultiGiftResource>(source.size).also { toList ->
            source.forEach {
                toList.add(MultiGiftResource(GiftResourceExtra(it.md5, 0, it.animation)).also { resource ->
                    resource.aid = 203
                    resource.resId = 300_000_000 + it.id
                })
            }
        }
        MethodTrace.exit(23028)
        return ret
    }

}
