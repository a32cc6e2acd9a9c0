/*
 * Keeps one ObjectBox store per signed-in user, plus the repositories built on it. getInstance
 * hands out one shared instance and swaps it for a new one when the logged-in uid no longer
 * matches the uid the instance captured. The store opens in buildBox, in a directory named after
 * that uid; if opening throws DbException, the store's files are deleted and the exception goes on
 * to the caller. Each load...Wrapper method maps the emissions of a LoaderBase, which callers set
 * beforehand through its setter, into a wrapper that carries state and error. The other per-user
 * repositories are created on first use, each given this instance.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import com.galleza.soulmatch.repository.entity.UserCardEntity
import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import com.galleza.soulmatch.repository.entity.UserLevelEntity
import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserOnlineEntity
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.repository.entity.UserSocialEntity
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserCardWrapper
import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import com.galleza.soulmatch.repository.user.UserLevelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserOnlineWrapper
import com.galleza.soulmatch.repository.user.UserShowExtraWrapper
import com.galleza.soulmatch.repository.user.UserSocialWrapper
import com.galleza.soulmatch.repository.user.UserTimelineRepository
import com.galleza.soulmatch.repository.user.UserTimelineWrapper
import io.objectbox.BoxStore
import io.objectbox.exception.DbException
import okhttp3.internal.closeQuietly
import rx.Observable
import java.io.File

/**
 * Profile rows live in userBox; the UserModelSubject passed to EntityRepository is the base
 * class's subject for those rows.
 */
class UserDataRepository private constructor(private val context: Context) : EntityRepository<UserModelEntity>(UserModelSubject()), ObjectBoxHolder {

    init {
        MethodTrace.enter(21654)
        MethodTrace.exit(21654)
    }

    class UserModelSubject : EntitySubject<UserModelEntity>()

