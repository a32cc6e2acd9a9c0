package com.galleza.windmoon

/** The family data as the detail page reaches it: the shared [FamilyModelStore] and each family's [FamilyModelGlue]. */
object FamilyStore {
    fun cache(): FamilyModelStore = FamilyModelGlue.getRepository()

    fun getInstanceMap(): FamilyModelStore = FamilyModelGlue.getRepository()

    fun forFamily(fid: Int): FamilyModelGlue = FamilyModelGlue.getOrCreate(fid)
}
