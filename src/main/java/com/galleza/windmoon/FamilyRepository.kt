package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.family.FamilyModelWrapper

/** The families the app knows, one [FamilyModelGlue] each, as the moments list reaches them. */
object FamilyRepository {
    fun family(fid: Int): Family = Family(FamilyModelGlue.getOrCreate(fid))

    class Family(private val glue: FamilyModelGlue) {
        /** Hands [observer] each stored version of the family while [owner] is started. */
        fun bindTo(owner: LifecycleOwner, observer: Observer<FamilyModelWrapper>): LiveData<FamilyModelWrapper> =
            glue.observeFamily(owner, observer)
    }
}
