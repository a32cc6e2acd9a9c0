/*
 * An Rx mapper that wraps an intimacy entity. It sets state to -1 when the entity reports state
 * 0x10301 and to 0 otherwise, then copies the entity's error text.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserIntimacyEntity
import com.galleza.soulmatch.repository.user.UserIntimacyWrapper

import rx.functions.Func1

internal object IntimacyWrapperMapper : Func1<UserIntimacyEntity, UserIntimacyWrapper> {
  override fun call(entity: UserIntimacyEntity) = toIntimacyWrapper(entity)

  private fun toIntimacyWrapper(entity: UserIntimacyEntity): UserIntimacyWrapper {
    return UserIntimacyWrapper(intimacy = entity).apply {
      state = when {
        entity.isState(0x10301) -> -1
        else -> 0
      }
      error = entity._error
    }
  }
}
