/*
 * Turns the raw check response into an UpdateEntity, either synchronously or through
 * UpdateProxyCallback when proxy.isAutoCheck is set. processResult then routes it to
 * proxy.findNewVersion or to an UpdateUtils report code.
 */
package com.galleza.windmoon

import android.text.TextUtils
import com.galleza.common.appupdate.entity.UpdateEntity

/**
 * 检查结果操作
 *
 */
class UpdateResultHandler : UpdateChecker() {

    override fun onResult(result: String, proxy: UpdateProxy) {
        MethodTrace.enter(4663)
        try {
            val async = proxy.isAutoCheck
            if (async) {
                // The async path finishes in UpdateProxyCallback, which calls processResult itself
                // or reports 2006.
                proxy.parseJsonAsync(result, UpdateProxyCallback(result, proxy))
            } else {
                processResult(proxy.parseJson(result), result, proxy)
            }
        } catch (e: Exception) {
            // Failures in the synchronous parse or handling are printed and reported as 2006, not
            // rethrown.
            e.printStackTrace()
            UpdateUtils.report(2006, e.message)
        }

        MethodTrace.exit(4663)
    }

    companion object ResultHandlerCompanion {

        init {
            MethodTrace.enter(4666)
            MethodTrace.exit(4666)
        }

        /**
         * 处理结果
         *
         * @param entity       实体类
         * @param result
         * @param proxy
         */
        fun processResult(entity: UpdateEntity?, result: String, proxy: UpdateProxy) {
            MethodTrace.enter(4627)
            // A null entity is reported as 2006 with the raw json appended.
            if (entity != null) {
                if (entity.isHasUpdate) {
                    // An update goes on to findNewVersion only if its versionName is not ignored,
                    // otherwise 2007 is reported, and only if apkCacheDir is non-empty, otherwise
                    // 2008.
                    if (AppHelper.isVersionIgnored(proxy.context, entity.versionName)) {
                        UpdateUtils.report(2007)
                    } else if (TextUtils.isEmpty(entity.apkCacheDir)) {
                        UpdateUtils.report(2008)
                    } else {
                        proxy.findNewVersion(entity, proxy)
                    }
                } else {
                    // An entity without an update is made non-silent and is still passed to
                    // findNewVersion.
                    entity.setIsSilent(false)
                    proxy.findNewVersion(entity, proxy)
                }
            } else {
                UpdateUtils.report(2006, "json:$result")
            }
            MethodTrace.exit(4627)
        }

    }
}
