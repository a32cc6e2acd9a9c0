/*
 * Opens a charge screen that pads its top by the status bar height and hosts a UserChargeFragment,
 * passing along the caller's "arg_from" string. Builder starts the activity with that extra.
 * onCreate sizes the spacer and posts the fragment insertion to the decor view. That insertion
 * reads the extra back and adds the fragment under its class simple name as tag.
 */
package com.galleza.soulmatch.user.charge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Space
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.getStatusBarHeight

/**
 * 充值页面
 */
class UserChargeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_charge)

        val statusBarSpace = findViewById<Space>(R.id.statusBarSpace)
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, getStatusBarHeight(this))

        // Add the fragment once the content view has been laid out
        window.decorView.post(::alreadyLoadContentView)
    }

    private fun alreadyLoadContentView() {
        // When a fragment with this tag already exists, for example one the fragment manager
        // restored after recreation, the check skips adding a second one.
        if (supportFragmentManager.findFragmentByTag(UserChargeFragment::class.java.simpleName) != null) return
        val fragment = UserChargeFragment().apply {
            arguments = Bundle().apply {
                putString("arg_from", readFrom())
            }
        }
        supportFragmentManager.beginTransaction()
            .add(
                R.id.user_charge_container,
                fragment,
                UserChargeFragment::class.java.simpleName
            )
            .commit()
    }

    private fun readFrom(): String {
        // A missing intent or extra yields an empty string, which matches Builder's default.
        return intent?.getStringExtra("arg_from") ?: ""
    }

    class Builder(private val context: Context) {
        fun start(from: String = "") {
            val intent = Intent(context, UserChargeActivity::class.java).apply {
                putExtra("arg_from", from)
            }
            context.startActivity(intent)
        }
    }

    companion object
}
