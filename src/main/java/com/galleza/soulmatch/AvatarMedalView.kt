/*
 * An ImageView that shows the medal card image and serves as its own LifecycleOwner. It starts
 * invisible and becomes visible only when a received UserMedalBean has hasCard set. Data flows
 * from the observer's onChanged through showMedal into the companion updateMedal and then into
 * updateCardVisibility. The lifecycle follows window attachment, so anything observing with this
 * view as owner is tied to whether the view is on screen.
 */
package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.galleza.windmoon.Tracer

class AvatarMedalView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attr, defStyleAttr), LifecycleOwner {
	
	private val lifecycleRegistry = LifecycleRegistry(this)
	
	/**
	 * The observer ignores null beans, so a null value leaves the current visibility unchanged.
	 */
	private val messageHandler = object : Observer<UserMedalBean> {
		override fun onChanged(o: UserMedalBean) {
			Tracer.enter(20401)
			showMedal(o)
			Tracer.exit(20401)
		}
		
		fun showMedal(bean: UserMedalBean?) {
			Tracer.enter(20403)
			if (bean != null) {
				updateMedal(this@AvatarMedalView, bean)
			}
			Tracer.exit(20403)
		}
	}
	
	init {
		Tracer.enter(7458)
		// The image is set once here; later updates only toggle visibility, never the drawable.
		setImageResource(R.mipmap.user_madel_voice_card)
		setVisibility(View.INVISIBLE)
		Tracer.exit(7458)
	}
	
	fun setUserId(userId: Int) {
	}
	
	/**
	 * 更新勋章卡片的可见性
	 */
	private fun updateCardVisibility(bean: UserMedalBean) {
		Tracer.enter(7449)
		val b = bean.hasCard
		// The view uses INVISIBLE rather than GONE, so it keeps its layout space while hidden.
		setVisibility(if (!b) View.INVISIBLE else View.VISIBLE)
		Tracer.exit(7449)
	}
	
	override fun getLifecycle(): Lifecycle {
		return lifecycleRegistry
	}
	
	override fun onAttachedToWindow() {
		Tracer.enter(7452)
		super.onAttachedToWindow()
		// Moving straight from INITIALIZED to RESUMED makes the registry dispatch every
		// intermediate event in order.
		lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
		Tracer.exit(7452)
	}
	
	override fun onDetachedFromWindow() {
		Tracer.enter(7454)
		super.onDetachedFromWindow()
		// Detaching drops the state only to STARTED, so this owner never reaches DESTROYED here.
		lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
		Tracer.exit(7454)
	}
	
	companion object {
		@JvmStatic
		fun updateMedal(view: AvatarMedalView, bean: UserMedalBean) {
			Tracer.enter(7463)
			view.updateCardVisibility(bean)
			Tracer.exit(7463)
		}
	}
}
