/*
 * Starts the family entry screen from the given view's context.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.family.FamilyEntryActivity
import com.galleza.windmoon.Privacy

suspend fun openFamilyEntry(view: View) {
    Privacy.faster(18386)
    val context = view.context
    // Nothing here suspends; the builder only needs the view's context.
    FamilyEntryActivity.Builder(context).start()
    Privacy.fasterEnd(18386)
}
