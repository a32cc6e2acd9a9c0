package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeStoreData3Lambda1(
  val parent: RefreshPrivilegeStoreData3) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// Shows the store error view, not handleMessage(); a null result is skipped.
		parent.fragment.getStoreErrorView()?.visibility = View.VISIBLE
	}
}
