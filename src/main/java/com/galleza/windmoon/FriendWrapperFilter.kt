/*
 * An Rx predicate for the friends stream. It logs each wrapper's flags at error level and keeps
 * the wrapper only if it is OK, in error, or refreshing with an error equal to its type.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserFriendWrapper

import rx.functions.Func1

internal object FriendWrapperFilter : Func1<UserFriendWrapper, Boolean> {
  override fun call(wrapper: UserFriendWrapper) = isValidFriendWrapper(wrapper)

  private fun isValidFriendWrapper(wrapper: UserFriendWrapper): Boolean {
    ("UserSocialRepository.friends():" +
            "${wrapper.isRefresh}, ${wrapper.isError}, ${wrapper.isOK}, ${wrapper.type}, ${wrapper.error}").let { LogRecorder.errorLine(it) }
    // A refresh passes only when the error text equals the type, for example type 2 with error
    // "2". observeFriends sets that value when a refresh carries no error text.
    return (wrapper.isRefresh && wrapper.type.toString() == wrapper.error)
            || wrapper.isError || wrapper.isOK
  }
}
