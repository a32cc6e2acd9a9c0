package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeData9Lambda1(
  val parent: RefreshPrivilegeData9) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// A missing error view skips the update without throwing.
		parent.fragment.errorView?.visibility = View.VISIBLE
	}
}
