/*
 * Shows the real-person verification flow as one full-screen page per stage, chosen from the
 * model's stage value. Starter puts the register-mode flag in the intent, and onCreate copies it
 * into the model. onCreate then observes stage, so each value set on the model replaces the
 * content page.
 */
package com.galleza.soulmatch.user.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ViewModelHelper

/**
 * Real-person verification. The shared UserVerifyModel's stage picks the page: 1 the introduction,
 * 2 the form once a verification photo is taken, 3 the "under review" page after the upload. In
 * register mode the pages offer no way back.
 */
class UserVerifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = ViewModelHelper.of(this).get(UserVerifyModel::class.java)
        model.registerMode.value = intent.getBooleanExtra(EXTRA_REGISTER_MODE, false)
        model.stage.observe(this) { showStage(it) }
        // Stage 1 is set only on a fresh start; after recreation, onCreate leaves stage as the
        // model holds it.
        if (savedInstanceState == null) {
            model.stage.value = 1
        }
    }

    private fun showStage(stage: Int?) {
        val page: Fragment = when (stage) {
            2 -> UserVerifyInputFragment()
            3 -> UserVerifyOngoingFragment()
            else -> PreUserVerifyFragment()
        }
        // Replacing android.R.id.content keeps a single page on screen; allowing state loss lets a
        // stage change that arrives after the state is saved go through without throwing.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, page)
            .commitAllowingStateLoss()
    }

    class Starter(private val context: Context, private val registerMode: Boolean = false) {
        fun launch() {
            val intent = Intent(context, UserVerifyActivity::class.java)
            intent.putExtra(EXTRA_REGISTER_MODE, registerMode)
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    class Launcher(private val context: Context) {
        /**
         * Always opens outside register mode.
         */
        fun start() = Starter(context).launch()
    }

    private companion object {
        const val EXTRA_REGISTER_MODE = "register_mode"
    }
}
