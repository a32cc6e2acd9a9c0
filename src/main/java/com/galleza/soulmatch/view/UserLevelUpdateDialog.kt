/*
 * Shows a centered level-change dialog that picks one of two layouts from the bean's type string
 * and fills its avatar, level and text views from the bean. setupContent inflates into the frame
 * passed in by BottomBaseDialog, then fills views only when one of the two known types inflated a
 * layout. Enter and exit use the same no_anim resource, and the user can cancel it or tap outside
 * to close it.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.component.UserLevelChangeBean
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class UserLevelUpdateDialog(activity: FragmentActivity, private val bean: UserLevelChangeBean)
    : BottomBaseDialog(activity) {

    companion object

    @SuppressLint("SetTextI18n")
    override fun setupContent(contentView: FrameLayout) {
        // Only the two listed type strings have a layout; any other type calls dismiss() and
        // leaves contentView empty.
        when (bean.tp) {
            "user.localtycoonchange" ->
                View.inflate(context, R.layout.dialog_user_rich_level_update, contentView)
            "user.charmchange" ->
                View.inflate(context, R.layout.dialog_user_charm_level_update, contentView)
            else -> dismiss()
        }
        // The type check is repeated so the view lookups below run only when one of the two
        // layouts was inflated into contentView.
        if ("user.localtycoonchange" == bean.tp || "user.charmchange" == bean.tp) {
            val title = contentView.findViewById<TextView>(R.id.userAvatarLevel)
            // For level 5 the badge reads "Lv.5"; the sub line below joins the same level with the
            // title, e.g. "Lv.5 " followed by levelTitle.
            title.text = "Lv.${bean.level}"
            val range = contentView.findViewById<TextView>(R.id.userAvatarLevelTitle)
            range.text = bean.levelTitle
            val avatar = contentView.findViewById<SafetySimpleDraweeView>(R.id.userLevelUpdateAvatar)
            avatar.setImageURI(bean.avatar)
            val content = contentView.findViewById<TextView>(R.id.userLevelUpdateContent)
            content.text = bean.content
            val subContent = contentView.findViewById<TextView>(R.id.userLevelUpdateContentSub)
            subContent.text = "Lv.${bean.level} ${bean.levelTitle}"
        }
    }

    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_HORIZONTAL
    }

    override fun isCancelableByUser(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
