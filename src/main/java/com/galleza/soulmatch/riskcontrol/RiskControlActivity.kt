/*
 * Turns a risk-control verdict into a dedicated screen that either blocks the user or asks them to
 * verify. The companion entry point accepts only a FragmentActivity context and the types forbid,
 * sms or cert, then passes the type, ids and message to the activity as intent extras. onCreate
 * reads those extras back and shows one of two dialogs: a bottom dialog for forbid, or an alert
 * for the other types that leads to phone or real-name verification. The session is logged out
 * when the screen is created, and again after one specific successful result.
 */
package com.galleza.soulmatch.riskcontrol

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.riskcontrol.phone.PhoneAuthDialog
import com.galleza.soulmatch.riskcontrol.realname.RealNameAuthActivity
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.SessionManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RiskControlActivity : BaseActivity() {

	companion object {

		fun launchIfSupported(
			context: Context,
			riskType: String,
			riskId: String,
			userId: String,
			msg: String
		): Boolean {

			// For example, a cert type from an activity starts the screen and returns true, while
			// an Application context or any other type returns false and starts nothing.
			return when {
				context !is FragmentActivity -> false
				riskType == "forbid" || riskType == "sms" || riskType == "cert" -> {
					RiskControlIntent(context, userId, riskType, riskId, msg).start()
					true
				}
				else                         -> false
			}
		}
	}

	class RiskControlIntent(
		private val context: Context,
		private val userId: String, private val riskType: String,
		private val riskId: String, private val msg: String) {

		fun start() {
			// These extra keys must match the ones read in onCreate, BlockedDialog and
			// showRiskDialog.
			val intent = Intent(context, RiskControlActivity::class.java).apply {
				putExtra("user_id", userId)
				putExtra("riskType", riskType)
				putExtra("riskId", riskId)
				putExtra("risk_msg", msg)
				// An Application is not an activity, so it cannot start one in its own task and
				// needs a new task.
				if (context is Application) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			context.startActivity(intent)
		}
	}

	private class ConfirmClickListener(private val dialog: BlockedDialog) : View.OnClickListener {

		override fun onClick(v: View) {
			// Repeated fast taps are dropped so the dismiss-and-finish runs once.
			if (v.shouldThrottle()) return
			GlobalScope.launch(Dispatchers.Main) {
				dialog.dismissAllowingStateLoss()
				dialog.activity?.finish()
			}.attachNodeHost(v)
		}
	}

	class BlockedDialog(activity: FragmentActivity) : BottomBaseDialog(activity) {

		override fun setupContent(contentView: FrameLayout) {
			View.inflate(context, R.layout.dialog_risk_control_forbid, contentView)

			// The user_id extra from the host activity fills the message's placeholder, or an
			// empty string when it is absent.
			contentView.findViewById<TextView>(R.id.txt_content).text = String.format(
				getString(R.string.risk_control_forbid), activity?.intent?.getStringExtra("user_id") ?: ""
			)

			contentView.findViewById<Button>(R.id.btn_confirm).run {
				installAccessibilityClick()
				setOnClickListener(ConfirmClickListener(this@BlockedDialog))
			}
		}

		override fun onDestroyView() {

			super.onDestroyView()}

		/**
		 * With outside taps and user cancel both off, the confirm button is the only way to close
		 * this dialog.
		 */
		override fun isOutsideClickDismissEnabled(): Boolean = false

		override fun isCancelableByUser(): Boolean = false

		override fun isDimEnabled(): Boolean {
			return true
		}

		override fun getGravity(): Int = 1
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_risk_control)

		// Only forbid gets the blocking dialog; every other type goes to the verification alert.
		if (intent.getStringExtra("riskType") == "forbid") {
			showBlockedDialog(this)
		} else {
			val riskType = intent.getStringExtra("riskType")
			val riskId = intent.getStringExtra("riskId")
			val userId = intent.getStringExtra("user_id")

			showRiskDialog(this, riskType, riskId, userId)
		}
		// Logs out the session on every creation, whatever the risk type.
		refreshStatus()
	}

	private fun refreshStatus() {
		SessionManager.getInstance().logout()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (resultCode) {
			Activity.RESULT_OK -> {
				// Only RESULT_OK together with this request code repeats the logout; all other
				// results are ignored.
				if (requestCode == 37780) {
					refreshStatus()
				}
			}
		}
	}


	override fun isStatusBarColorTransparent(): Boolean {
		return true
	}

	override fun initWindowEnterAnim() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.empyt_anim)
	}

	override fun initWindowExitAnim() {
		overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out)
	}

	/**
	 * 展示风控提示框
	 * @param activity 上下文
	 * @param riskType 风控类型
	 * @param riskId 风控ID
	 * @param userId 用户编号
	 */
	fun showRiskDialog(
		activity: FragmentActivity,
		riskType : String,
		riskId   : String,
		userId   : String
	) {
		val text = intent.getStringExtra("risk_msg")
		// A null, empty or whitespace-only risk_msg falls back to the generic tips string.
		val description = if (!text.isNullOrBlank()) {
			text
		} else {
			getString(R.string.risk_control_tips)
		}
		IkAlertDialog.Builder(activity)
			.setMessage(description)
			.setPositiveButton(R.string.global_cancel) { _, _ ->
				finish()
			}
			.setNegativeButton("去验证") { _, _ ->
				when (riskType) {
					"sms" -> {
						// For sms the activity stays open under the phone dialog, while cert
						// launches real-name verification and then finishes; other types take no
						// action.
						PhoneAuthDialog(activity, riskId).show()
					}
					"cert" -> {
						RealNameAuthActivity.Starter(activity, riskId, userId).launch()
						finish()
					}
				}
			}
			.setOnCancelListener2 { finish() }
			.show()
	}

	/**
	 * 强制退出并提示
	 */
	fun showBlockedDialog(activity: FragmentActivity) {
		BlockedDialog(activity).show()
	}

	/**
	 * Back presses are ignored, so only the dialogs' own buttons or their cancel end this screen.
	 */
	override fun onBackPressed() {
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		MethodTracer.onFocusChanged(this, hasFocus)
	}
}
