package com.galleza.soulmatch

import android.view.View

internal class RefreshPrivilegeData3Lambda1(
  val parent: RefreshPrivilegeData3) : Function0<Unit> {
	override fun invoke() {
		showGroup()
	}

	fun showGroup() {
		// If handleMessage() returns null, this is a silent no-op.
		parent.fragment.handleMessage()?.visibility = View.VISIBLE
	}
}
