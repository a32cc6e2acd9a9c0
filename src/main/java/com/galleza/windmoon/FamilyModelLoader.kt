/*
 * Fetches a family record over the network by fid and saves it into the store, and exposes the
 * store's stream narrowed to that fid. execute uses the subscribed flags so that each key has at
 * most one request in flight. A fetched record is converted with toEntity and written through
 * saveModel. observer pairs resume(fid) on subscribe with suspend(fid) on error or unsubscribe.
 */
package com.galleza.windmoon

import android.os.Bundle
import android.util.SparseBooleanArray
import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import rx.Observable

class FamilyModelLoader(private val repository: FamilyModelStore) : LoaderBase<FamilyModelEntity>() {

    init {
        MethodTrace.enter(21466)
        MethodTrace.exit(21466)
    }

    // Keys whose family request is still running
    private val subscribed = SparseBooleanArray()

    override fun execute(fid: Int, key: Int): Boolean {
        MethodTrace.enter(21459)
        // A key still marked true already has a request running, so the call returns true without
        // starting a second one.
        if (subscribed.get(key)) {
            MethodTrace.exit(21459)
            return true
        }
        // The key is marked before the request starts, so a repeated call for the same key made
        // before completion takes the early return.
        subscribed.put(key, true)

        RequestExecutor.execute(FamilyApi::class.java,
                { api ->
                    api.fetchFamily(fid)
                },
                {
                    MethodTrace.enter(21452)
                    MethodTrace.enter(21455)
                    // A response whose data is null saves nothing; otherwise the converted entity
                    // is saved inside launchIo.
                    it.data?.let {  family ->
                        launchIo {
                            MethodTrace.enter(21453)
                            MethodTrace.enter(21454)
                            repository.saveModel(family.toEntity())
                            MethodTrace.exit(21454)
                            MethodTrace.exit(21453)
                        }
                    }
                    MethodTrace.exit(21455)
                    MethodTrace.exit(21452)
                },
                {
                    MethodTrace.enter(22406)
                    MethodTrace.enter(22407)
                    launchIo {
                        MethodTrace.enter(21180)
                        MethodTrace.enter(21182)
                        // Failures are written to the store under this fid instead of being thrown
                        // to the caller.
                        repository.reportError(fid, 66309, "网络不稳定，请重试")
                        MethodTrace.exit(21182)
                        MethodTrace.exit(21180)
                    }
                    MethodTrace.exit(22407)
                    MethodTrace.exit(22406)
                },
                CompleteCallback({
                    MethodTrace.enter(22416)
                    MethodTrace.enter(22418)
                    // Clearing the flag in the completion callback lets a later execute for the
                    // same key fetch again; until it runs, the key stays blocked.
                    subscribed.put(key, false)
                    MethodTrace.exit(22418)
                    MethodTrace.exit(22416)
                }))

        MethodTrace.exit(21459)
        return true
    }

    override fun observer(fid: Int, args: Bundle): Observable<FamilyModelEntity> {
        MethodTrace.enter(21463)
        // A non-positive fid returns an error stream at once, so resume is never called; for
        // example, fid 0 gives the message "observer fid must not <= 0.0".
        if (fid <= 0) {
            val observable = Observable.error<FamilyModelEntity>(Throwable("observer fid must not <= 0.$fid"))
            MethodTrace.exit(21463)
            return observable
        }

        val observable = repository.observer()
                .filter {
                    MethodTrace.enter(21081)
                    MethodTrace.enter(21083)
                    val z = it.fid == fid
                    MethodTrace.exit(21083)
                    MethodTrace.exit(21081)
                    z
                }.doOnSubscribe({
                    MethodTrace.enter(21457)
                    resume(fid)
                    MethodTrace.exit(21457)
                }).doOnError {
                    MethodTrace.enter(22408)
                    MethodTrace.enter(22410)
                    suspend(fid)
                    MethodTrace.exit(22410)
                    MethodTrace.exit(22408)
                }.doOnUnsubscribe {
                    MethodTrace.enter(21436)
                    suspend(fid)
                    MethodTrace.exit(21436)
                }
        MethodTrace.exit(21463)
        return observable
    }
}
