package com.galleza.soulmatch.user.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The charge page's content: the charge dialog's list, pay types and buy button, embedded in the
 * page rather than shown as a dialog. The page passes where it was opened from as "arg_from".
 */
class UserChargeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        // Added into this fragment's own container, the dialog fragment shows its content in
        // place instead of opening a window.
        childFragmentManager.beginTransaction()
            .add(view.id, UserChargeDialog(requireActivity(), arguments?.getString("arg_from") ?: ""))
            .commit()
    }
}
