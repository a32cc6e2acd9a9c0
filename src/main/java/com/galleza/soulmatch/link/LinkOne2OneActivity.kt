/*
 * Hosts a one-to-one link screen whose UI lives in LinkOne2OneFragment. LaunchOptions.start packs
 * from, speaker_open and mute_open into the intent, and onCreate reads them back with the same
 * defaults and hands them to the fragment. The kept fragment reference supplies speaker and mute
 * state to LinkManager.showFloating on back press.
 */
package com.galleza.soulmatch.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.fragment.LinkOne2OneFragment
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.MethodTrace

class LinkOne2OneActivity : BaseActivity() {

    /**
     * The defaults match the fallbacks in onCreate, so an omitted option and a missing extra give
     * the same values.
     */
    class LaunchOptions(
        private val context: Context,
        private val from: Int = 0,
        private val speakerOpen: Boolean = true,
        private val muteOpen: Boolean = false
    ) {
        init {
            MethodTrace.enter(15469)
            MethodTrace.exit(15469)
        }

        fun start() {
            MethodTrace.enter(15468)
            Intent(context, LinkOne2OneActivity::class.java)
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                .putExtra("from", from)
                .putExtra("speaker_open", speakerOpen)
                .putExtra("mute_open", muteOpen)
                .let {
                    ContextCompat.startActivity(
                        context,
                        it,
                        ActivityOptionsCompat.makeCustomAnimation(
                            context,
                            R.anim.anim_link_one2one_in_from_top,
                            0
                        ).toBundle()
                    )
                }
            MethodTrace.exit(15468)
        }
    }

    private var from: Int = 0
    private var speakerOpen: Boolean = true
    private var muteOpen: Boolean = false
    /**
     * Null until onCreate runs; until then back press falls back to speaker on and not muted, and
     * showHighChargeDialog does nothing.
     */
    private var fragment: LinkOne2OneFragment? = null

    /**
     * Both are left empty; the entrance animation comes from the options bundle built in
     * LaunchOptions.start.
     */
    override fun initWindowEnterAnim() {}

    override fun initWindowExitAnim() {}

    override fun isStatusBarColorTransparent() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(13150)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_link_one2one)
        from = intent?.getIntExtra("from", 0) ?: 0
        speakerOpen = intent?.getBooleanExtra("speaker_open", true) ?: true
        muteOpen = intent?.getBooleanExtra("mute_open", false) ?: false
        val linkFragment = LinkOne2OneFragment.newInstance(from, speakerOpen, muteOpen)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, linkFragment)
            .commit()
        fragment = linkFragment
        MethodTrace.exit(13150)
    }

    override fun onResume() {
        MethodTrace.enter(13152)
        super.onResume()
        // This runs on every resume, including the first. A launch while LinkManager is
        // idle closes the screen at once.
        if (LinkManager.isIdle()) {
            finish()
        }
        MethodTrace.exit(13152)
    }

    override fun onBackPressed() {
        MethodTrace.enter(13153)
        // Returns early once a finish is under way, so the floating view is not shown a second
        // time.
        if (isFinishing || isDestroyed) {
            MethodTrace.exit(13153)
            return
        }
        LinkManager.showFloating(
            fragment?.isSpeakerOn() ?: true,
            fragment?.isMuted() ?: false
        )
        finish()
        MethodTrace.exit(13153)
    }

    fun showHighChargeDialog() {
        MethodTrace.enter(13154)
        fragment?.showHighChargeDialog()
        MethodTrace.exit(13154)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.traceWindowFocus(this, hasFocus)
    }

    fun finishPage() {
        MethodTrace.enter(13158)
        // Only from == 1 opens LinkMatchActivity again before finishing; other values just finish.
        if (from == 1) LinkMatchActivity.Launcher(this, 1).launch()
        finish()
        MethodTrace.exit(13158)
    }
}
