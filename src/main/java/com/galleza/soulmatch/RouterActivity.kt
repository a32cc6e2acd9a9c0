/*
 * Passes an incoming link to LinkRouter.navigate and keeps this page open only until the LiveData
 * returned by that call emits, then finishes. Launcher builds a view intent for a link, points it
 * at this activity in a new task, and adds the need_check_model extra that onCreate reads back.
 * The observer is attached with observeForever, which is not tied to the lifecycle, so onDestroy
 * must detach it.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.LinkRouter
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.logMessage

/**
 * 路由中转页面.
 */
class RouterActivity : BaseActivity() {

    companion object {}

    /**
     * Kept only so onDestroy can remove the observer. It stays null until onCreate has called
     * navigate.
     */
    private var modelCheckData: LiveData<Boolean>? = null

    /**
     * Any emitted value, true or false, closes the page. The Boolean itself is ignored.
     */
    private val resultObserver: DataObserver<Boolean> = object : DataObserver<Boolean> {
        override fun onChanged(result: Boolean) {
            finish()
        }
    }

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logInfo(logMessage("路由中转页面"))
        // A missing data URI becomes an empty string, and a missing need_check_model extra counts
        // as true.
        modelCheckData = LinkRouter.navigate(this, intent.data?.toString()
                ?: "", intent.getBooleanExtra("need_check_model", true))
                .apply { observeForever(resultObserver) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal is needed because observeForever would otherwise keep this activity referenced
        // after it is destroyed.
        modelCheckData?.removeObserver(resultObserver)
    }

    class Launcher(
            private val application: Context,
            private val link: String,
            private val needCheckModel: Boolean?
    ) {
        fun launch() {
            val intent = LinkRouter.buildViewIntent(link)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClass(application, RouterActivity::class.java)
            intent.putExtra("need_check_model", needCheckModel)
            application.startActivity(intent)
        }
    }
}
