/*
 * Loads the current user's family from the server, publishes it in `family`, and keeps it current
 * by observing repository updates for that family's fid. The ViewModel is its own lifecycle owner:
 * STARTED on creation and DESTROYED when cleared, so observers bound to it live only as long as it
 * does. `requestMyFamily` decides whether to switch observation through `observerMyFamily` or
 * reset to the empty family. `checkRequirement` passes the server's check result to the caller.
 */
package com.galleza.soulmatch.family

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.soulmatch.repository.family.FamilyModelWrapper
import com.galleza.windmoon.AppLifecycleOwner
import com.galleza.windmoon.FamilyRepository
import com.galleza.windmoon.FamilyService
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.RequestLauncher
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.UserFamilyRepository
import com.galleza.windmoon.ViewModelLifecycle
import com.galleza.windmoon.isSame
import com.galleza.windmoon.scopeOf
import com.galleza.windmoon.toFamilyModel
import com.galleza.windmoon.toSimpleFamily

class FamilyEntryViewModel : BaseViewModel(), AppLifecycleOwner {

    val family = LiveValue<SimpleFamily>()

    /**
     * Repository stream currently bound for updates; null until a family with a positive fid has
     * been observed.
     */
    var observer: LiveData<FamilyModelWrapper>? = null

    fun requestMyFamily() {
        RequestLauncher.launch(
            FamilyService::class.java,
            request = { it.fetch(1) },
            onSuccess = {
                run {
                    // Gets -1 when the response carries no family.
                    UserFamilyRepository.repository.refreshUser(it.data?.family?.fid ?: -1)
                    val wrapper = it.data
                    // A missing family counts as fid 0, so only a positive fid counts as having a
                    // family.
                    if (wrapper != null && (wrapper.family?.fid ?: 0) > 0) {
                        val updateValue = wrapper.toFamilyModel()
                        val oldValue = family.value ?: SimpleFamily.getEmpty()
                        // An unchanged family returns early, with no post and the current observer
                        // kept.
                        if (isSame(oldValue, updateValue)) {
                            return@run
                        }
                        family.postValue(updateValue)
                        when {
                            // For example, an old fid of 0 (empty) and a new fid of 12 starts
                            // observing family 12.
                            updateValue.fid > 0 && oldValue.fid != updateValue.fid -> {
                                observerMyFamily(updateValue.fid)
                                return@run
                            }
                            // The same fid is already observed, so that observer stays.
                            observer != null -> {
                                return@run
                            }
                        }
                    }
                    family.postValue(SimpleFamily.getEmpty())
                    observer?.removeObservers(this)
                }
            },
            onComplete = CompleteCallback {
                when {
                    // A null result also differs from 0, so it resets the family just like any
                    // non-zero error code.
                    it?.errorCode != 0 -> {
                        family.postValue(SimpleFamily.getEmpty())
                        observer?.removeObservers(this)
                    }
                }
            },
            scope = scopeOf(this)
        )
    }

    fun hasMyFamily(): Boolean {
        // A null value counts as having no family.
        return family.value?.let { it.fid > 0 } ?: false
    }

    private fun observerMyFamily(fid: Int) {
        // Dropping the old binding first means only one fid's updates ever feed `family`.
        observer?.removeObservers(this) //取消前面的监听

        // 监听更新
        observer = FamilyRepository.family(fid)
            .bindTo(this) {
                // Null updates are ignored, so the last posted family stays.
                it?.also { wrapper ->
                    family.postValue(wrapper.family.toSimpleFamily())
                }
            }
    }

    /**
     * Success and failure both report the server's code and message, falling back to a fixed
     * default message when the message is null or blank.
     */
    fun checkRequirement(call: (code: Int, msg: String) -> Unit) {
        RequestLauncher.launch(
            FamilyService::class.java,
            request = { it.check() },
            onSuccess = {
                call(it.errorCode, it.errorMsg?.takeIf { msg -> msg.isNotBlank() }
                    ?: "创建群组需土豪等级或者魅力等级达到5级以上哦"
                )
            },
            onFailure = {
                call(
                    it.errorCode, it.errorMsg?.takeIf { msg -> msg.isNotBlank() }
                        ?: "创建群组需土豪等级或者魅力等级达到5级以上哦"
                )
            },
            scope = scopeOf(this)
        )
    }

    private val lifecycleRegistry = ViewModelLifecycle(this)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCleared() {
        super.onCleared()
        // Moving to DESTROYED lets observers bound to this owner be removed.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Runs after the `lifecycleRegistry` initializer because it is declared later, and STARTED
     * lets bound observers receive updates at once.
     */
    init {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }
}
