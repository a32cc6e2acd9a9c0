package com.galleza.windmoon

/** The family data as the detail page reaches it: the shared [FamilyModelStore] and each family's [FamilyKeyline]. */
object FamilyStore {
    fun cache(): FamilyModelStore = FamilyKeyline.getRepository()

    fun getInstanceMap(): FamilyModelStore = FamilyKeyline.getRepository()

    fun forFamily(fid: Int): FamilyKeyline = FamilyKeyline.getOrCreate(fid)
}
