/*
 * Forwards to observeFamily and returns its LiveData of family wrappers, bound to the given owner
 * and observer.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.repository.family.FamilyModelWrapper

inline fun FamilyModelGlue.family(
    owner: LifecycleHolder,
    observer: DataObserver<FamilyModelWrapper>
): LiveData<FamilyModelWrapper> = this.observeFamily(owner, observer)
