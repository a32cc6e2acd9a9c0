/*
 * Carries only the related user's portrait string for a relation entry.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class VoiceCardRelationUserBean(
    val portrait: String
) : ProguardKeep
