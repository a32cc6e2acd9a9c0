/*
 * An Rx mapper that wraps a relation entity. It sets state to -1 when the entity reports state
 * 0x10301 and to 0 otherwise, then copies the entity's error text.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRelationEntity
import com.galleza.soulmatch.repository.user.UserRelationWrapper

import rx.functions.Func1

internal object RelationWrapperMapper : Func1<UserRelationEntity, UserRelationWrapper> {
  override fun call(entity: UserRelationEntity) = toRelationWrapper(entity)

  private fun toRelationWrapper(entity: UserRelationEntity): UserRelationWrapper {
    return UserRelationWrapper(relation = entity).apply {
      state = when {
        entity.isState(0x10301) -> -1
        else -> 0
      }
      error = entity._error
    }
  }
}
