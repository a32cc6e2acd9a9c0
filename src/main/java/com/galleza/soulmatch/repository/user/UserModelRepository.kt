/*
 * Holds one shared UserModelRepository in a lateinit companion slot that must be set before use.
 */
package com.galleza.soulmatch.repository.user

class UserModelRepository {

    companion object {
        lateinit var repository: UserModelRepository
    }
}
