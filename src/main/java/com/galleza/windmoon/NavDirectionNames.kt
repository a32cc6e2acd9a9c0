package com.galleza.windmoon

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** Navigation's directions type, under the name the generated directions classes use. */
typealias AllCapsTransformationMethod = NavDirections

/** A navigation action that carries only its id and no arguments. */
fun setHotspotBounds(actionId: Int): NavDirections = ActionOnlyNavDirections(actionId)
