/*
 * Persists a per-user discover gender choice in a preference store, falling back to a value
 * derived from the loaded user model when nothing is saved.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository

class DiscoverViewModel : BaseViewModel() {

    private val sp = PreferenceStore("PreferenceStore")
    /**
     * Built once at construction, so it holds the uid current at that moment.
     */
    private val KEY_DISCOVER_GENDER = "key_" + UserManager.ins().uid + "_discover_gender"

    var discoverGender: Int
        set(gender) {
        sp.putValue(KEY_DISCOVER_GENDER, false,gender)
    }
        get() {
        val target: UserModelEntity? = UserRepository.instance.loadUserModel()
        // No user model gives -1; gender 2 gives 0; gender 0 gives 1.
        val default: Int = if (target == null) {
            -1
        } else {
            if (target.gender > 0) {
                0
            } else 1

        }
        return sp.getValue(KEY_DISCOVER_GENDER, default)
    }
}
