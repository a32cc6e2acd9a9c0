/*
 * Stores a user's social counters in ObjectBox and serves relation, intimacy and friend streams
 * from three loaders. Each observe method packs its arguments into a Bundle, subscribes to its
 * loader for the uid and maps entities into wrappers. If the loader is null, the method returns an
 * error Observable instead. Friend wrappers combine stored counters with friend-store rows and
 * then pass FriendWrapperFilter.
 */
package com.galleza.windmoon

import android.os.Bundle

import com.galleza.soulmatch.repository.entity.UserFriendEntity
import com.galleza.soulmatch.repository.entity.UserIntimacyEntity
import com.galleza.soulmatch.repository.entity.UserRelationEntity
import com.galleza.soulmatch.repository.entity.UserSocialEntity
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import com.galleza.soulmatch.repository.user.UserIntimacyWrapper
import com.galleza.soulmatch.repository.user.UserRelationWrapper

import io.objectbox.BoxStore

import rx.Observable

class UserSocialRepository(private val parent: UserDataRepository) :
        EntityRepository<UserSocialEntity>(UserSocialRepository.SocialTrace()), ObjectBoxHolder {

  /**
   * These lazy holders must stay declared above the loader fields. Those initializers call the
   * getters during construction and would otherwise read properties that are not yet initialized.
   */
  private val relationRepositoryLazy = lazy { UserRelationRepository(this) }
  private val intimacyStoreLazy = lazy { UserIntimacyDataStore(this) }
  private val friendStoreLazy = lazy { FriendStoreImpl(this) }
  /**
   * Reading objectbox, and so calling parent.getBox(), waits until the first social query or
   * write.
   */
  private val socialEntityFactoryLazy = lazy {
    BoxCache(objectbox.boxFor(UserSocialEntity::class.java), UserSocialEntity::class.java, notifier)
  }

  private var relationRepo: LoaderBase<UserRelationEntity>? =
          UserRelationLoader(getRelationRepository())
  private var intimacyRepo: LoaderBase<UserIntimacyEntity>? =
          UserIntimacyLoader(getIntimacyStore())
  private var friendRepo: LoaderBase<UserFriendEntity>? =
          FriendStrategy(getFriendStore())

  class SocialTrace : EntitySubject<UserSocialEntity>()

  override fun get(uid: Int, uniqueId: String): UserSocialEntity? {
    return querySocialEntity(uid, uniqueId)
  }

  fun getUid(): Int {
    return parent.getUid()
  }

  fun getRelationRepo(): LoaderBase<UserRelationEntity>? {
    return relationRepo
  }

  /**
   * The uid selects the loader's observer, while the other user's id goes into the args bundle
   * under "other".
   */
  fun observeRelation(uid: Int, other: Int): Observable<UserRelationWrapper> {
    val args = Bundle().apply { putInt("other", other) }
    return relationRepo?.observer(uid, args)?.map(RelationWrapperMapper)
            ?: Observable.error(Throwable("please init relation repo first.uid = $uid"))
  }

  fun getIntimacyRepo(): LoaderBase<UserIntimacyEntity>? {
    return intimacyRepo
  }

  fun observeIntimacy(uid: Int, other: Int): Observable<UserIntimacyWrapper> {
    val args = Bundle().apply { putInt("other", other) }
    return intimacyRepo?.observer(uid, args)?.map(IntimacyWrapperMapper)
            ?: Observable.error(Throwable("please init intimacy repo first.uid = $uid"))
  }

  fun getFriendRepo(): LoaderBase<UserFriendEntity>? {
    return friendRepo
  }

  fun observeFriends(uid: Int, type: Int, start: Int): Observable<UserFriendWrapper> {
    val args = Bundle().apply {
      putInt("type", type)
      putInt("start", start)
    }
    return friendRepo?.observer(uid, args)?.map { entity ->
      val socialEntity = get(uid)
      // The total comes from the stored counter for the type: 0 is mutual, 1 is following and 2 is
      // follower. Any other type, or a missing entity, gives 0.
      val count = when (type) {
        0 -> socialEntity?.numMutual ?: 0
        1 -> socialEntity?.numFollowing ?: 0
        2 -> socialEntity?.numFollower ?: 0
        else -> 0
      }
      // The friend list is re-read from the store on each emission and narrowed to rows of the
      // same type.
      UserFriendWrapper(total = count, type = type,
              friends = getFriendStore().getAll(uid).filter { it.type == type }).apply {
        state = when {
          entity.isState(0x10302) -> -1
          entity.isState(0x00001) -> 1
          else -> 0
        }
        error = when {
          // A refresh with blank error text gets the type as its error, for example "1", which is
          // what lets FriendWrapperFilter pass it.
          isRefresh -> if (entity._error.isBlank()) {
            type.toString()
          } else {
            entity._error
          }
          entity.isError() -> entity._error
          else -> ""
        }
      }
    }?.filter(FriendWrapperFilter) ?: Observable.error(Throwable("please init friend repo first."))
  }

  fun resetFriends(uid: Int, type: Int, reset: Boolean) {
    // the loader keeps one bundle per uid and friend type
    val tag = type or (uid shl 8)
    // Nothing runs if no bundle exists for the tag yet. With reset set, paging restarts at start 0
    // before the loader runs again.
    friendRepo?.getBundles()?.get(tag)?.apply {
      if (reset) {
        putInt("start", 0)
      }
      friendRepo?.execute(uid, tag)
    }
  }

  /**
   * Runs a uid and uniqueId condition through the box cache, queries by the uid as text, and
   * returns the first match, or null when there is none.
   */
  fun querySocialEntity(uid: Int, uniqueId: String): UserSocialEntity? {
    return getSocialEntityFactory().execute(UserCondition<UserSocialEntity>(uid, uniqueId)).query(uid.toString()).firstOrNull()
  }

  fun saveSocialEntity(value: UserSocialEntity) {
    // Rows with a positive id are written as they are. Otherwise the stored row for that uid, if
    // one exists, takes the three new counters, so its id is reused.
    val model = if (value.id > 0) {
      value
    } else {
      (get(value.uid) ?: value).apply {
        numMutual = value.numMutual
        numFollower = value.numFollower
        numFollowing = value.numFollowing
      }
    }
    getSocialEntityFactory().execute(PutOperation(model.apply { unique = providerUnique() }))
  }

  override fun remove(uid: Int, uniqueId: String) {
    getSocialEntityFactory().execute(RemoveOperation<UserSocialEntity>(uid, uniqueId))
  }

  /**
   * After the base handling, the stored entity takes the state and error and is republished so
   * subscribers see the failure. With no stored entity, nothing is published.
   */
  override fun onError(uid: Int, state: Int, error: String) {
    super.onError(uid, state, error)
    get(uid)?.apply {
      _state = state
      _error = error
    }?.let { notifier.publish(it) }
  }

  override val objectbox: BoxStore
    get() = parent.getBox()

  private fun getSocialEntityFactory(): BoxCache<UserSocialEntity> {
    return socialEntityFactoryLazy.value
  }

  fun getFriendStore(): FriendStoreImpl {
    return friendStoreLazy.value
  }

  fun getIntimacyStore(): UserIntimacyDataStore {
    return intimacyStoreLazy.value
  }

  fun getRelationRepository(): UserRelationRepository {
    return relationRepositoryLazy.value
  }
}
