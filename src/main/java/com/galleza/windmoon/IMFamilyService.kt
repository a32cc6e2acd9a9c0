package com.galleza.windmoon

/**
 * The join-request screen's other name for the family service.
 */
typealias IMFamilyService = FamilyApiService
