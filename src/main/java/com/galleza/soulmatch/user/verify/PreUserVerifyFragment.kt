/*
 * Shows the pre-verification screen, where a start click checks permissions, opens a photo picker
 * and hands the captured file path to the shared UserVerifyModel. The model comes from the host
 * activity, so other steps of the flow see the same verify path and stage values. A usable photo
 * posts its path to verify and moves stage to 2. In register mode the title bar's back button is
 * hidden and back presses do nothing; otherwise both finish the activity.
 */
package com.galleza.soulmatch.user.verify

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.track.AuthenticationClickTrack
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.PageTracker
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PermissionHelper as PermissionRequestHelper
import com.galleza.windmoon.newCameraFilePath
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.App
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import kotlinx.android.synthetic.main.fragment_pre_user_verify.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PreUserVerifyFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated from the host activity; the reads in onViewCreated and
     * onBackPressed rely on that assignment having happened.
     */
    lateinit var model: UserVerifyModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pre_user_verify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            model = ViewModelHelper.of(it).get(UserVerifyModel::class.java)
        }
        // Only an explicit true counts as register mode; false or null wires the left button to
        // finish the activity.
        if (model.registerMode.value == true) {
            titleBar.findViewById<ImageView>(R.id.bar_left_btn).visibility = View.GONE
        } else {
            titleBar.setLeftClick {
                activity?.finish()
            }
        }
        App.repository.observeUser(this) {
            // The observer only ever makes the section visible, so a later gender change does not
            // hide it again.
            if (it?.user?.gender == 0) {
                femaleBenefitTitle.visibility = View.VISIBLE
                femaleBenefitArea.visibility = View.VISIBLE
            }
        }

        start.installAccessibilityClick()
        start.setOnClickListener {
            // Rapid repeat taps on the same view are dropped before any tracking or permission
            // check.
            if (it.shouldThrottle()) {
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                AuthenticationClickTrack().send()
                // All three permissions must be granted; if any one is missing, the else branch
                // shows a toast and requests all three with request code 100.
                if (PermissionHelper.checkPermission(it.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && PermissionHelper.checkPermission(it.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && PermissionHelper.checkPermission(it.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The path is created before picking so the callback can confirm that a file
                    // was actually written there.
                    val path = newCameraFilePath()
                    PhotoSelector.pick(requireActivity(), path, false, 1f, object : PhotoSelector.PickCallback {
                        override fun onPhotoPicked(photos: MutableList<PhotoInfo>?) {
                            // A null or empty result, or a missing or empty file, returns without
                            // touching the model.
                            photos ?: return
                            if (photos.isEmpty()) {
                                return
                            }
                            if (!FileUtils.isFileNonEmpty(path)) {
                                return
                            }
                            AppLogger.debug("PreUserVerifyFragment.onTakePhoto():$path")
                            // The callback can arrive later, so it checks that the model was
                            // assigned; postValue lets the update be posted from any thread.
                            if (::model.isInitialized) {
                                model.verify.postValue(path)
                                model.stage.postValue(2)
                            }
                        }
                    })
                    PageTracker.instance.trackCameraXPage()
                } else {
                    ToastHelper.show("请打开照相机权限或者存储读写权限")
                    activity?.let { host ->
                        PermissionRequestHelper.requestPermissions(host, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                    }
                }
            }
            // Ties the launched job to the clicked view
            job.bindToView(it)
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true in every case, so the back press is always consumed, even when registerMode
        // is true or null and nothing finishes.
        if (model.registerMode.value == false) {
            activity?.finish()
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
