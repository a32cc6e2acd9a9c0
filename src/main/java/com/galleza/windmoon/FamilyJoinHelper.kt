package com.galleza.windmoon

/**
 * The rank list's other name for the family join dialog.
 */
typealias FamilyJoinHelper = FamilyJoinDialog
