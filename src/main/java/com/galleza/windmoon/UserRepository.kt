/*
 * Holds per-user data access, one holder per user id, kept in a lock-guarded SparseArray in the
 * companion and created on first request. Each holder reaches stores and loaders through a lazily
 * fetched UserDataRepository, and keeps an in-memory copy of the user model plus a LiveData
 * wrapping it. The observe methods share one pattern: stop if the lifecycle is destroyed or the
 * loader is absent, otherwise skip repeated values, convert to LiveData with a fallback read from
 * stored rows, and attach the caller's observer. The refresh methods ask the matching loader to
 * execute for the uid, and the save and sync methods run jobs on the IO dispatcher without waiting
 * for them.
 */
package com.galleza.windmoon

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.AppConfigEntity
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserRelationEntity
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserCardWrapper
import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import com.galleza.soulmatch.repository.user.UserIntimacyWrapper
import com.galleza.soulmatch.repository.user.UserLevelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserOnlineWrapper
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.repository.user.UserShowExtraWrapper
import com.galleza.soulmatch.repository.user.UserSocialWrapper
import com.galleza.soulmatch.repository.user.UserTimelineRepository
import com.galleza.soulmatch.repository.user.UserTimelineWrapper
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The uid is fixed for the holder's life and defaults to 0; holders made with the constructor
 * directly are not put in the companion's cache, so only those obtained through getInstance are
 * shared.
 */
class UserRepository(private val uid : Int = 0) {
    // One holder per user id, shared through this cache.
    companion object {
        /**
         * Companion initializers run in textual order, so this block runs first, then the lazy
         * instances property is set up, then the closing init block; the SparseArray itself is
         * only built on the first getInstanceMap call.
         */
        init {
            MethodTrace.enter(22376)
        }

        /**
         * The default argument is read on every call, so after the signed-in uid changes,
         * getInstance() returns the new user's holder while the old one stays cached. The lock on
         * the companion guards the SparseArray, which has no locking of its own: calling
         * getInstance(7) twice returns the same holder, and a concurrent first call cannot create
         * a second one.
         */
        fun getInstance(uid: Int = UserManager.ins().uid): UserRepository = synchronized(this) {
            MethodTrace.enter(22206)
            val instance = getInstanceMap()[uid] ?: UserRepository(uid).also {
                getInstanceMap().put(uid, it)
            }
            MethodTrace.exit(22206)
            instance
        }


        /**
         * Same result as getInstance() with no argument, with the uid read explicitly at call
         * time.
         */
        fun getCurrent(): UserRepository {
            MethodTrace.enter(22208)
            return UserRepository.getInstance(UserManager.ins().uid).also{
                MethodTrace.exit(22208)
            }
        }
        // The names the callers reach the holder of a uid, or of the signed-in user, by.
        fun forUser(uid: Int) = getInstance(uid)
        fun of(uid: Int) = getInstance(uid)
        fun forUid(uid: Int) = getInstance(uid)
        fun ofUser(uid: Int) = getInstance(uid)
        fun fromUid(uid: Int) = getInstance(uid)
        fun getOrPut(uid: Int) = getInstance(uid)
        /**
         * A computed property, not a stored one: each read goes through getCurrent and so follows
         * the current signed-in uid.
         */
        val instance: UserRepository get() = getCurrent()
        fun create(uid: Int) = getInstance(uid)
        /**
         * Returns the companion object itself, so callers can pass it around to reach the lookup
         * functions.
         */
        val factory: Companion get() = this

        /**
         * Uses the same lock as getInstance. Holders already handed out keep working, but the next
         * lookup of their uid builds a fresh holder, so two holders with separate userModel fields
         * can exist for one uid afterwards.
         */
        fun clear3() {
            synchronized(this) {
                MethodTrace.enter(22210)
                getInstanceMap().clear()
                MethodTrace.exit(22210)
            }
        }
        /**
         * Kotlin's lazy is synchronized by default, so the array is created once even if first
         * reached outside the companion lock.
         */
        private val instances: Lazy<SparseArray<UserRepository>> = lazy { SparseArray<UserRepository>() }
        private fun getInstanceMap(): SparseArray<UserRepository> {
            MethodTrace.enter(22203)
            val value = instances.value
            MethodTrace.exit(22203)
            return value
        }

        init {
            MethodTrace.exit(22376)
        }
    }

