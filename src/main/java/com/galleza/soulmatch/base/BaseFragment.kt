/*
 * Base fragment that sets flagState to 1 once its view is created and to 2 once it is destroyed,
 * and keeps a lazy id-to-view cache tied to the current view. The cache is filled by lookups in
 * the root view and emptied in onDestroyView, so a recreated view is searched again. Saving state
 * is suppressed, and one key, built at run time by decode from the companion's character table, is
 * removed from the restored bundle before the superclass restores.
 */
package com.galleza.soulmatch.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class BaseFragment : Fragment() {
    private var viewCache: HashMap<Int, View?>? = null
    private var flagState: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        // Fragment state is intentionally not saved
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The key is removed before calling super so the superclass never sees that entry.
        savedInstanceState?.remove(decode(intArrayOf(), WindowManager.LayoutParams.mayUseInputMethod(0), byteArrayOf()).intern())
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
        } finally {
            // Setting the flag in finally means the state changes even if the superclass call
            // throws.
            flagState = 1
        }
    }

    override fun onDestroyView() {
        try {
            super.onDestroyView()
        } finally {
            flagState = 2
        }
        // Runs after super so that views from the destroyed hierarchy are not returned later.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null without caching when no view exists. A stored null counts as a miss, so an id
     * that is not found is searched for again on every call.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    /** The view of this id in the fragment's view, kept once found (the synthetic views' cache). */
    fun findCachedViewById(id: Int): View? = getCachedView(id)

    open fun onBackPressed(): Boolean = false

    companion object {
        private lateinit var chars: CharArray

        init {
            initChars()
        }

        // Rebuilds a string from a slice of the character table
        @JvmStatic
        private fun decode(args: IntArray, reverse: Boolean, bits: ByteArray?): String {
            val start = args[0]
            val length = args[1]
            val offset = args[2]
            val rotation = args[3]
            var result = CharArray(length)
            System.arraycopy(chars, start, result, 0, length)

            if (bits != null) {
                val decoded = CharArray(length)
                var previous = 0
                for (i in 0 until length) {
                    if (bits[i].toInt() == 1) {
                        decoded[i] = ((result[i].code shl 1) + 1 - previous).toChar()
                    } else {
                        decoded[i] = ((result[i].code shl 1) - previous).toChar()
                    }
                    previous = decoded[i].code
                }
                result = decoded
            }

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val rest = length - rotation
                System.arraycopy(copy, 0, result, rest, rotation)
                System.arraycopy(copy, rotation, result, 0, rest)
            }

            if (reverse) {
                val reversed = CharArray(length)
                for (i in 0 until length) {
                    reversed[i] = result[length - i - 1]
                }
                result = reversed
            }

            if (offset > 0) {
                for (i in 0 until length) {
                    result[i] = (result[i].code - args[2]).toChar()
                }
            }
            return String(result)
        }

        @JvmStatic
        private fun initChars() {
            // The companion's init block calls this once, so chars is set before any decode call.
            chars = charArrayOf()
        }
    }
}
