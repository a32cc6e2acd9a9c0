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

    /** Keeps [fid] (-1: no family) as the signed-in user's family, in [FamilyManager] and (off the main thread) in the user store. */
    fun refreshUser(fid: Int) {
        FamilyManager.getInstance().setSelfFamilyId(fid)
        val uid = UserManager.ins().uid
        GlobalScope.launch(Dispatchers.IO) {
            UserDataRepository.getInstance().updateFamilyId(UserModelEntity().also {
                it.uid = uid
                it.myFamilyId = fid
            })
        }
    }
}