    /**
     * Instance initializers and property initializers run in declaration order, so everything
     * between this block and the closing one is set up in between; the lazy properties do no work
     * yet.
     */
    init {
        MethodTrace.enter(22373)
    }

    /**
     * Fetched on the first read of repository, not when the holder is built, so constructing a
     * holder does not touch UserDataRepository.
     */
    private val repositoryLazy: Lazy<UserDataRepository> = lazy { UserDataRepository.getInstance() }

    val repository : UserDataRepository
        get() {
            MethodTrace.enter(22285)
            val value = repositoryLazy.value
            MethodTrace.exit(22285)
            return value
        }

    /**
     * The in-memory copy of this user's model, written by setUserModel, loadUserModel and the
     * callbacks in getUserModelLiveData and observeUser; reads and writes are not guarded by a
     * lock.
     */
    private var userModel: UserModelEntity? = null

    /**
     * Replaced, not updated, by loadUserModel and observeUser, so a LiveData handed out earlier by
     * getUserModelLiveData keeps the old object.
     */
    private var userModelLiveData: ValueLiveData<UserModelEntity>? = null

    /**
     * Built on the first read of appConfigCache; the box comes from the shared repository's object
     * store, so reaching this also forces repositoryLazy.
     */
    private val appConfigCacheLazy: Lazy<BoxCache<AppConfigEntity>> = lazy {
        MethodTrace.enter(22149)
        MethodTrace.enter(22150)
        val box = repository.objectbox.boxFor(AppConfigEntity::class.java)
        val className = AppConfigEntity::class.java
        object : BoxCache<AppConfigEntity>(box, className) {
            /**
             * The filter reads repository.getUid() at query time, not this holder's uid, so
             * every holder sees the same app config rows for the signed-in user. A non-blank alias
             * takes precedence over the uid.
             */
            override fun apply(builder: QueryBuilder<AppConfigEntity>, alias: String) {
                MethodTrace.enter(22212)
                val uid = repository.getUid()
                // With no uid and no alias, no filter is added, so query() returns every
                // AppConfigEntity row in the box.
                if (uid <= 0 && alias.isBlank()) {
                    MethodTrace.exit(22212)
                    return
                }
                when {
                    // With uid 0 and alias "x" the first branch keeps rows whose unique is "x";
                    // with uid 12 and a blank alias the second branch keeps rows whose uid is 12.
                    alias.isNotBlank() -> builder.filter { it.unique == alias }
                    uid > 0 -> builder.filter { it.uid == uid }
                }
                MethodTrace.exit(22212)
            }
        }.also {
            MethodTrace.exit(22150)
            MethodTrace.exit(22149)
        }
    }

    private val appConfigCache: BoxCache<AppConfigEntity>
        get() {
            MethodTrace.enter(22287)
            val value = appConfigCacheLazy.value
            MethodTrace.exit(22287)
            return value
        }

    /**
     * Written only by saveGift; getAppConfig does not read it and queries the cache on every call
     * instead.
     */
    private var appConfig: AppConfigEntity? = null

    init {
        MethodTrace.exit(22373)
    }

