/*
 * Displays a dialog-style screen whose text comes from the "tips" extra that Launcher puts in the
 * intent. The confirm button starts UserVerifyActivity and closes this screen, and a tap on the
 * root view just closes it. The back key is ignored and open and close animations are turned off.
 * Both click listeners skip throttled taps and run their action in a main-thread coroutine bound
 * to the tapped view.
 */
package com.galleza.soulmatch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MaleLimitDialogActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_dialog_male_limit)

    val txtContent = findViewById<TextView>(R.id.txt_content)
    // getTips returns null when the intent has no "tips" extra, leaving the text empty.
    txtContent.text = getTips()

    findViewById<Button>(R.id.btn_confirm).apply {
      installAccessibilityClick()
      setOnClickListener(ConfirmClickListener())
    }

    findViewById<ConstraintLayout>(R.id.root_view).apply {
      installAccessibilityClick()
      setOnClickListener(RootClickListener())
    }
  }

  private inner class ConfirmClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      if (v.shouldThrottle()) return
      val job = GlobalScope.launch(Dispatchers.Main) {
        openVerification()
      }
      job.bindToView(v)
    }
  }

  private fun openVerification() {
    // The verification screen is started before finish, so this dialog is not left beneath it.
    UserVerifyActivity.Starter(this).launch()
    finish()
  }

  private inner class RootClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      if (v.shouldThrottle()) return
      val job = GlobalScope.launch(Dispatchers.Main) {
        finish()
      }
      job.bindToView(v)
    }
  }

  private fun getTips(): String? {
    return intent.getStringExtra("tips")
  }

  override fun initWindowEnterAnim() {
    // Zero for both animation resources means the screen appears with no transition.
    overridePendingTransition(0, 0)
  }

  override fun initWindowExitAnim() {
    overridePendingTransition(0, 0)
  }

  /**
   * The back key never closes this screen, because super is not called; it closes only through the
   * confirm button or a tap on the root view.
   */
  override fun onBackPressed() {
    // do nothing
  }

  override fun isStatusBarColorTransparent(): Boolean {
    return true
  }

  class Launcher(private val context: Context, private val tips: String) {
    fun start() {
      val intent = Intent(context, MaleLimitDialogActivity::class.java)
      intent.putExtra("tips", tips)
      // An Application context is not an Activity, so starting an activity from it needs
      // FLAG_ACTIVITY_NEW_TASK.
      if (context is Application) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent)
    }
  }

  companion object
}
