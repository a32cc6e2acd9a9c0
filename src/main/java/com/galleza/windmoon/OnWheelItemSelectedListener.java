/*
 * Callback that receives the WheelView and the index of its selected item.
 */
package com.galleza.windmoon;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

public abstract interface OnWheelItemSelectedListener
{
  public abstract void onItemSelected(WheelView wheelView, int index);
}
