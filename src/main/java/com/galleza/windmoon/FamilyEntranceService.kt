package com.galleza.windmoon

/**
 * The family entrance view's other name for the family service.
 */
typealias FamilyEntranceService = FamilyApiService
