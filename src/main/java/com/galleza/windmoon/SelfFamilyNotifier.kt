package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

/** Tells observers the user's own family ([FamilyManager]) may have changed. */
object SelfFamilyNotifier {
    /** The family id after the last change; -1 without one. */
    val selfFamilyId = MutableLiveData(-1)

    fun notifyChanged() {
        selfFamilyId.postValue(FamilyManager.getInstance().getSelfFamilyId())
    }
}
