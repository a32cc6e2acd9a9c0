package com.galleza.soulmatch.lab

import android.os.Bundle
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.quavatro.tenon.host.dialog.InkeHostSwitchDialog

/**
 * The debug packages' lab (opened from the account settings' title bar): switching the server
 * environment.
 */
class LabActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lab)
        findViewById<View>(R.id.labBack).setOnClickListener { finish() }
        findViewById<View>(R.id.labSwitchHost).setOnClickListener { InkeHostSwitchDialog(this).show() }
    }
}
