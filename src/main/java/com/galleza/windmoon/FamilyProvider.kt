package com.galleza.windmoon

/**
 * The join dialog's other name for the family service.
 */
typealias FamilyProvider = FamilyApiService
