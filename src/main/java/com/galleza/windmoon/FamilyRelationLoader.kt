/*
 * Narrows the repository's shared stream of family relation records to one fid and uid pair.
 * Subscribing calls execute, and both an error and an unsubscribe call suspend for that uid.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.repository.entity.FamilyRelationEntity
import rx.Observable

/**
 * 家族关系
 */
class FamilyRelationLoader(
    private val repository: FamilyRelationSource,
) : LoaderBase<FamilyRelationEntity>() {

    override fun execute(fid: Int, uid: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun observer(
        fid: Int,
        args: Bundle,
    ): Observable<FamilyRelationEntity> {

        // A fid of 0 or below ends at once with an error, so the repository is never subscribed.
        if (fid <= 0) {
            return Observable.error(Throwable("observer fid must not <= 0." + fid))
        }

        // A missing uid key reads as 0.
        val uid = args.getInt("uid", 0)

        return repository.observer()
            .filter { it.fid == fid && it.uid == uid }
            .doOnSubscribe { execute(fid, uid) }
            .doOnError { suspend(uid) }
            .doOnUnsubscribe { suspend(uid) }
    }
}
