package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.soulmatch.repository.entity.FamilyRelationEntity
import com.galleza.soulmatch.repository.family.FamilyModelWrapper
import com.galleza.soulmatch.repository.user.EntityWrapper
import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The families the app has loaded, kept for the process: each family's model as the server last
 * gave it (or with the error of its last load), and the member relations known of it. Observers
 * of a family get every model saved for it; its loader ([FamilyModelLoader]) fetches it when the
 * first one subscribes.
 */
class FamilyModelStore private constructor() {

    companion object {
        /** State of a model whose last load failed (the loader reports 66309). */
        const val STATE_ERROR_FAMILY = 66309

        fun create() = FamilyModelStore()
    }

    private val models = ConcurrentHashMap<Int, FamilyModelEntity>()

    private val notifier = PublishSubject.create<FamilyModelEntity>().toSerialized()

    private val relations = FamilyRelations()

    private var modelRepo: LoaderBase<FamilyModelEntity>? = null

    /** Sets up the loader that fetches the families observed. */
    fun initStore() {
        modelRepo = FamilyModelLoader(this)
    }

    fun getModelRepo(): LoaderBase<FamilyModelEntity>? = modelRepo

    operator fun get(fid: Int): FamilyModelEntity? = models[fid]

    /** Keeps [model] as its family's latest and hands it to the observers. */
    fun saveModel(model: FamilyModelEntity) {
        models[model.fid] = model
        notifier.onNext(model)
    }

    /** Marks the family's model (a blank one when none is kept) with the failed load's [error]. */
    fun reportError(fid: Int, state: Int, error: String) {
        val model = models[fid] ?: FamilyModelEntity().also { it.fid = fid }
        model._state = state
        model._error = error
        notifier.onNext(model)
    }

    /** Forgets the family (disbanded): its model and its members' relations. */
    fun removeFamily(fid: Int) {
        models.remove(fid)
        relations.removeFamily(fid)
    }

    /** Every model saved or marked from now on. */
    fun observer(): Observable<FamilyModelEntity> = notifier

    /** The family's models from now on, loaded when subscribed; an error when no loader is set up. */
    fun observeModel(fid: Int): Observable<FamilyModelWrapper> =
        modelRepo?.observer(fid)?.map { model ->
            FamilyModelWrapper(family = model).apply {
                state = if (model.isState(STATE_ERROR_FAMILY)) EntityWrapper.STATE_ERROR else EntityWrapper.STATE_SUCCESS
                error = model._error
            }
        } ?: Observable.error(Throwable("please init family repo first.fid = $fid"))

    fun getFamilyRelations(): FamilyRelations = relations

    /** The relations of users to families, by family. */
    class FamilyRelations {
        private val byFamily = ConcurrentHashMap<Int, List<FamilyRelationEntity>>()

        fun relationsFor(fid: Int): List<FamilyRelationEntity> = byFamily[fid] ?: emptyList()

        /** Keeps [relation] in place of the one of the same user in its family. */
        fun save(relation: FamilyRelationEntity) {
            byFamily.compute(relation.fid) { _, list -> (list ?: emptyList()).filter { it.uid != relation.uid } + relation }
        }

        fun removeFamily(fid: Int) {
            byFamily.remove(fid)
        }
    }
}

/** A family's live data; [FACTORY.subscriptions] gives one fed by nothing, for owners already gone. */
class FamilyLiveData : RxLiveData<FamilyModelWrapper>() {
    companion object FACTORY {
        val subscriptions: FamilyLiveData
            get() = FamilyLiveData()
    }
}
