/*
 * Shows a screen telling the user their login session has expired, with optional text passed in
 * through Builder. The confirm button is the only way to leave the screen, because back presses
 * are ignored. Confirming logs the session out and posts a LogOutEvent. It then opens
 * LoginDialogActivity with the "SESSION_EXPIRE" tag and closes this screen.
 */
package com.galleza.soulmatch.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.LogOutEvent
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserSession
import com.galleza.windmoon.initClickNode
import com.galleza.windmoon.setNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads

class LoginSessionExpireActivity: BaseActivity(){

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_session_expire)
        // Missing or blank content leaves txt_content with the text the layout already gives it.
        intent.getStringExtra("content")?.let {
            if (it.isNotBlank()) {
                findViewById<TextView>(R.id.txt_content).text = it
            }
        }
        val confirmButton = findViewById<Button>(R.id.btn_confirm)
        confirmButton.initClickNode()
        confirmButton.setOnClickListener(ConfirmClickListener(this))
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onWindowFocusChanged(this, hasFocus)
    }

    override fun onBackPressed() {
        // Back is ignored; the user has to confirm to leave this screen
    }

    private class ConfirmClickListener(private val activity: LoginSessionExpireActivity): View.OnClickListener{
        override fun onClick(v: View) {
            // A click for which shouldThrottle returns true is dropped without running confirm.
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) { activity.confirm() }.setNodeHost(v)
        }
    }

    /**
     * Logout runs before the LogOutEvent is posted, and the login dialog is started before finish
     * closes this screen.
     */
    private fun confirm() {
        UserSession.getInstance().logout()
        EventBus.getInstance().post(LogOutEvent(true))
        LoginDialogActivity.start(this, "SESSION_EXPIRE")
        finish()
    }

    /**
     * JvmOverloads also gives Java callers a one-argument constructor; omitted content is an empty
     * string, which the screen does not show.
     */
    class Builder @JvmOverloads constructor(
        private val context: Context,
        private val content: String = ""
    ){
        fun start(){
            val intent = Intent(context, LoginSessionExpireActivity::class.java)
            intent.putExtra("content", content)
            // An Application context is not an activity and has no task of its own, so starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
