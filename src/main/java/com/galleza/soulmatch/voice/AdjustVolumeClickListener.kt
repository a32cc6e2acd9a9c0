/*
 * Opens the volume dialog on click. Throttled taps are dropped; otherwise a coroutine on the main
 * dispatcher shows the dialog only if it is not already showing.
 */
package com.galleza.soulmatch.voice

import android.view.View
import com.galleza.soulmatch.voice.widget.AdjustVolumeDialog
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 调整音量 - 点击监听器
 */
class AdjustVolumeClickListener(val dialog: AdjustVolumeDialog) : View.OnClickListener {

  override fun onClick(view: View) {
    if (shouldThrottle(view)) {
      return
    }

    GlobalScope.launch(Dispatchers.Main) {
      if (!dialog.isDialogShowing)  dialog.showDialog()
    }.bindToView(view)
  }
}
