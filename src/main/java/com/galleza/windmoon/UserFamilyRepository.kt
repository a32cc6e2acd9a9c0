package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The signed-in user's family id as the user store keeps it. */
class UserFamilyRepository private constructor() {

    companion object {
        val repository = UserFamilyRepository()
    }

    /** Stores [fid] (-1: no family) as the signed-in user's family, off the main thread. */
    fun refreshUser(fid: Int) {
        val uid = UserManager.ins().uid
        GlobalScope.launch(Dispatchers.IO) {
            UserDataRepository.getInstance().updateFamilyId(UserModelEntity().also {
                it.uid = uid
                it.myFamilyId = fid
            })
        }
    }
}
