package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeData3Lambda1(
  val parent: RefreshPrivilegeData3) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// If the error view is not made yet, this is a silent no-op.
		parent.fragment.errorView?.visibility = View.VISIBLE
	}
}
