package com.galleza.windmoon

/**
 * The join-request callers' other name for the family service.
 */
typealias FamilyApplyApi = FamilyApiService
