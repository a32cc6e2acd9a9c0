/*
 * Loads a user's wealth and charm levels from the server, saves the merged entity in the
 * repository, and exposes a per-uid stream read from that repository. execute only starts the
 * request. The success callback stores a non-null entity off the main path, and the error callback
 * records an error for the uid. observer filters the repository stream down to the uid, calls
 * resume when it is subscribed to, and calls suspend on error or unsubscribe.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.bean.UserLevelBean
import com.galleza.soulmatch.repository.entity.UserLevelEntity
import rx.Observable

class UserLevelLoader(private val repository: UserLevelRepository) : LoaderBase<UserLevelEntity>() {

    init {
        MethodTrace.enter(22055)
        MethodTrace.exit(22055)
    }

    /**
     * Always returns true. The fetched data reaches callers through the repository stream, not
     * through this return value.
     */
    override fun execute(uid: Int, flags: Int): Boolean {
        MethodTrace.enter(22052)
        ApiRequester.request(LevelApi::class.java,
                fetchServerData@{ levelApi ->
                    MethodTrace.enter(22005)
                    // The two calls run one after the other inside the fetch lambda, and either
                    // may return null data.
                    val wealthLevel: UserLevelBean? = levelApi.getLocalTycoonInfo(uid).data
                    val charmLevel: UserLevelBean? = levelApi.getCharmInfo(uid).data
                    // Only build an entity when at least one level was returned
                    val entity = if (wealthLevel == null && charmLevel == null) {
                        null
                    } else {
                        // mergeLevels fills a fresh entity from whichever beans are non-null. uid
                        // is set afterwards so the saved entity passes UserLevelIdFilter for this
                        // user.
                        DeepLinkRoutes.mergeLevels(UserLevelEntity(), wealthLevel, charmLevel).apply {
                            this.uid = uid
                        }
                    }
                    MethodTrace.exit(22005)
                    entity
                },
                onFetch@{ remoteData: UserLevelEntity? ->
                    MethodTrace.enter(22057)
                    MethodTrace.enter(22058)
                    // A null result, meaning both levels were missing, is not saved, so the
                    // repository is left untouched.
                    remoteData?.let {
                        launchIo {
                            MethodTrace.enter(22037)
                            MethodTrace.enter(22038)
                            repository.saveUserLevel(it)
                            MethodTrace.exit(22038)
                            MethodTrace.exit(22037)
                        }
                    }
                    MethodTrace.exit(22058)
                    MethodTrace.exit(22057)
                },
                onFetchError@{ _: UserLevelEntity? ->
                    MethodTrace.enter(21951)
                    MethodTrace.enter(21952)
                    launchIo {
                        MethodTrace.enter(21889)
                        MethodTrace.enter(21891)
                        // The failure is recorded in the repository against this uid, with a fixed
                        // code and a message asking the user to retry.
                        repository.onError(uid, 65792, "网络不稳定，请重试")
                        MethodTrace.exit(21891)
                        MethodTrace.exit(21889)
                    }
                    MethodTrace.exit(21952)
                    MethodTrace.exit(21951)
                }
        )
        MethodTrace.exit(22052)
        return true
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserLevelEntity> {
        MethodTrace.enter(22054)
        // A uid of 0 or below never reaches the repository. Subscribers get an immediate error,
        // and resume is not called.
        if (uid <= 0) {
            val ex = Observable.error<UserLevelEntity>(Throwable("observer uid must not <= 0." + uid))
            MethodTrace.exit(22054)
            return ex
        }

        val observe = repository.observer()
                .filter(UserLevelIdFilter(uid))
                .doOnSubscribe {
                    MethodTrace.enter(21970)
                    resume(uid)
                    MethodTrace.exit(21970)
                }
                .doOnError {
                    MethodTrace.enter(22026)
                    MethodTrace.enter(22028)
                    suspend(uid)
                    MethodTrace.exit(22028)
                    MethodTrace.exit(22026)
                }
                .doOnUnsubscribe {
                    MethodTrace.enter(21938)
                    suspend(uid)
                    MethodTrace.exit(21938)
                }
        MethodTrace.exit(22054)
        return observe
    }
}
