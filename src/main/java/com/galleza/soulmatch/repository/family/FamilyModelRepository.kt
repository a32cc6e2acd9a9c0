/*
 * Holds one shared FamilyModelRepository in a lateinit companion slot; reading it before
 * assignment throws.
 */
package com.galleza.soulmatch.repository.family

class FamilyModelRepository {


    companion object {
        lateinit var repository: FamilyModelRepository
    }
}
