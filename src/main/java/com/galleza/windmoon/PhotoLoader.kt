/*
 * Fetches a user's photos from the server, turns them into entities tagged with the uid and
 * providerUnique(), and saves them in a launchIo block. Request failures go to the repository as
 * errors instead. Observers get repository emissions filtered to one uid. Subscribing calls
 * resume, and an error or unsubscribe calls suspend.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.bean.PhotoBean
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import rx.Observable
import rx.functions.Func1

class PhotoLoader(
    private val repository: UserPhotoRepository
) : LoaderBase<UserPhotoEntity>() {

    /**
     * Returns true as soon as the request starts, because saving happens later in the callback.
     */
    override fun execute(uid: Int, flags: Int): Boolean {
        fetchPhotos(uid) { re ->
            launchIo {
                val entities = ArrayList<PhotoBean>().apply { addAll(re) }.map {
                    it.toEntity().apply {
                        this.uid = uid
                        unique = providerUnique()
                    }
                }.distinctBy { it.key }
                repository.save(uid, entities)
            }
        }
        return true
    }

    private fun fetchPhotos(uid: Int, onResult: (List<PhotoBean>) -> Unit) {
        fetchPhotosFromServer(uid) {
            // Missing data or photos becomes an empty list, which is still passed on to save.
            val photos = it.data?.photos ?: emptyList()
            onResult(photos)
        }
    }

    private fun fetchPhotosFromServer(uid: Int, function: (ApiResult<UserPhotoData>) -> Unit) {
        ApiRequester.request(UserPhotoService::class.java, { api -> api.getPhoto(uid) }, function, {
            launchIo {
                val errorMsg = it.errorMsg
                repository.notifyError(uid, 65792, if (errorMsg.isNullOrBlank()) "网络不稳定，请重试" else errorMsg)
            }
        })
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserPhotoEntity> {
        // Invalid uids fail before resume can run.
        if (uid <= 0) {
            return Observable.error(Throwable("observer uid must not <= 0.$uid"))
        }
        return repository.observer()
            .filter(UserIdFilter(uid))
            .doOnSubscribe { resume(uid) }
            .doOnError { suspend(uid) }
            .doOnUnsubscribe { suspend(uid) }
    }

    private class UserIdFilter(val uid: Int) : Func1<UserPhotoEntity, Boolean> {
        override fun call(entity: UserPhotoEntity): Boolean {
            return entity.uid == uid
        }
    }
}
