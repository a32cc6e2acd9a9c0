/*
 * Stores, looks up and deletes rows of one ObjectBox box by each row's unique key. A save first
 * looks for a stored row with the same key and reuses its id, so the write replaces that row
 * instead of adding a copy. Queries go through apply, which execute(condition) overrides, so a
 * remove selects rows by its own condition. A closed store or a thrown exception gives false, -1
 * or an empty list, and the exception goes to Bugly's crash report.
 */
package com.galleza.windmoon

import com.tencent.bugly.crashreport.CrashReport

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

/**
 * One ObjectBox box of unique-keyed rows. [notifier], when given, hears of each row that
 * [execute] writes.
 */
open class BoxCache<T : UniqueEntity>(
        private val box: Box<T>,
        private val clazz: Class<T>,
        private val notifier: EntitySubject<T>? = null) : QueryFilter<T> {

    fun execute(op: PutOperation<T>) {
        // Only rows whose save returned true are published.
        op.entities.forEach { if (save(it)) notifier?.publish(it) }
    }

    /** Deletes the rows the operation's condition selects (for a uid <= 0 and no unique id, all). */
    @Suppress("UNCHECKED_CAST")
    fun execute(op: RemoveOperation<*>) {
        execute(op.condition as QueryFilter<T>).query(op.uniqueId).forEach { delete(it.id) }
    }

    /** This box as queried through [condition] in place of the unique-key filter. */
    fun execute(condition: QueryFilter<T>): BoxCache<T> = object : BoxCache<T>(box, clazz, notifier) {
        override fun apply(builder: QueryBuilder<T>, query: String) = condition.apply(builder, query)
    }

    fun delete(id: Long): Boolean {
        try {
            if (box.store.isClosed) return false
            // An id of 0 or less empties the whole box and reports true.
            return if (id <= 0) {
                box.removeAll().let { true }
            } else {
                box.remove(id)
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("删除数据错误: $id", e))
        }
        return false
    }

    fun save(entity: T): Boolean {
        // A row that is not of this box's class is rejected before any lookup or write.
        if (!clazz.isInstance(entity)) return false
        return saveEntity(entity) > 0
    }

    fun save(entityList: List<T>): Pair<Boolean, Int> {
        // The pair is (all saved, index of the last saved row). Saving stops at the first rejected
        // or failed row: with three rows where the second fails, the result is (false, 0). With
        // all three saved, it is (true, 2).
        if (entityList.isEmpty()) return false to -1
        var endIndex = entityList.size - 1
        var happen = false
        for (entity in entityList) {
            if (!clazz.isInstance(entity)) {
                happen = false
                endIndex = entityList.indexOf(entity) - 1
                break
            }

            if (saveEntity(entity) <= 0) {
                happen = false
                endIndex = entityList.indexOf(entity) - 1
                break
            }
            happen = true
        }
        return happen to endIndex
    }

    // Reuses the id of a stored entry with the same unique key before writing.
    private fun saveEntity(entity: T): Long {
        // The lookup and the put share one lock, so two saves of the same key cannot both miss the
        // stored row.
        synchronized(this) {
            if (entity.id <= 0) {
                query(entity.providerUnique()).firstOrNull()?.let { entity.id = it.id }
            }
            return putEntity(entity)
        }
    }

    private fun putEntity(entity: T): Long {
        var id = -1L
        try {
            if (box.store.isClosed) return -1
            // The timestamp is set again on every write.
            if (entity.unique.isBlank()) {
                entity.unique = entity.providerUnique()
            }
            entity.timestamp = System.currentTimeMillis()
            entity.id = box.put(entity)
            id = entity.id
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("写入数据库错误: ${entity.id}, unique=${entity.providerUnique()}", e))
        }
        return id
    }

    fun query(uniqueId: String = ""): MutableList<T> {
        try {
            if (box.store.isClosed) return mutableListOf()
            val queryBuilder = box.query()
            apply(queryBuilder, uniqueId)
            return queryBuilder.build().find()
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("查询数据报错: $uniqueId", e))
        }
        return mutableListOf()
    }
}