    /**
     * Returns as soon as the coroutine is launched on GlobalScope; the job gets the coroutine
     * scope and this holder, and the caller sees neither its result nor its failures.
     */
    fun refreshUser(uid: Int) {
        MethodTrace.enter(22357)
        GlobalScope.launch(Dispatchers.IO) {
            UserRelationLookupJob(this, this@UserRepository, uid).run()
        }.also {
            MethodTrace.exit(22357)
        }
    }
    /**
     * The value returned by getUserFull is discarded inside the coroutine; any effect must come
     * from what that call stores.
     */
    fun syncUser(uid: Int) {
        MethodTrace.enter(22370)
        GlobalScope.launch(Dispatchers.IO) { repository.getUserFull(uid) }.also {
            MethodTrace.exit(22370)
        }
    }
    /**
     * Like refreshUser, the job runs on the IO dispatcher with this holder and returns nothing to
     * the caller.
     */
    fun handleTimeline(timeline: UserTimelineEntity) {
        MethodTrace.enter(22359)
        GlobalScope.launch(Dispatchers.IO) { TimelineHandleJob(this, this@UserRepository, timeline).run() }.also {
            MethodTrace.exit(22359)
        }
    }
    /**
     * The check uses equals against the cached userModel, so saving a model equal to the cached
     * one launches nothing. This method does not write userModel itself; only the job, which
     * receives this holder, can.
     */
    fun saveUserModel(user: UserModelEntity) {
        MethodTrace.enter(22304)
        if (user == userModel) {
            MethodTrace.exit(22304)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            EntityUpdateJob(this, this@UserRepository, user).run()
        }.also {
            MethodTrace.exit(22304)
        }
    }
    /**
     * Runs a fresh query through the cache's filter each time and takes the first match; null when
     * no row matches.
     */
    fun getAppConfig(): AppConfigEntity? {
        MethodTrace.enter(22289)
        return appConfigCache.query().firstOrNull().also {
            MethodTrace.exit(22289)
        }
    }
    /**
     * Locked on this holder so two saves cannot both read, modify and save the same row at once.
     * When no row exists a new entity is made. The uid stored comes from repository.getUid(), not
     * this holder's uid, and unique is recomputed only after uid and gift are assigned.
     */
    fun saveGift(gift: String) = synchronized(this) {
        MethodTrace.enter(22296)
        val appConfig = getAppConfig() ?: AppConfigEntity()
        val cache = appConfigCache
        appConfig.uid = repository.getUid()
        appConfig.gift = gift
        appConfig.unique = appConfig.providerUnique()
        cache.save(appConfig)
        this.appConfig = appConfig
        MethodTrace.exit(22296)
    }

    /**
     * Changes only the field; userModelLiveData is left as it is.
     */
    fun setUserModel(user: UserModelEntity?) {
        userModel = user
    }

    fun getUserModel(): UserModelEntity? {
        return userModel
    }

    /**
     * Three cases: with no LiveData yet, one is fetched with getAsync and stored; with one that
     * holds a value, it is returned as is; with one still empty, it is replaced by a fresh
     * getAsync result. The casts assume getAsync hands back a ValueLiveData.
     */
    fun getUserModelLiveData(): LiveData<UserModelEntity> {
        MethodTrace.enter(22302)
        val current = userModelLiveData
        if (current == null) {
            val created = repository.getAsync(uid)
            userModelLiveData = created as ValueLiveData<UserModelEntity>
            // Copies the first non-null value the LiveData delivers into userModel, so
            // getUserModel sees it without a read from storage.
            AppUtils.observeNonNullOnce(created) {
                MethodTrace.enter(22265)
                MethodTrace.enter(22267)
                setUserModel(it)
                MethodTrace.exit(22267)
                MethodTrace.exit(22265)
            }
            MethodTrace.exit(22302)
            return created
        }
        val liveData: LiveData<UserModelEntity>
        // A LiveData left with a null value, for instance by loadUserModel finding no row, is not
        // reused; the else branch fetches again.
        if (current.value != null) {
            liveData = userModelLiveData!!
        } else {
            liveData = repository.getAsync(uid)
            userModelLiveData = liveData as ValueLiveData<UserModelEntity>
            AppUtils.observeNonNullOnce(liveData) {
                MethodTrace.enter(22130)
                MethodTrace.enter(22133)
                setUserModel(it)
                MethodTrace.exit(22133)
                MethodTrace.exit(22130)
            }
        }
        MethodTrace.exit(22302)
        return liveData
    }

