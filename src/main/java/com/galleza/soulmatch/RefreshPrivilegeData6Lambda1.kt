package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeData6Lambda1(
  val parent: RefreshPrivilegeData6) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// Null-safe, so nothing happens before the error view is made.
		parent.fragment.errorView?.visibility = View.VISIBLE
	}
}
