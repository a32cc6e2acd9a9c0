package com.galleza.windmoon

/**
 * The member-removal callers' other name for the family service.
 */
typealias ChatGroupFamilyApi = FamilyApiService
