package com.galleza.windmoon

import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryFilter

/**
 * 实体查询条件类，按 uid 或唯一标识过滤
 * @param uid 用户 id
 * @param uniqueId 唯一标识符
 * @param notify 是否通知
 */
class UserQueryCondition<T : UserEntity>(
    private val uid: Int = 0,
    uniqueId: String = "",
    notify: Boolean = true
) : UniqueIdFilter<T>(uniqueId, notify) {

    /** 用户 id */
    fun getUid() = uid

    /**
     * 处理缓存状态，uid 与唯一标识均为空时直接返回原状态
     * @param state 当前缓存状态
     * @param notifier 数据通知器
     * @return 处理后的状态
     */
    override fun build(
        state: EntityCacheAdapter<T>,
        notifier: EntitySubject<T>
    ): EntityCacheAdapter<T> {
        // With no uid and a blank uniqueId, the state is returned unchanged and no notification is
        // sent.
        if (uniqueId.isBlank() && uid <= 0) {
            return state
        }
        return super.build(state, notifier)
    }

    /**
     * 动态查询条件构建实现
     * @param builder 查询构建器
     * @param uniqueId 唯一标识符
     */
    override fun apply(builder: QueryBuilder<T>, uniqueId: String) {
        // 空条件校验提前返回
        if (uid <= 0 && uniqueId.isBlank()) return

        // When both are set, uniqueId takes precedence and uid is ignored.
        if (uniqueId.isNotBlank()) {
            // 唯一标识符存在时，按唯一标识过滤
            builder.filter(UniqueIdFilter(uniqueId))
        } else if (uid > 0) {
            // 按 uid 过滤
            builder.filter(object : QueryFilter<T> {
                /**
                 * 过滤条件是否满足
                 * @param begin 实体对象
                 * @return true 表示保留该对象，false 表示过滤掉
                 */
                override fun keep(begin: T): Boolean {
                    // Only reached with uid > 0, so entities with uid 0 never match here.
                    return begin.uid == uid
                }
            })
        }
    }

    private class UniqueIdFilter<T : UniqueEntity>(
        private val uniqueId: String
    ) : QueryFilter<T> {
        override fun keep(begin: T): Boolean {
            // Exact, case-sensitive string match.
            return begin.unique == uniqueId
        }
    }
}
