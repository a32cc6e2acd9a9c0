package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeData12Lambda1(
  val parent: RefreshPrivilegeData12) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// The safe call means a missing error view shows nothing and raises no error.
		parent.fragment.errorView?.visibility = View.VISIBLE
	}
}
