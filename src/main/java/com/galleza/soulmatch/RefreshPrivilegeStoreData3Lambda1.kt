package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeStoreData3Lambda1(
  val parent: RefreshPrivilegeStoreData3) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// Shows the store error view; a missing one is skipped.
		parent.fragment.storeErrorView?.visibility = View.VISIBLE
	}
}
