package com.galleza.windmoon

/** The signed-in user's own family, as the server last told it. */
class FamilyManager private constructor() {
    /** -1 while the user has no family. */
    private var selfFamilyId = -1

    fun getSelfFamilyId(): Int = selfFamilyId

    fun setSelfFamilyId(familyId: Int) {
        selfFamilyId = familyId
    }

    companion object {
        private val instance = FamilyManager()

        fun getInstance(): FamilyManager = instance
    }
}
