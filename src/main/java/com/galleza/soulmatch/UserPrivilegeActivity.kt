package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.http.PrivilegeNoticeBean
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.PrivilegeService

/**
 * The privilege shop: head frames, cars, join effects and medals, one UserPrivilegePageFragment
 * per tab. The companion keeps the privilege notices the mine page and the pages show as tips.
 */
class UserPrivilegeActivity : BaseActivity() {

    /** value is the type the server uses in notices and selections. */
    enum class PrivilegeType(val value: Int) {
        PORTRAIT_FRAME(1),
        CAR(2),
        ENTER_EFFECTS(3),
        MEDAL(4),

        /** The medal-store notice; it carries the notice version. */
        MEDAL_STORE(11)
    }

    private lateinit var tabViews: List<View>
    private var shown = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_privilege)
        findViewById<View>(R.id.userPrivilegeBack).setOnClickListener(UserPrivilegeBackClickListener(this))
        tabViews = TAB_VIEW_IDS.map { findViewById<View>(it) }
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { openPrivilege(PrivilegeType.values()[index]) } }
        shown = savedInstanceState?.getInt(STATE_SHOWN, -1) ?: -1
        tabViews.forEachIndexed { index, view -> view.isSelected = index == shown }
        val type = PrivilegeType.values().getOrNull(shown)
            ?: PrivilegeType.values().getOrNull(intent.getIntExtra(EXTRA_TYPE, 0)) ?: PrivilegeType.PORTRAIT_FRAME
        openPrivilege(type, intent.getIntExtra(EXTRA_SUB_TYPE, 1))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SHOWN, shown)
    }

    fun selectPrivilegeTab(type: PrivilegeType) = openPrivilege(type)

    /** Shows the page of type; its fragment is made the first time (subType 2 opens the medal store). */
    fun openPrivilege(type: PrivilegeType, subType: Int = 1) {
        if (type.ordinal == shown || type.ordinal >= TAB_VIEW_IDS.size) return
        val fragments = supportFragmentManager
        val transaction = fragments.beginTransaction()
        if (shown >= 0) fragments.findFragmentByTag(PrivilegeType.values()[shown].name)?.let { transaction.hide(it) }
        val page = fragments.findFragmentByTag(type.name)
        if (page == null) {
            transaction.add(R.id.userPrivilegeContainer, UserPrivilegePageFragment.newInstance(type, subType), type.name)
        } else {
            transaction.show(page)
        }
        transaction.commit()
        shown = type.ordinal
        tabViews.forEachIndexed { index, view -> view.isSelected = index == shown }
    }

    /** Opens the shop on a page. */
    class Starter @JvmOverloads constructor(private val context: Context, private val type: PrivilegeType, private val subType: Int = 1) {
        fun start() {
            val intent = Intent(context, UserPrivilegeActivity::class.java)
                .putExtra(EXTRA_TYPE, type.ordinal)
                .putExtra(EXTRA_SUB_TYPE, subType)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Opens the shop on its first page. */
    class Launcher(private val context: Context) {
        fun launch() = Starter(context, PrivilegeType.PORTRAIT_FRAME).start()
    }

    companion object {
        private const val EXTRA_TYPE = "privilegeType"
        private const val EXTRA_SUB_TYPE = "privilegeSubType"
        private const val STATE_SHOWN = "privilegeShown"
        private val TAB_VIEW_IDS = intArrayOf(
            R.id.userPrivilegeTabFrame, R.id.userPrivilegeTabCar, R.id.userPrivilegeTabEffect, R.id.userPrivilegeTabMedal
        )

        /** The current privilege notices; PrivilegeNoticeCallback fills it. */
        val notices = ArrayList<PrivilegeNoticeBean>()
        private var callback: (() -> Unit)? = null

        fun notices() = notices

        fun messages() = notices

        fun handleMessage() = notices

        /** The callback runs after each notice load, replacing the one registered before. */
        fun registerCallback(callback: () -> Unit) {
            this.callback = callback
        }

        /** Reloads the notices, then runs the registered callback. */
        fun loadPrivileges() {
            val onResult = PrivilegeNoticeCallback { callback?.invoke() }
            ApiRequester.request(PrivilegeService::class.java, { it.getPrivilegeNoticeList() }, onResult, onResult)
        }
    }
}
