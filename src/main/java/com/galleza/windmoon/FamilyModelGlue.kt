/*
 * Gives each family id one shared glue object, and every such object reads from a single
 * FamilyModelStore that is created and initialized on first use. getOrCreate caches instances in a
 * SparseArray keyed by fid. refresh asks the store's model repo to execute for that fid.
 * observeFamily turns the store's observable for the fid into LiveData that is bound to a
 * lifecycle owner and filled from the store.
 */
package com.galleza.windmoon

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.family.FamilyModelWrapper
import com.galleza.soulmatch.repository.family.FamilyRelationWrapper

class FamilyModelGlue(private val fid: Int) {

    companion object Factory {
        private val instanceMap: Lazy<SparseArray<FamilyModelGlue>> = lazy { SparseArray<FamilyModelGlue>() }
        /**
         * Built and initialized on first use, then shared by every instance.
         */
        private val repository = lazy {
            FamilyModelStore.create().also {
                it.initStore()
            }
        }

        private fun getInstances() =
                instanceMap.value

        /**
         * Synchronized so that the lookup and the insert run under one lock, and two threads
         * asking for the same fid get the same instance.
         */
        @Synchronized
        fun getOrCreate(fid: Int): FamilyModelGlue =
                getInstances().get(fid) ?: FamilyModelGlue(fid).also { getInstances().put(fid, it) }

        fun getRepository() = repository.value

    }

    fun refresh() {
        getRepository().getModelRepo()?.execute(fid)
    }

    fun observeFamily(owner: LifecycleOwner, observer: Observer<FamilyModelWrapper>): LiveData<FamilyModelWrapper> {
        val destroyed = owner.lifecycle.currentState == Lifecycle.State.DESTROYED
        // A destroyed owner gets the shared FamilyLiveData.FACTORY.subscriptions object back, and
        // no observer is registered.
        if (destroyed) {
            return FamilyLiveData.FACTORY.subscriptions
        }
        val observable = getRepository()
                .observeModel(fid)
                .distinctUntilChanged { prev, next ->
                    Logger.debug("FamilyModelGlue.family():$fid, ${next.isError}")
                    !next.isError && prev.family == next.family
                }
        val live = LiveDataMapper.toLiveData(observable) {
            loadFamilyWrapper()
        }
        live.observe(owner, observer)
        return live
    }

    /**
     * Returns null when the store holds no model for this fid.
     */
    private fun loadFamilyWrapper(): FamilyModelWrapper? =
            getRepository().get(fid)?.let { model ->
                FamilyModelWrapper(family = model)
            }

    /**
     * Each invoke searches the glue's family relations for this uid again and wraps the match, or
     * returns null when there is none.
     */
    class FamilyRelationLookup(private val glue: FamilyModelGlue, private val uid: Int): () -> FamilyRelationWrapper? {

        override fun invoke(): FamilyRelationWrapper? =
                getRepository().getFamilyRelations().relationsFor(glue.fid).find { it.uid == uid }?.let { model ->
                    FamilyRelationWrapper(relation = model)
                }

    }

}