    companion object {

        /**
         * Holds the current user's instance, which keeps the Context it was built with, hence the
         * lint suppression.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var repository: UserDataRepository

        /**
         * The context defaults to RepositoryContext's and must not be null. When an instance
         * already exists for the same uid, the context argument is ignored. Example: the instance
         * was built for uid 100 and the user logs in as 200. getUid() still answers 100, because
         * userId was read once, so 100 != 200 closes the old store and builds and opens a new
         * instance that reads 200.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context? = RepositoryContext.getContext()): UserDataRepository {
            // Locks the companion, so concurrent callers never build two instances or run the user
            // switch twice.
            synchronized(this) {
                MethodTrace.enter(21647)
                if (context == null) {
                    MethodTrace.exit(21647)
                    throw IllegalArgumentException("ctx must not be null.")
                }
                if (!::repository.isInitialized) {
                    // If buildBox throws here, repository stays unassigned, so the next call tries
                    // again from scratch.
                    repository = UserDataRepository(context).also { it.buildBox() }
                } else if (repository.getUid() != UserManager.ins().uid) {
                    // the logged-in user changed: close the old store and open one for the new user
                    repository.destroyBox()
                    repository = UserDataRepository(context).also { it.buildBox() }
                }
                return repository.also { MethodTrace.exit(21647) }
            }
        }
    }

    fun getContext(): Context = context

    /**
     * Reading boxStore as the lock argument is what runs its lazy builder and opens the store. The
     * empty block only makes that happen under the store's own monitor.
     */
    fun buildBox() {
        MethodTrace.enter(21546)
        AppLogger.handleMessage(LogMessage.of("buildBox():${getUid()}"))
        try {
            synchronized(boxStore) {
                boxStore
            }
        } catch (e: DbException) {
            AppLogger.handleMessage(LogMessage.of(e.toString()))
            // A store that fails to open has its files deleted, so the retry on the next
            // getInstance starts from an empty store.
            deleteBoxFiles(context)
            MethodTrace.exit(21546)
            throw e
        }
        MethodTrace.exit(21546)
    }

    /**
     * Read from UserManager once, at first access. The instance stays bound to that uid
     * afterwards, and getInstance depends on that to notice a user switch.
     */
    private val userId: Int by lazy { UserManager.ins().uid }

    /**
     * Example: uid 42 gives "User_Repository_42". It names the directory under filesDir/objectbox
     * and the store that deleteBoxFiles deletes.
     */
    private val serviceName: String by lazy { "User_Repository_${getUid()}" }

    private val boxStore: BoxStore by lazy {
        val builder = UserObjectBox.builder().androidContext(context)
        // mkdirs runs only when the directory is missing, so an existing directory is used as it
        // is.
        val file = File(context.filesDir, "objectbox/${serviceName()}")
        // without a usable directory the store is opened by name only
        if (!file.exists() && !file.mkdirs()) builder.name(file.name) else builder.directory(file)
        builder.build()
    }

    /**
     * Wraps the UserModelEntity box, so first use also opens the store if buildBox has not.
     * Changes made through it reach observers through notifier.
     */
    private val userBox by lazy {
        BoxCache<UserModelEntity>(
            boxStore.boxFor(UserModelEntity::class.java), UserModelEntity::class.java, notifier
        )
    }

    private val onlineStore by lazy { UserOnlineRepository(this) }

    /**
     * JvmName keeps this delegated property's generated getter from clashing on the JVM with the
     * public method of the same name further down. onlineStore, socialStore and showExtraStore
     * need no rename because no public method shares their getter names.
     */
    @get:JvmName("cardListRepoLazy") private val cardListRepo by lazy { UserCardListRepository(this) }

    @get:JvmName("cardRepoLazy") private val cardRepo by lazy { UserCardRepository(this) }

    @get:JvmName("openBoxRepositoryLazy") private val openBoxRepository by lazy { UserOpenBoxRepository(this) }

    @get:JvmName("timelineRepositoryLazy") private val timelineRepository by lazy { UserTimelineRepository(this) }

    @get:JvmName("photoRepositoryLazy") private val photoRepository by lazy { UserPhotoRepository(this) }

    @get:JvmName("guardianInviteStoreLazy") private val guardianInviteStore by lazy { GuardianInviteDataStore(this) }

    @get:JvmName("cavalierRepositoryLazy") private val cavalierRepository by lazy { UserCavalierRepository(this) }

    @get:JvmName("imageCacheLazy") private val imageCache by lazy { UserImageCache(this) }

    private val socialStore by lazy { UserSocialRepository(this) }

    @get:JvmName("levelRepositoryLazy") private val levelRepository by lazy { UserLevelRepository(this) }

    private val showExtraStore by lazy { UserListShowExtraCache(this) }

    /**
     * Any exception, from the reflection or from the delete, is only logged, so buildBox still
     * rethrows its own DbException.
     */
    private fun deleteBoxFiles(context: Context) {
        MethodTrace.enter(21552)
        try {
            // BoxStore keeps the paths of open stores in a static set; clear it so the files can be deleted
            val openFiles = BoxStore::class.java.getDeclaredField("openFiles").also { it.isAccessible = true }
                .get(null) as MutableSet<String>
            // notifyAll wakes any thread waiting on that set, so it sees the set emptied.
            synchronized(openFiles) {
                if (openFiles.isNotEmpty()) {
                    openFiles.clear()
                }
                (openFiles as java.lang.Object).notifyAll()
            }
            BoxStore.deleteAllFiles(context, serviceName())
        } catch (e: Exception) {
            AppLogger.handleMessage(LogMessage.of(e.toString()))
        }
        MethodTrace.exit(21552)
    }

    /**
     * Closes the store, but deletes its files only when the uid is 0 or below; a real user's store
     * remains for the next login. If the store was never opened, reading boxStore here opens it
     * first.
     */
    fun destroyBox() {
        MethodTrace.enter(21554)
        AppLogger.handleMessage(LogMessage.of("destroyBox():${getUid()}"))
        synchronized(boxStore) {
            boxStore.closeQuietly()
            if (getUid() <= 0) deleteBoxFiles(context)
        }
        MethodTrace.exit(21554)
    }

    /**
     * When value.id <= 0, value has no stored row id, so the row stored under its uid and unique
     * key receives the listed fields. The put then updates that row instead of adding a second
     * one. Fields not listed keep their stored values. When no row is stored, or id > 0, value
     * itself is put. Example: value(id 0, uid 7, nick "b") with stored row id 3 → row 3 is put
     * with nick "b".
     */
    fun updateUser(value: UserModelEntity) {
        MethodTrace.enter(21593)
        val entity = (if (value.id <= 0) get(value.uid, value.providerUnique())?.apply {
            nick = value.nick
            portrait = value.portrait
            // A null frame URL is stored as an empty string.
            dyFrameUrl = value.dyFrameUrl ?: ""
            stFrameUrl = value.stFrameUrl ?: ""
            gender = value.gender
            hometown = value.hometown
            birth = value.birth
            description = value.description
            timbre = value.timbre
            location = value.location
            official = value.official
            authentication = value.authentication
            authenticationPhoto = value.authenticationPhoto
            rawString = value.rawString
            age = value.age
            constellation = value.constellation
            job = value.job
            incoming = value.incoming
            height = value.height
            isVip = value.isVip
            // A family id of 0 or below never overwrites a stored one; updateFamilyId is the
            // method that can set it to 0.
            if (value.myFamilyId > 0) myFamilyId = value.myFamilyId
            medalUrl = value.medalUrl
            medalLevel = value.medalLevel
            headFrameLevel = value.headFrameLevel
            status = value.status
            statusDes = value.statusDes
        } else null) ?: value
        userBox.execute(PutOperation(entity))
        MethodTrace.exit(21593)
    }

    /**
     * Same merge as updateUser, but only myFamilyId is copied, and it is copied whatever its
     * value.
     */
    fun updateFamilyId(value: UserModelEntity) {
        MethodTrace.enter(21597)
        val entity = (if (value.id <= 0) get(value.uid, value.providerUnique())?.apply {
            myFamilyId = value.myFamilyId
        } else null) ?: value
        userBox.execute(PutOperation(entity))
        MethodTrace.exit(21597)
    }

    /**
     * Returns empty live data at once. The lookup runs on BackgroundTasks and posts its result,
     * which is null when no row matches.
     */
    override fun getAsync(uid: Int, uniqueId: String): EntityLiveData<UserModelEntity> {
        MethodTrace.enter(21602)
        return EntityLiveData<UserModelEntity>().also { data ->
            BackgroundTasks.execute {
                MethodTrace.enter(22392)
                data.postValue(get(uid, uniqueId))
                MethodTrace.exit(22392)
            }
        }.also { MethodTrace.exit(21602) }
    }

    /**
     * Returns the first row that matches both uid and unique key, or null when none does.
     */
    override fun get(uid: Int, uniqueId: String): UserModelEntity? {
        MethodTrace.enter(21607)
        return userBox.execute(UserCondition<UserModelEntity>(uid, uniqueId)).query(uid.toString()).firstOrNull()
            .also { MethodTrace.exit(21607) }
    }

    override fun remove(uid: Int, uniqueId: String) {
        MethodTrace.enter(21612)
        userBox.execute(RemoveOperation<UserModelEntity>(uid, uniqueId))
        MethodTrace.exit(21612)
    }

    /**
     * After the base handling, the stored row for uid gets the error state and text and is
     * published through notifier. With no stored row, nothing is published.
     */
    override fun onError(uid: Int, state: Int, error: String) {
        MethodTrace.enter(21616)
        super.onError(uid, state, error)
        get(uid)?.also { entity ->
            entity._state = state
            entity._error = error
            notifier.publish(entity)
        }
        MethodTrace.exit(21616)
    }

    /**
     * Each LoaderBase field starts null and is set from outside. The matching load method answers
     * an error Observable until it is set.
     */
    private var userModelRepo: LoaderBase<UserModelEntity>? = null

    /**
     * Each emitted entity becomes a wrapper with state -1 when the entity carries
     * STATE_ERROR_USER, else 0. The entity's error text is copied over. Without a loader nothing
     * is fetched, and the error message carries the uid.
     */
    fun getUserModel(uid: Int): Observable<UserModelWrapper> {
        MethodTrace.enter(21621)
        return (userModelRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21747)
            UserModelWrapper(user = entity).apply {
                state = if (entity.isState(StateEntity.STATE_ERROR_USER)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21747) }
        } ?: Observable.error<UserModelWrapper>(Throwable("please init user repo first.uid = $uid")))
            .also { MethodTrace.exit(21621) }
    }

    private var onlineRepo: LoaderBase<UserOnlineEntity>? = null

    fun getOnlineWrapper(uid: Int): Observable<UserOnlineWrapper> {
        MethodTrace.enter(21627)
        return (onlineRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21495)
            UserOnlineWrapper(online = entity).apply {
                state = if (entity.isState(StateEntity.STATE_ERROR_ONLINE)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21495) }
        } ?: Observable.error<UserOnlineWrapper>(Throwable("please init online repo first.uid = $uid")))
            .also { MethodTrace.exit(21627) }
    }

    private var cardRepoLoader: LoaderBase<UserCardEntity>? = null

    fun loadCardWrapper(uid: Int): Observable<UserCardWrapper> {
        MethodTrace.enter(21632)
        return (cardRepoLoader?.observer(uid)?.map { entity ->
            MethodTrace.enter(21633)
            // The loaded entity supplies only state and error. The card list itself is read from
            // cardListRepo after each emission.
            val list = cardListRepo.getAll(uid)
            UserCardWrapper(cards = list).apply {
                state = if (entity.isState(StateEntity.STATE_ERROR_CARDS)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21633) }
        } ?: Observable.error<UserCardWrapper>(Throwable("please init card repo first.uid = $uid")))
            .also { MethodTrace.exit(21632) }
    }

    private var photoRepo: LoaderBase<UserPhotoEntity>? = null

    /**
     * As with cards: the list is read from photoRepository at each emission, and the emitted
     * entity supplies only state and error.
     */
    fun loadAlbumWrapper(uid: Int): Observable<UserAlbumWrapper> {
        MethodTrace.enter(21641)
        return (photoRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21527)
            val list = photoRepository.getAll(uid)
            UserAlbumWrapper(album = list).apply {
                state = if (entity.isState(66048)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21527) }
        } ?: Observable.error<UserAlbumWrapper>(Throwable("please init album repo first.uid = $uid")))
            .also { MethodTrace.exit(21641) }
    }

    private var levelRepo: LoaderBase<UserLevelEntity>? = null

    fun loadLevelWrapper(uid: Int): Observable<UserLevelWrapper> {
        MethodTrace.enter(21642)
        return (levelRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21533)
            UserLevelWrapper(level = entity).apply {
                state = if (entity.isState(65536)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21533) }
        } ?: Observable.error<UserLevelWrapper>(Throwable("please init level repo first.uid = $uid")))
            .also { MethodTrace.exit(21642) }
    }

    private var socialRepo: LoaderBase<UserSocialEntity>? = null

    fun loadSocialWrapper(uid: Int): Observable<UserSocialWrapper> {
        MethodTrace.enter(21643)
        return (socialRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21704)
            UserSocialWrapper(social = entity).apply {
                state = if (entity.isState(StateEntity.STATE_ERROR_SOCIAL)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21704) }
        } ?: Observable.error<UserSocialWrapper>(Throwable("please init social repo first.uid = $uid")))
            .also { MethodTrace.exit(21643) }
    }

    private var cavalierRepo: LoaderBase<UserCavalierEntity>? = null

    fun loadCavalierWrapper(uid: Int) : Observable<UserCavalierWrapper> {
        MethodTrace.enter(21645)
        return (cavalierRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21502)
            val list = cavalierRepository.getAll(uid)
            UserCavalierWrapper(cavaliers = list).apply {
                state = if (entity.isState(StateEntity.STATE_ERROR_CAVALIER)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21502) }
        } ?: Observable.error<UserCavalierWrapper>(Throwable("please init social repo first.uid = $uid")))
            .also { MethodTrace.exit(21645) }
    }

    private var timelineRepo: LoaderBase<UserTimelineEntity>? = null

    /**
     * Here the code comes from timelineRepository.state (NORMAL → 0, anything else → -1), not from
     * the entity's flags. The entity supplies only the error text.
     */
    fun loadTimelineWrapper(uid: Int) : Observable<UserTimelineWrapper> {
        MethodTrace.enter(21638)
        return (timelineRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21686)
            val list = timelineRepository.getAll(uid)
            val code = if (timelineRepository.state == UserTimelineRepository.ErrorState.NORMAL) 0 else -1
            UserTimelineWrapper(code, entity._error, timelineRepository.state, list)
                .also { MethodTrace.exit(21686) }
        } ?: Observable.error<UserTimelineWrapper>(Throwable("please init timeline repo first.uid = $uid")))
            .also { MethodTrace.exit(21638) }
    }

    private var showExtraRepo: LoaderBase<UserListShowExtraEntity>? = null
    fun loadShowExtraWrapper(uid: Int) : Observable<UserShowExtraWrapper> {
        MethodTrace.enter(21648)
        return (showExtraRepo?.observer(uid)?.map { entity ->
            MethodTrace.enter(21498)
            UserShowExtraWrapper(showExtra = entity).apply {
                state = if (entity.isState(66048)) -1 else 0
                error = entity._error
            }.also { MethodTrace.exit(21498) }
        } ?: Observable.error<UserShowExtraWrapper>(Throwable("please init showExtra repo first.uid = $uid")))
            .also { MethodTrace.exit(21648) }
    }

    /** Fetches the signed-in user's relation to [uid] again; observers of it get the stored result. */
    fun getUserRelation(uid: Int) = getSocialRepository().getRelationRepo()?.execute(uid)

    /** Fetches all that is kept of [uid]: profile, online state, cards, album, level, social counts, cavaliers, timelines. */
    fun getUserFull(uid: Int) {
        // Loaders not yet set are skipped. showExtraRepo is not in this list, so it is not fetched
        // here.
        listOf(userModelRepo, onlineRepo, cardRepoLoader, photoRepo, levelRepo, socialRepo, cavalierRepo, timelineRepo)
            .forEach { it?.execute(uid) }
    }

    /** Drops [timeline] from its user's stored posts. */
    fun removeUserTimeline(timeline: UserTimelineEntity) {
        // Saves the whole list again without that postId; an unknown postId saves the list
        // unchanged.
        timelineRepository.save(timeline.uid, timelineRepository.getAll(timeline.uid).filter { it.postId != timeline.postId })
    }

    /** Keeps [timeline] among its user's posts, in place of the stored post of the same id. */
    fun handleUserTimeline(timeline: UserTimelineEntity) {
        // The new post goes to the end of the list. Example: stored [A, B, C] and B updated → [A,
        // C, B'].
        val others = timelineRepository.getAll(timeline.uid).filter { it.postId != timeline.postId }
        timelineRepository.save(timeline.uid, others + timeline)
    }

    fun getUserModelRepoLoader() = userModelRepo

    /**
     * Only later load calls use the new loader. An Observable returned earlier keeps following the
     * old loader's stream.
     */
    fun setUserModelRepoLoader(loader: LoaderBase<UserModelEntity>?) {
        userModelRepo = loader
    }

    fun getOnlineRepoLoader() = onlineRepo

    fun setOnlineRepoLoader(loader: LoaderBase<UserOnlineEntity>?) {
        onlineRepo = loader
    }

    fun getPhotoRepoLoader() = photoRepo

    fun setPhotoRepoLoader(loader: LoaderBase<UserPhotoEntity>?) {
        photoRepo = loader
    }

    fun getCardRepoLoader() = cardRepoLoader

    fun setCardRepoLoader(loader: LoaderBase<UserCardEntity>?) {
        cardRepoLoader = loader
    }

    fun getLevelRepoLoader() = levelRepo

    fun setLevelRepoLoader(loader: LoaderBase<UserLevelEntity>?) {
        levelRepo = loader
    }

    fun getSocialRepoLoader() = socialRepo

    fun setSocialRepoLoader(loader: LoaderBase<UserSocialEntity>?) {
        socialRepo = loader
    }

    fun getCavalierRepoLoader() = cavalierRepo

    fun setCavalierRepoLoader(loader: LoaderBase<UserCavalierEntity>?) {
        cavalierRepo = loader
    }

    fun getTimelineRepoLoader() = timelineRepo

    fun setTimelineRepoLoader(loader: LoaderBase<UserTimelineEntity>?) {
        timelineRepo = loader
    }

    fun getShowExtraRepoLoader() = showExtraRepo

    fun setShowExtraRepoLoader(loader: LoaderBase<UserListShowExtraEntity>?) {
        showExtraRepo = loader
    }

    fun getPhotoRepository(): UserPhotoRepository {
        MethodTrace.enter(21566)
        return photoRepository.also { MethodTrace.exit(21566) }
    }

    fun getCardListRepo(): UserCardListRepository {
        MethodTrace.enter(21560)
        return cardListRepo.also { MethodTrace.exit(21560) }
    }

    fun getCardRepo(): UserCardRepository {
        MethodTrace.enter(21569)
        return cardRepo.also { MethodTrace.exit(21569) }
    }

    fun getSocialRepository(): UserSocialRepository {
        MethodTrace.enter(21572)
        return socialStore.also { MethodTrace.exit(21572) }
    }

    fun getOnlineRepository(): UserOnlineRepository {
        MethodTrace.enter(21559)
        return onlineStore.also { MethodTrace.exit(21559) }
    }

    /**
     * The uid captured on first read, not necessarily the one UserManager holds now.
     */
    fun getUid(): Int {
        MethodTrace.enter(21535)
        return userId.also { MethodTrace.exit(21535) }
    }

    fun getImageCache(): UserImageCache {
        MethodTrace.enter(21574)
        return imageCache.also { MethodTrace.exit(21574) }
    }

    fun getCavalierRepository(): UserCavalierRepository {
        MethodTrace.enter(21644)
        return cavalierRepository.also { MethodTrace.exit(21644) }
    }

    fun getBox(): BoxStore {
        MethodTrace.enter(21542)
        return boxStore.also { MethodTrace.exit(21542) }
    }

    /**
     * The same store, exposed through ObjectBoxHolder.
     */
    override val objectbox: BoxStore
        get() = getBox()

    fun getLevelRepository(): UserLevelRepository {
        MethodTrace.enter(21568)
        return levelRepository.also { MethodTrace.exit(21568) }
    }

    fun getOpenBoxRepository(): UserOpenBoxRepository {
        MethodTrace.enter(21561)
        return openBoxRepository.also { MethodTrace.exit(21561) }
    }

    fun serviceName(): String {
        MethodTrace.enter(21539)
        return serviceName.also { MethodTrace.exit(21539) }
    }

    fun getTimelineRepository(): UserTimelineRepository {
        MethodTrace.enter(21563)
        return timelineRepository.also { MethodTrace.exit(21563) }
    }

    fun getShowExtraCache(): UserListShowExtraCache {
        MethodTrace.enter(21646)
        return showExtraStore.also { MethodTrace.exit(21646) }
    }

    fun getGuardianInviteStore(): GuardianInviteDataStore {
        MethodTrace.enter(21577)
        return guardianInviteStore.also { MethodTrace.exit(21577) }
    }

}
