/*
 * Handles taps on the privilege page's save button by sending the selected item id to the
 * PrivilegeService setter that matches the fragment's privilege type. The listener reads and
 * writes the fragment's selection state only through UserPrivilegePageFragment's static accessors.
 * selectedId is what the user picked, and lastSelectedId is what was last saved. Each branch locks
 * the save button and issues the request. On success it commits the selection and hides the
 * button; on failure it rolls the adapter and selectedId back to the saved id. It then unlocks the
 * button.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.Button
import com.galleza.windmoon.FinallyCallback
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UserProfileManager
import com.galleza.windmoon.PrivilegeService
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the fragment for as long as the listener lives, and every branch calls requireView, which
 * throws if the fragment currently has no view.
 */
class SaveClickListener(private val fragment: UserPrivilegePageFragment): View.OnClickListener {

    override fun onClick(view: View) {

        // Taps that shouldThrottle rejects return here before any coroutine is launched.
        if (view.shouldThrottle()) return
        // The main dispatcher lets the request callbacks touch the button and the adapter
        // directly.
        val job = GlobalScope.launch(Dispatchers.Main) {
            // The stored type is an int compared against enum ordinals. A value that matches none
            // of the four branches sends no request and leaves the button unchanged.
            when (UserPrivilegePageFragment.getPrivilegeType(fragment)) {
                UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.ordinal -> {
                    // The button is disabled before the request so a second save cannot start
                    // while one is pending, and only the doFinal callback enables it again.
                    fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = false
                    fragment.request(PrivilegeService::class.java, {
                        // Example: with lastSelectedId 3 and selectedId 7, success sets
                        // lastSelectedId to 7 and hides the button. Failure reselects item 3 in
                        // the adapter and sets selectedId back to 3, so the list and the stored
                        // state agree again.
                        setHeadFrame(UserPrivilegePageFragment.getSelectedId(fragment))
                    }, onSuccess = {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                        UserPrivilegePageFragment.setLastSelectedId(fragment, UserPrivilegePageFragment.getSelectedId(fragment))
                        ToastUtil.postToast("保存成功")
                        UserProfileManager.getInstance().asBinder()
                    }, onFailure = {
                        UserPrivilegePageFragment.getItemAdapter(fragment).selectItemById(UserPrivilegePageFragment.getLastSelectedId(fragment))
                        UserPrivilegePageFragment.setSelectedId(fragment, UserPrivilegePageFragment.getLastSelectedId(fragment))
                        ToastUtil.postToast(it.errorMessage ?: "设置头像框失败")
                    }, doFinal = FinallyCallback {
                        // Passed as doFinal, this re-enables the button once the request has
                        // finished, whichever of onSuccess or onFailure ran.
                        fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = true
                    })
                }
                // Uses the same lock, request, commit or roll back, and unlock sequence as the
                // portrait frame branch, but calls setSeatCar and shows its own failure text.
                UserPrivilegeActivity.PrivilegeType.CAR.ordinal -> {
                    fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = false
                    fragment.request(PrivilegeService::class.java, {
                        setSeatCar(UserPrivilegePageFragment.getSelectedId(fragment))
                    }, onSuccess = {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                        UserPrivilegePageFragment.setLastSelectedId(fragment, UserPrivilegePageFragment.getSelectedId(fragment))
                        ToastUtil.postToast("保存成功")
                    }, onFailure = {
                        UserPrivilegePageFragment.getItemAdapter(fragment).selectItemById(UserPrivilegePageFragment.getLastSelectedId(fragment))
                        UserPrivilegePageFragment.setSelectedId(fragment, UserPrivilegePageFragment.getLastSelectedId(fragment))
                        ToastUtil.postToast(it.errorMessage ?: "设置座驾失败")
                    }, doFinal = FinallyCallback {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = true
                    })
                }
                // Repeats the sequence with setEnterEffect, and each branch keeps its own copy, so
                // a change to one must be made in the others too.
                UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.ordinal -> {
                    fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = false
                    fragment.request(PrivilegeService::class.java, {
                        setEnterEffect(UserPrivilegePageFragment.getSelectedId(fragment))
                    }, onSuccess = {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                        UserPrivilegePageFragment.setLastSelectedId(fragment, UserPrivilegePageFragment.getSelectedId(fragment))
                        ToastUtil.postToast("保存成功")
                    }, onFailure = {
                        UserPrivilegePageFragment.getItemAdapter(fragment).selectItemById(UserPrivilegePageFragment.getLastSelectedId(fragment))
                        UserPrivilegePageFragment.setSelectedId(fragment, UserPrivilegePageFragment.getLastSelectedId(fragment))
                        ToastUtil.postToast(it.errorMessage ?: "设置进场特效失败")
                    }, doFinal = FinallyCallback {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = true
                    })
                }
                // The medal branch passes the single selected id to setMedals, as the other three
                // branches do.
                UserPrivilegeActivity.PrivilegeType.MEDAL.ordinal -> {
                    fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = false
                    fragment.request(PrivilegeService::class.java, {
                        setMedals(UserPrivilegePageFragment.getSelectedId(fragment))
                    }, onSuccess = {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                        UserPrivilegePageFragment.setLastSelectedId(fragment, UserPrivilegePageFragment.getSelectedId(fragment))
                        ToastUtil.postToast("保存成功")
                    }, onFailure = {
                        UserPrivilegePageFragment.getItemAdapter(fragment).selectItemById(UserPrivilegePageFragment.getLastSelectedId(fragment))
                        UserPrivilegePageFragment.setSelectedId(fragment, UserPrivilegePageFragment.getLastSelectedId(fragment))
                        ToastUtil.postToast(it.errorMessage ?: "设置徽章失败")
                    }, doFinal = FinallyCallback {
                        fragment.requireView().findViewById<Button>(R.id.btnSave).isClickable = true
                    })
                }
            }
        }
        // Dispatchers.Main posts the coroutine instead of running it inside onClick, so this
        // binding happens before the coroutine body starts.
        job.bindToView(view)
    }
}
