package com.galleza.windmoon;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

/**
 * Listener for changes of a WheelView's current item, given the old and new values.
 */
public interface setEnabled {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
