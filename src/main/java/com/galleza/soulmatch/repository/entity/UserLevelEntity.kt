/*
 * Holds rich and charm level progress for a uid as an ObjectBox row; equality checks only uid,
 * both levels and both totals, so a change in titles, images or progress values alone leaves
 * records equal.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity

@Entity
class UserLevelEntity : ObjectBoxEntity() {
    var richTotal = 0

    var richLevel = 1

    var richLevelTitle = ""

    var richImage = ""

    var richCurrentLevelMax = 0

    var richCurrentValue = 0

    var richNextDiff = 0

    var charmTotal = 0

    var charmLevel = 1

    var charmLevelTitle = ""

    var charmImage = ""

    var charmCurrentLevelMax = 0

    var charmCurrentValue = 0

    var charmNextDiff = 0

    /**
     * Hashes only uid on top of the base hash, a subset of what equals checks.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + uid
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is UserLevelEntity) return false
        return super.equals(other) && other.uid == uid && other.richLevel == richLevel && other.richTotal == richTotal && other.charmLevel == charmLevel && other.charmTotal == charmTotal
    }
}