    /**
     * Reads storage synchronously only when nothing is cached. A non-null result is cached and
     * wrapped in a new ValueLiveData that getUserModelLiveData will reuse. If get returns null,
     * userModel stays null, the next call reads again, and the stored LiveData holds null, so
     * getUserModelLiveData replaces it.
     */
    fun loadUserModel(): UserModelEntity? {
        MethodTrace.enter(22303)
        var user = userModel
        if (user == null) {
            user = repository.get(uid)
            userModel = user
            userModelLiveData = ValueLiveData<UserModelEntity>(userModel)
        }
        return user.also { MethodTrace.exit(22303) }
    }
    /**
     * Uses plain equality of the two entities to decide whether a new model counts as a change.
     */
    fun observeUser(lifecycleOwner: LifecycleOwner, observer: Observer<in UserModelWrapper>): LiveData<UserModelWrapper> {
        MethodTrace.enter(22305)
        return observeUser(lifecycleOwner, observer) { old, new -> old == new }.also {
            MethodTrace.exit(22305)
        }
    }
    fun observeUser(lifecycleOwner: LifecycleOwner, observer: Observer<in UserModelWrapper>, areTheSame: (old: UserModelEntity, new: UserModelEntity) -> Boolean): LiveData<UserModelWrapper> {
        MethodTrace.enter(22310)
        // The fallback is returned without calling observe, so the caller's observer is never
        // attached in this case or when the loader is absent.
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserModelWrapper>().also { MethodTrace.exit(22310) }
        }
        if (repository.getUserModelRepoLoader() != null) {
            // Only emissions whose user differs by areTheSame get through. doOnNext then updates
            // userModel and puts a new ValueLiveData in place before the observer receives the
            // wrapper.
            val observable = repository.getUserModel(uid).distinctUntilChanged { old, new -> areTheSame(old.user, new.user) }.doOnNext {
                MethodTrace.enter(22145)
                MethodTrace.enter(22147)
                setUserModel(it.user)
                userModelLiveData = ValueLiveData<UserModelEntity>(getUserModel())
                MethodTrace.exit(22147)
                MethodTrace.exit(22145)
            }
            // The second lambda builds a wrapper from the stored row; it yields null when storage
            // has no model for this uid.
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22193)
                MethodTrace.enter(22196)
                val wrapper = repository.get(uid)?.let { UserModelWrapper(user = it) }
                MethodTrace.exit(22196)
                MethodTrace.exit(22193)
                wrapper
            }.apply {
                // The observer is attached here, before the method returns, so callers should not
                // observe the returned LiveData again with the same observer.
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22310)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserModelWrapper>().also { MethodTrace.exit(22310) }
    }
    fun observeOnline(lifecycleOwner: LifecycleOwner, observer: Observer<UserOnlineWrapper>): LiveData<UserOnlineWrapper> {
        MethodTrace.enter(22314)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserOnlineWrapper>().also { MethodTrace.exit(22314) }
        }
        if (repository.getOnlineRepoLoader() != null) {
            // Two wrappers with equal online values count as one, so only changes in the online
            // field reach the observer.
            val observable = repository.getOnlineWrapper(uid).distinctUntilChanged { prev, surf -> prev.online == surf.online }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22185)
                MethodTrace.enter(22187)
                // Returns null when the online store has no entry for this uid.
                val wrapper = repository.getOnlineRepository().get(uid)?.let { UserOnlineWrapper(online = it) }
                MethodTrace.exit(22187)
                MethodTrace.exit(22185)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22314)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserOnlineWrapper>().also { MethodTrace.exit(22314) }
    }
    fun observeCards(lifecycleOwner: LifecycleOwner, observer: Observer<UserCardWrapper>): LiveData<UserCardWrapper> {
        MethodTrace.enter(22318)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserCardWrapper>().also { MethodTrace.exit(22318) }
        }
        if (repository.getCardRepoLoader() != null) {
            // toList turns both card collections into lists compared element by element: the same
            // cards in the same order are skipped, and a reordering counts as a change.
            val observable = repository.loadCardWrapper(uid).distinctUntilChanged { prev, surf -> prev.cards.toList() == surf.cards.toList() }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22177)
                MethodTrace.enter(22179)
                // Null when the card list store yields nothing for this uid.
                val wrapper = repository.getCardListRepo().getAll(uid)?.let { UserCardWrapper(cards = it) }
                MethodTrace.exit(22179)
                MethodTrace.exit(22177)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22318)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserCardWrapper>().also { MethodTrace.exit(22318) }
    }
    fun observeAlbum(lifecycleOwner: LifecycleOwner, observer: Observer<UserAlbumWrapper>): LiveData<UserAlbumWrapper> {
        MethodTrace.enter(22322)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserAlbumWrapper>().also { MethodTrace.exit(22322) }
        }
        if (repository.getPhotoRepoLoader() != null) {
            // Album changes are detected as with cards: equal photos in the same order are
            // skipped.
            val observable = repository.loadAlbumWrapper(uid).distinctUntilChanged { prev, surf -> prev.album.toList() == surf.album.toList() }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22244)
                MethodTrace.enter(22247)
                val wrapper = repository.getPhotoRepository().getAll(uid)?.let { UserAlbumWrapper(album = it) }
                MethodTrace.exit(22247)
                MethodTrace.exit(22244)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22322)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserAlbumWrapper>().also { MethodTrace.exit(22322) }
    }
    fun observeLevel(lifecycleOwner: LifecycleOwner, observer: Observer<UserLevelWrapper>): LiveData<UserLevelWrapper> {
        MethodTrace.enter(22325)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserLevelWrapper>().also { MethodTrace.exit(22325) }
        }
        if (repository.getLevelRepoLoader() != null) {
            // Only a change in the level field passes to the observer.
            val observable = repository.loadLevelWrapper(uid).distinctUntilChanged { prev, surf -> prev.level == surf.level }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22277)
                MethodTrace.enter(22280)
                val wrapper = repository.getLevelRepository().get(uid)?.let { UserLevelWrapper(level = it) }
                MethodTrace.exit(22280)
                MethodTrace.exit(22277)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22325)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserLevelWrapper>().also { MethodTrace.exit(22325) }
    }
    fun observeSocial(lifecycleOwner: LifecycleOwner, observer: Observer<UserSocialWrapper>): LiveData<UserSocialWrapper> {
        MethodTrace.enter(22327)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserSocialWrapper>().also { MethodTrace.exit(22327) }
        }
        if (repository.getSocialRepoLoader() != null) {
            // Only a change in the social field passes to the observer.
            val observable = repository.loadSocialWrapper(uid).distinctUntilChanged { prev, surf -> prev.social == surf.social }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22220)
                MethodTrace.enter(22222)
                val wrapper = repository.getSocialRepository().get(uid)?.let { UserSocialWrapper(social = it) }
                MethodTrace.exit(22222)
                MethodTrace.exit(22220)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22327)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserSocialWrapper>().also { MethodTrace.exit(22327) }
    }
    fun observeRelation(targetId: Int, lifecycleOwner: LifecycleOwner, observer: Observer<UserRelationWrapper>): LiveData<UserRelationWrapper> {
        MethodTrace.enter(22329)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserRelationWrapper>().also { MethodTrace.exit(22329) }
        }
        // Guarded by the relation repo of the social repository rather than a loader on
        // UserDataRepository.
        if (repository.getSocialRepository().getRelationRepo() != null) {
            val observable = repository.getSocialRepository().observeRelation(uid, targetId).distinctUntilChanged { prev, surf -> prev.relation == surf.relation }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22182)
                MethodTrace.enter(22184)
                // Takes the first stored relation from this uid toward targetId; null when there
                // is none.
                val wrapper = repository.getSocialRepository().getRelationRepository().getAll(uid).firstOrNull {
                    it.targetId == targetId
                }?.let {
                    UserRelationWrapper(relation = it)
                }
                MethodTrace.exit(22184)
                MethodTrace.exit(22182)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22329)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserRelationWrapper>().also { MethodTrace.exit(22329) }
    }
    /**
     * Stores that this user greeted [targetId] (greet 1) in the relation toward it, so the
     * relation's observers show the chat action (the tease handlers of the timeline and profile).
     */
    fun markTeased(targetId: Int) {
        val relations = repository.getSocialRepository().getRelationRepository()
        // When no relation toward targetId exists yet, a new one is made with both ids set, so the
        // save below always has a row to write.
        val relation = relations.getAll(uid).firstOrNull { it.targetId == targetId }
            ?: UserRelationEntity().also { it.uid = uid; it.targetId = targetId }
        relation.greet = 1
        // Saved even when greet was already 1.
        relations.save(relation)
    }
    fun observeIntimacy(targetId: Int, lifecycleOwner: LifecycleOwner, observer: Observer<UserIntimacyWrapper>): LiveData<UserIntimacyWrapper> {
        MethodTrace.enter(22332)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserIntimacyWrapper>().also { MethodTrace.exit(22332) }
        }
        if (repository.getSocialRepository().getIntimacyRepo() != null) {
            // Only a change in the intimacy value toward targetId passes to the observer.
            val observable = repository.getSocialRepository().observeIntimacy(uid, targetId).distinctUntilChanged { prev, surf -> prev.intimacy == surf.intimacy }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22151)
                MethodTrace.enter(22152)
                // Takes the first stored intimacy row toward targetId; null when none is stored.
                val wrapper = repository.getSocialRepository().getIntimacyStore().getAll(uid).firstOrNull {
                    it.targetId == targetId
                }?.let {
                    UserIntimacyWrapper(intimacy = it)
                }
                MethodTrace.exit(22152)
                MethodTrace.exit(22151)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22332)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserIntimacyWrapper>().also { MethodTrace.exit(22332) }
    }
    fun observeFriends(type: Int, lifecycleOwner: LifecycleOwner, observer: Observer<UserFriendWrapper>): LiveData<UserFriendWrapper> {
        MethodTrace.enter(22336)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserFriendWrapper>().also { MethodTrace.exit(22336) }
        }
        if (repository.getSocialRepository().getFriendRepo() != null) {
            // Equal friend lists in the same order are skipped; any added, removed or reordered
            // friend counts as a change.
            val observable = repository.getSocialRepository().observeFriends(uid, type, 0).distinctUntilChanged { prev, surf -> prev.friends.toList() == surf.friends.toList() }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22175)
                MethodTrace.enter(22178)
                val social = repository.getSocialRepository().get(uid)
                // Type 0 reads numMutual, 1 numFollowing and 2 numFollower; any other type, or a
                // missing social row, gives 0. For type 1 with numFollowing 30 and four stored
                // friends of type 1, the wrapper has total 30 and four friends.
                val num = when (type) {
                    0 -> social?.numMutual ?: 0
                    1 -> social?.numFollowing ?: 0
                    2 -> social?.numFollower ?: 0
                    else -> 0
                }
                val friends = repository.getSocialRepository().getFriendStore().getAll(uid)
                        .filter {
                            it.type == type
                        }
                // Unlike the other fallbacks this one is never null: with nothing stored it still
                // yields a wrapper with total 0.
                val wrapper = UserFriendWrapper(total = num, type = type, friends = friends)
                MethodTrace.exit(22178)
                MethodTrace.exit(22175)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22336)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserFriendWrapper>().also { MethodTrace.exit(22336) }
    }
    fun observeTimelines(lifecycleOwner: LifecycleOwner, observer: Observer<UserTimelineWrapper>): LiveData<UserTimelineWrapper> {
        MethodTrace.enter(22339)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserTimelineWrapper>().also { MethodTrace.exit(22339) }
        }
        if (repository.getTimelineRepoLoader() != null) {
            val observable = repository.loadTimelineWrapper(uid).distinctUntilChanged { prev, surf -> prev.timelines == surf.timelines }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22223)
                MethodTrace.enter(22224)
                // Stored timelines are always wrapped with the NORMAL error state, as no error is
                // known when reading storage.
                val wrapper = repository.getTimelineRepository().getAll(uid)?.let {
                    UserTimelineWrapper(errorState = UserTimelineRepository.ErrorState.NORMAL, timelines = it)
                }
                MethodTrace.exit(22224)
                MethodTrace.exit(22223)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22339)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserTimelineWrapper>().also { MethodTrace.exit(22339) }
    }
    fun observeCavaliers(lifecycleOwner: LifecycleOwner, observer: Observer<UserCavalierWrapper>): LiveData<UserCavalierWrapper> {
        MethodTrace.enter(22345)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserCavalierWrapper>().also { MethodTrace.exit(22345) }
        }
        if (repository.getCavalierRepoLoader() != null) {
            // Only a change in the cavaliers value passes to the observer.
            val observable = repository.loadCavalierWrapper(uid).distinctUntilChanged { prev, surf -> prev.cavaliers == surf.cavaliers }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22256)
                MethodTrace.enter(22258)
                val wrapper = repository.getCavalierRepository().getAll(uid)?.let { UserCavalierWrapper(cavaliers = it) }
                MethodTrace.exit(22258)
                MethodTrace.exit(22256)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22345)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserCavalierWrapper>().also { MethodTrace.exit(22345) }
    }
    fun observeShowExtra(targetId: Int, lifecycleOwner: LifecycleOwner, observer: Observer<UserShowExtraWrapper>): LiveData<UserShowExtraWrapper> {
        MethodTrace.enter(22348)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return RxLiveData.FACTORY.getSubscriptions<UserShowExtraWrapper>().also { MethodTrace.exit(22348) }
        }
        if (repository.getShowExtraRepoLoader() != null) {
            // The stream is loaded for this holder's uid, while the fallback below picks the
            // stored entry toward targetId.
            val observable = repository.loadShowExtraWrapper(uid).distinctUntilChanged { prev, surf -> prev.showExtra == surf.showExtra }
            return LiveDataConverter.toLiveData(observable) {
                MethodTrace.enter(22188)
                MethodTrace.enter(22191)
                // Takes the first cached entry toward targetId; null when none is cached.
                val wrapper = repository.getShowExtraCache().getAll(uid).firstOrNull {
                    it.targetId == targetId
                }?.let {
                    UserShowExtraWrapper(showExtra = it)
                }
                MethodTrace.exit(22191)
                MethodTrace.exit(22188)
                wrapper
            }.apply {
                observe(lifecycleOwner, observer)
            }.also {
                MethodTrace.exit(22348)
            }
        }
        return RxLiveData.FACTORY.getSubscriptions<UserShowExtraWrapper>().also { MethodTrace.exit(22348) }
    }
    /** [refreshUserModel] under the name the privilege save calls after a change that the profile shows. */
    fun asBinder() = refreshUserModel()
    /**
     * Does nothing when no user model loader is set; the loader's own result is not returned.
     */
    fun refreshUserModel() {
        MethodTrace.enter(22349)
        repository.getUserModelRepoLoader()?.execute(uid)
        MethodTrace.exit(22349)
    }
    /**
     * Each refresh below works the same way: it calls the matching loader with this holder's uid
     * and does nothing when that loader is absent.
     */
    fun refreshOnline() {
        MethodTrace.enter(22350)
        repository.getOnlineRepoLoader()?.execute(uid)
        MethodTrace.exit(22350)
    }
    fun refreshCards() {
        MethodTrace.enter(22352)
        repository.getCardRepoLoader()?.execute(uid)
        MethodTrace.exit(22352)
    }
    fun refreshAlbum() {
        MethodTrace.enter(22353)
        repository.getPhotoRepoLoader()?.execute(uid)
        MethodTrace.exit(22353)
    }
    fun refreshSocial() {
        MethodTrace.enter(22356)
        repository.getSocialRepoLoader()?.execute(uid)
        MethodTrace.exit(22356)
    }
    fun refreshTimelines() {
        MethodTrace.enter(22358)
        repository.getTimelineRepoLoader()?.execute(uid)
        MethodTrace.exit(22358)
    }
    /** What the mine page shows of the user: the profile and the social counts. */
    fun refresh() {
        refreshUserModel()
        refreshSocial()
    }
    /**
     * Resets the three friend lists, types 0, 1 and 2 in that order, each with sync left at its
     * default of true.
     */
    fun refreshAll() {
        MethodTrace.enter(22362)
        for (type in arrayOf(0, 1, 2)) {
            refreshSocialType(type)
        }
        MethodTrace.exit(22362)
    }
    /**
     * Delegates to resetFriends for this uid and type; what sync changes is up to that call.
     */
    fun refreshSocialType(type: Int, sync: Boolean = true) {
        MethodTrace.enter(22363)
        repository.getSocialRepository().resetFriends(uid, type, sync)
        MethodTrace.exit(22363)
    }
    /**
     * Unlike the other refreshes, this one passes targetId to the loader, not this holder's uid.
     */
    fun refreshShowExtra(targetId: Int) {
        MethodTrace.enter(22372)
        repository.getShowExtraRepoLoader()?.execute(targetId)
        MethodTrace.exit(22372)
    }
}
