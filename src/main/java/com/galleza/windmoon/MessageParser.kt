/*
 * Turns raw message entities into receive beans by parsing each rawString as JSON with gson.
 * Entries that fail to parse, or whose isDel() is true, are dropped. The rest are returned sorted
 * ascending by sortKey.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.cynorex.message.entity.MessageEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig

fun parseMessages(messageEntityList: List<MessageEntity>): List<IMMessageReceiveBean> {
    MethodTrace.enter(10306)
    return messageEntityList
            .mapNotNull {
                val str = it.rawString
                var obj: IMMessageReceiveBean? = null
                try {
                    obj = gson.fromJson(str, IMMessageReceiveBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(e.toString())
                    }
                }

                if (obj == null) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(Logs.formatLogMessage("ImCenter message transform fail raw: $str"))
                    }
                }
                obj
            }
            .filter { !it.isDel() }
            .sortedWith(Comparator { first, second ->
                MethodTrace.enter(10413)
                // compareValues puts a null sortKey before any non-null one, and sortedWith is
                // stable, so equal keys keep their input order.
                val result = compareValues(first.sortKey, second.sortKey)
                MethodTrace.exit(10413)
                result
            })
            .also {
                // also runs after sorting, so the exit trace covers the whole pipeline.
                MethodTrace.exit(10306)
            }
}
