package com.galleza.windmoon

/**
 * The family callers' other name for the family service.
 */
typealias FamilyApi = FamilyApiService
