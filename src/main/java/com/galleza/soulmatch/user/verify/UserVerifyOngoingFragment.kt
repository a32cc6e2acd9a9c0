/*
 * Shows the verification-in-progress screen, using the activity-scoped UserVerifyModel fetched in
 * onViewCreated. For users with gender 0, it reveals a benefit area and changes the description.
 * In register mode, the title bar's left button is hidden and a start button appears, which opens
 * the home screen and finishes the activity. Outside register mode, back finishes the activity.
 */
package com.galleza.soulmatch.user.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.App
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.android.synthetic.main.fragment_user_verify_ongoing.*
import kotlinx.android.synthetic.main.fragment_user_verify_ongoing.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserVerifyOngoingFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated only when an activity is attached; onBackPressed reads it, so back
     * must not arrive before that.
     */
    lateinit var model: UserVerifyModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_verify_ongoing, container, false)
    }

    override fun onBackPressed(): Boolean {
        // True is returned in both cases, so back is always consumed; in register mode it does
        // nothing, keeping the user here.
        if (model.registerMode.value == false) {
            activity?.finish()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            model = ViewModelHelper.of(it).get(UserVerifyModel::class.java)
        }

        titleBar.setLeftClick {
            activity?.finish()
        }

        // A null wrapper or user fails the gender check, so the benefit area and description stay
        // unchanged.
        App.repository.observeUser(this, DataObserver<UserModelWrapper> { wrapper ->
            if (wrapper?.user?.gender == 0) {
                view.femaleBenefitArea.visibility = View.VISIBLE
                view.descriptor.text = "审核将在半小时内完成，审核过后您将获得："
            }
        })

        //如果是注册模式，隐藏左侧退出按钮，并展示进入主页按钮
        if (model.registerMode.value == true) {
            titleBar.findViewById<ImageView>(R.id.bar_left_btn).setVisibility(View.GONE)

            btnStart.installAccessibilityClick()
            btnStart.setOnClickListener(DebouncedClickListener(this))
            btnStart.setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class DebouncedClickListener(private val fragment: UserVerifyOngoingFragment): View.OnClickListener {
        override fun onClick(view: View) {
            // Returns early when shouldThrottle reports true, so a throttled tap launches no
            // coroutine.
            if(view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                fragment.activity?.let {
                    HomeActivity.HomeIntentBuilder(it).launch()
                }
                fragment.activity?.finish()
            }.attachNodeHost(view)
        }
    }
}
