/*
 * Keeps the current user's profile, photo album and voice signature as LiveData for an edit
 * screen. The view model is its own lifecycle owner. Init moves it to STARTED, subscribes user and
 * album observers on a glue built for the current uid, and then requests the voice signature.
 * onCleared moves it to DESTROYED. Every result is delivered through postValue, which may be
 * called from any thread.
 */
package com.galleza.soulmatch.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.UserSignatureBean
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.request
import com.galleza.windmoon.UserApi as UserApiService
import com.galleza.windmoon.UserGlue
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserObservers
import androidx.lifecycle.LifecycleOwner
import com.galleza.windmoon.createRadioButton
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleRegistry

class UserInfoEditViewModel : BaseViewModel(), LifecycleOwner {

    /**
     * Read once at construction, so the glue and the signature request stay bound to this id for
     * the whole life of the view model.
     */
    val userId: Int = UserManager.ins().uid
    val glue = UserGlue.factory.create(this.userId)

    val userInfo = MutableLiveData<UserModelEntity>()

    val userAlbum = MutableLiveData<List<UserPhotoEntity>>()

    val voiceSignature = MutableLiveData<UserSignatureBean>()

    /**
     * Only this class can change it, and none of the members here do, so it stays false.
     */
    var isWatchOther: Boolean = false
        private set

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return this.lifecycleRegistry
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the lifecycle that the glue observers were registered against in init.
        this.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }


    init {
        // Stays started until cleared so the glue observers below keep receiving updates
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        UserObservers.user(this.glue, this,
            createRadioButton<UserModelWrapper?> {
                // If the wrapper or its user is null, this falls back to loading the model from
                // the glue. If that is also null, nothing is posted and the previous value is
                // kept.
                val user = it?.user ?: this.glue.loadUserModel()
                if (user != null) {
                    this.userInfo.postValue(user)
                }
            })
        UserObservers.album(this.glue, this, createRadioButton<UserAlbumWrapper?> {
            // Null album wrappers are ignored, so observers keep the last posted list.
            if (it != null) {
                this.userAlbum.postValue(it.album)
            }
        })
        userSignature()
    }

    @SuppressLint("SetTextI18n")
    fun userSignature() {
        // This is public, so calling it again refreshes the signature.
        request(UserApiService::class.java, {
                apiUserAggregation(userId, "voice_signature")
            }, {
                // The value is posted only when both data and signature are non-null; failures and
                // empty replies leave voiceSignature unchanged.
                it.data?.signature?.run {
                    this@UserInfoEditViewModel.voiceSignature.postValue(this)
                }
            })
    }
}
