/*
 * Fetches one user's profile by uid through UserApi, stores the decoded entity in a
 * UserDataRepository, and exposes it as an Rx stream for that uid. observer subscribes to the
 * repository stream and calls execute on subscribe. execute uses loadingFlags to skip duplicate
 * in-flight requests, then either keeps the stored entity (when its raw JSON and key fields still
 * match) or parses ExUserModel into a new entity and saves it. Both paths then call loadFamily,
 * which writes the family id back. Unsubscribe or error calls suspend, which clears the uid's
 * mark.
 */
package com.galleza.soulmatch.repository.user.strategy

import android.os.Bundle
import android.util.SparseBooleanArray
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.BirthdayUtil
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.LoaderBase
import com.galleza.windmoon.Logger
import com.galleza.windmoon.RequestExecutor
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.getZodiacSign
import com.galleza.windmoon.launchIo
import com.galleza.windmoon.toModel
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig
import rx.Observable

class UserModelStrategy(private val repository: UserDataRepository) : LoaderBase<UserModelEntity>() {
    // keys whose request is still in flight
    private val loadingFlags = SparseBooleanArray()

    /**
     * Clearing the mark lets the next execute for this uid send a request even if an earlier one
     * has not finished yet.
     */
    override fun suspend(uid: Int) {
        super.suspend(uid)
        synchronized(loadingFlags) {
            loadingFlags.put(uid, false)
        }
    }

    /**
     * Returns true whether or not a request was sent. Results reach callers only through
     * repository writes picked up by observer.
     */
    override fun execute(uid: Int, flag: Int): Boolean {
        val request = synchronized(loadingFlags) {
            // In-flight marks are keyed by uid: a second call for the same uid sends
            // nothing until the first request ends.
            if (!loadingFlags.get(uid)) {
                loadingFlags.put(uid, true)
                true
            } else {
                false
            }
        }
        if (request) {
            RequestExecutor.execute(
                UserApi::class.java,
                {
                    it.getUserInfo(uid)
                },
                { bean ->
                    val dat = bean.data
                    // A null data field ends here with no repository write and no error report.
                    dat?.also { data ->
                        launchIo {
                            repository[uid]?.also {
                                // The stored entity is reused only if the response string equals
                                // its rawString, age is above zero and both frame URLs are
                                // non-null. A profile with a blank birth never gets age set by
                                // toEntity, so it fails this check and is parsed again on each
                                // call unless the entity's default age is positive.
                                if (it.rawString == data && it.age > 0 && it.dyFrameUrl != null && it.stFrameUrl != null) {
                                    //缓存不失效
                                    loadFamily(it)
                                    return@launchIo
                                }
                            }
                            // A parse failure yields null, so nothing is stored and no error is
                            // reported. The exception text is logged only in debug packages.
                            val model = try {
                                JsonUtils.getGson().fromJson(data, ExUserModel::class.java)
                            } catch (e: Exception) {
                                if (InkeConfig.isDebugPkg) {
                                    Logger.log(e.toString())
                                }
                                null
                            }
                            model?.toEntity()?.also {
                                // The requested uid overrides the id parsed from JSON, and
                                // rawString is kept for the cache check on the next response.
                                it.uid = uid
                                it.rawString = data
                                repository.updateUser(it)
                                loadFamily(it)
                                //如果是自己的数据
                                if (uid == UserManager.ins().uid) {
                                    UserManager.ins().updateUser(it.toModel())
                                }
                            }
                        }
                    }
                },
                { bean ->
                    launchIo {
                        // A null or blank errorMsg falls back to the fixed message.
                        repository.onError(
                            uid,
                            65536,
                            bean.errorMsg?.takeUnless(String::isBlank) ?: "网络不稳定，请重试"
                        )
                    }
                },
                {
                    // Clearing the mark here lets a later call for this uid send a new request.
                    synchronized(loadingFlags) {
                        loadingFlags.put(uid, false)
                    }
                },
                isSuccess = { it.errorCode == 0 }
            )
        }
        return true
    }

    private fun loadFamily(model: UserModelEntity) {
        RequestExecutor.execute(
            UserApi::class.java,
            {
                it.apiUserAggregation(model.uid, "family")
            },
            {
                // If the aggregation has no family, nothing is written.
                it.data?.family?.also {
                    launchIo {
                        // Sets the field on the entity passed in, then saves it on an IO task.
                        model.myFamilyId = it.fid
                        repository.updateFamilyId(model)
                    }
                }
            }
        )
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserModelEntity> =
        if (uid <= 0) {
            // A uid of zero or below gets an immediate error stream, and no request is sent.
            Observable.error(Throwable("observer uid must not <= 0.$uid"))
        } else {
            repository
                    .observer()
                    .filter {
                        // The repository stream carries updates for every user; only this uid
                        // passes.
                        it.uid == uid
                    }
                    .doOnSubscribe {
                        //任何人订阅, 都尝试更新缓存
                        execute(uid)
                    }
                    .doOnError {
                        suspend(uid)
                    }.doOnUnsubscribe {
                        suspend(uid)
                    }

        }

    /**
     * Adds job, incoming and height to UserModel. When the JSON omits them, they stay empty
     * strings.
     */
    class ExUserModel : UserModel() {
        private val job: String = ""
        private val incoming: String = ""
        private val height: String = ""

        fun toEntity(): UserModelEntity =
            UserModelEntity().also {
                it.uid = id
                it.nick = nick
                it.portrait = portrait
                // Null frame URLs become empty strings, so a freshly parsed entity passes the
                // non-null part of the cache check.
                it.dyFrameUrl = dyFrameUrl ?: ""
                it.stFrameUrl = stFrameUrl ?: ""
                it.gender = gender
                it.hometown = hometown ?: ""
                it.birth = birth
                // Age and constellation are set only for a non-blank birth; the string is parsed
                // once for each.
                if (!birth.isBlank()) {
                    it.age = BirthdayUtil.getAge(BirthdayUtil.parseBirthday(birth))
                    it.constellation = getZodiacSign(BirthdayUtil.parseBirthday(birth))
                }
                it.description = description
                it.timbre = timbre
                it.location = location ?: ""
                it.official = official
                // Only an authentication value of 1 maps to true.
                it.authentication = authentication == 1
                it.authenticationPhoto = authenticationPhoto
                it.job = job
                it.incoming = incoming
                it.height = height
                it.isVip = isVip()
                it.medalUrl = medalUrl
                it.headFrameLevel = headFrameLevel
                it.medalLevel = medalLevel
                it.status = status
                it.statusDes = statusDes
            }
    }
}
