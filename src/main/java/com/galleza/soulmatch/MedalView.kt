/*
 * Shows a row of user badge icons (official, authentication, VIP and a loaded medal image) whose
 * visibility is set by one of three setters that differ only in how VIP and the medal image are
 * treated. The constructor picks a normal or small layout from a styleable flag before inflating,
 * and child views are looked up once and then reused from a cache.
 */
package com.galleza.soulmatch

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galleza.windmoon.loadImageFitHeight
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class MedalView : LinearLayout {

    var smallMode = false

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attr, defStyleAttr) {
        // Attribute index 0 of MedalView is read as smallMode (default false) before inflation,
        // because it decides which layout is inflated.
        val ta = context.obtainStyledAttributes(attr, R.styleable.MedalView, defStyleAttr, 0)
        smallMode = ta.getBoolean(0, false)
        ta.recycle()
        if (smallMode) {
            View.inflate(context, R.layout.view_user_medal_small, this)
        } else {
            View.inflate(context, R.layout.view_user_medal, this)
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * A null medalUrl becomes empty, which keeps the medal image hidden.
     */
    fun setUser(user: UserModel, showMedal: Boolean = false) {
        setMedal(user.isOfficial, user.isAuthentication, user.isVip(), showMedal, user.medalUrl ?: "")
    }

    /**
     * @param showMedal 是否展示过个人头像框
     */
    fun setWithoutMedal(isOfficial: Boolean, isAuthentication: Boolean, isVip: Boolean = false, showMedal: Boolean = false) {
        findCachedView<ImageView>(R.id.userMadelOfficial).visibility = if (isOfficial) View.VISIBLE else View.GONE
        // Official wins: with isOfficial true the authentication icon is hidden even when
        // isAuthentication is true.
        findCachedView<ImageView>(R.id.userMadelAuthentication).visibility = if (isOfficial || !isAuthentication) View.GONE else View.VISIBLE
        // Here the VIP icon is also hidden when showMedal is true, and the medal image view is
        // left as it was.
        findCachedView<ImageView>(R.id.userMadelVip).visibility = if (!isVip || showMedal) View.GONE else View.VISIBLE
    }

    /**
     * @param showMedal 是否展示过个人头像框
     */
    fun setMedalWithOutVip(isOfficial: Boolean, isAuthentication: Boolean, isVip: Boolean = false, showMedal: Boolean = false, medalUrl: String = "") {
        findCachedView<ImageView>(R.id.userMadelOfficial).visibility = if (isOfficial) View.VISIBLE else View.GONE
        findCachedView<ImageView>(R.id.userMadelAuthentication).visibility = if (isOfficial || !isAuthentication) View.GONE else View.VISIBLE
        // For example, isVip true and showMedal true hides the VIP icon, while the medal image
        // shows if medalUrl is non-empty.
        findCachedView<ImageView>(R.id.userMadelVip).visibility = if (!isVip || showMedal) View.GONE else View.VISIBLE
        findCachedView<SafetySimpleDraweeView>(R.id.userRealMedal).let {
            if (showMedal && !TextUtils.isEmpty(medalUrl)) it.loadImageFitHeight(medalUrl)
            it.visibility = if (showMedal && !TextUtils.isEmpty(medalUrl)) View.VISIBLE else View.GONE
        }
    }


    /**
     * 这里显示不同的图标，所有这个属性关系到是否显示个性头像框
     * @param showMedal 是否展示过个人头像框
     */
    fun setMedal(isOfficial: Boolean, isAuthentication: Boolean, isVip: Boolean = false, showMedal: Boolean = false, medalUrl: String = "") {
        findCachedView<ImageView>(R.id.userMadelOfficial).visibility = if (isOfficial) View.VISIBLE else View.GONE
        findCachedView<ImageView>(R.id.userMadelAuthentication).visibility = if (isOfficial || !isAuthentication) View.GONE else View.VISIBLE
        // Unlike the other setters, VIP visibility ignores showMedal.
        findCachedView<ImageView>(R.id.userMadelVip).visibility = if (!isVip) View.GONE else View.VISIBLE
        findCachedView<SafetySimpleDraweeView>(R.id.userRealMedal).let {
            // The image is only loaded when it will be shown; otherwise the view is just hidden.
            if (showMedal && !TextUtils.isEmpty(medalUrl)) it.loadImageFitHeight(medalUrl)
            it.visibility = if (showMedal && !TextUtils.isEmpty(medalUrl)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Created lazily on first lookup; it maps view ids to child views.
     */
    private var viewCache: HashMap<Int, View>? = null

    private fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached entry is returned only if it casts to T; otherwise the view tree is searched
        // and the result is cached for later calls.
        return viewCache!![id] as? T ?: findViewById<T>(id).also { viewCache!![id] = it }
    }

}
