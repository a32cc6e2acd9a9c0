package com.galleza.windmoon

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Adds nothing of its own; all behaviour comes from FragmentViewHolder with the given
 * fragment and layout.
 */
class HeaderFragmentViewHolder constructor(fragment: Fragment, heaLayout: View) : FragmentViewHolder(fragment,heaLayout)
