/*
 * A base settings screen. In onCreate it inflates the subclass layout and then wires the setting
 * bar's left button. Both that button and back press end in finishSetting, which subclasses can
 * override.
 */
package com.galleza.soulmatch

import android.os.Bundle
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.Tracer

abstract class BaseSettingActivity : BaseActivity() {
	protected var settingBar: UserSettingBar? = null
		private set
	protected abstract fun getLayoutId(): Int
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout must be set first, or findViewById below finds no setting bar.
		setContentView(getLayoutId())
		initSettingBar()
	}
	
	protected open fun initSettingBar() {
		// This is null when the layout lacks setting_bar, and then no left-click handler is set.
		settingBar = findViewById(R.id.setting_bar)
		settingBar?.setLeftClick {
			Tracer.enter(9075)
			Tracer.enter(9078)
			finishSetting()
			Tracer.exit(9078)
			Tracer.exit(9075)
		}
	}
	
	override fun onBackPressed() {
		super.onBackPressed()
		finishSetting()
	}
	
	protected open fun finishSetting() {
		finish()
	}
	
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		Tracer.windowFocusChanged(this, hasFocus)
	}
}
