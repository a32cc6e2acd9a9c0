/*
 * Supplies a new, empty SparseArray of getDesiredAnchoredChildRect on each invocation.
 */
package com.galleza.windmoon

import android.util.SparseArray

object EmptySparseArrayProvider : () -> SparseArray<getDesiredAnchoredChildRect> {

    override fun invoke(): SparseArray<getDesiredAnchoredChildRect> = SparseArray()
}
