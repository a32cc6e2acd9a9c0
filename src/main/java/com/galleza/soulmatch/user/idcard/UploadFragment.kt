/*
 * Runs a two-photo identity card upload: each tapped card image opens a source chooser, and the
 * chosen album or camera photo is uploaded at once. The returned address is kept in frontPath or
 * backPath. The submit button turns on only when both addresses are non-blank. Submitting sends
 * both addresses, the user id, the session and the last photo source through IdCardApi. The click
 * listeners, the chooser listener and uploadPhoto all read and write the same fragment instance's
 * fields, so the last finished upload decides what gets submitted.
 */
package com.galleza.soulmatch.user.idcard

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.IdCardUploadInfo
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.windmoon.DataReportManager
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.IdCardApi
import com.galleza.windmoon.ImageFiles
import com.galleza.windmoon.LinkState
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.Permissions
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.WindowUtils
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.requestApi
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference

internal class UploadFragment : Fragment() {
    /** The uploaded address of the card's front (the side with the photo) and of its back. */
    private var frontPath = ""
    /**
     * A blank value means that side has no successful upload yet; updateUploadButton and the
     * submit request both read these as they are at that moment.
     */
    private var backPath = ""

    /** Where the last photo came from: 1 the album, 2 the camera. */
    private var requestType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_user_idcard_upload, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The emblem image feeds the back side (backPath) and the profile image feeds the front;
        // each listener keeps a direct reference to this fragment.
        view.findViewById<View>(R.id.ivIdCardEmblem).setOnClickListener(EmblemClickListener(this))
        view.findViewById<View>(R.id.ivIdCardProfile).setOnClickListener(ProfileClickListener(this))
        view.findViewById<View>(R.id.btnIdCardUpload).setOnClickListener(UploadClickListener(this))
        // Called after the listeners are set so a new view starts disabled while either address is
        // blank, or enabled if this instance already holds both.
        updateUploadButton()
    }

    /** The upload button works once both sides are uploaded. */
    private fun updateUploadButton() {
        // When the view is absent (not yet created or already destroyed) the safe calls make this
        // do nothing.
        view?.findViewById<View>(R.id.btnIdCardUpload)?.isEnabled = frontPath.isNotBlank() && backPath.isNotBlank()
    }

    companion object {
        /**
         * Missing arguments or a missing key both give -1, which is passed into the submit request
         * as is.
         */
        fun getUserId(fragment: UploadFragment): Int = fragment.arguments?.getInt("user_id", -1) ?: -1

        /**
         * These accessors let the nested listener classes read the private fields when building
         * the submit request.
         */
        fun getFrontPath(fragment: UploadFragment): String = fragment.frontPath

        fun getBackPath(fragment: UploadFragment): String = fragment.backPath

        fun getRequestType(fragment: UploadFragment): Int = fragment.requestType

        /** Asks whether the photo of [side] comes from the album (0) or the camera (1). */
        fun showSourceChooser(fragment: UploadFragment, side: IdCardSide) {
            // A fragment that is not attached to an activity shows no chooser.
            val activity = fragment.activity ?: return
            // The list order fixes the item indices, album at 0 and camera at 1, matching the
            // branches in SourceChooserListener; the negative button has no listener and only
            // closes the sheet.
            IkBottomSheetDialog.MenuBuilder(activity)
                .setItems(
                    listOf(fragment.getString(R.string.id_card_from_album), fragment.getString(R.string.id_card_from_camera)),
                    SourceChooserListener(fragment, activity, side)
                )
                .setNegativeButton(fragment.getString(R.string.id_card_source_cancel), null)
                .create()
                .show()
        }

        /**
         * Uploads the photo at [path] as [side] of the card and shows it there; [from] is where it
         * came from (1 the album, 2 the camera). A failed upload keeps the side as it was.
         */
        fun uploadPhoto(fragment: UploadFragment, side: IdCardSide, path: String, from: Int) {
            // The upload can outlive the fragment, so only a weak reference is held; the
            // application context is taken now so the failure toast can still show if the fragment
            // is gone.
            val fragmentRef = WeakReference(fragment)
            val appContext = fragment.context?.applicationContext
            GlobalScope.launch(Dispatchers.IO) {
                // A null result, an unsuccessful result and a result without a url all end up as a
                // null url here.
                val url = UploadType.IMAGE.uploadSync(path)?.takeIf { it.isSuccess }?.url
                withContext(Dispatchers.Main) {
                    // A blank url counts as a failure just like a null one.
                    if (url.isNullOrBlank()) {
                        appContext?.let { ToastUtils.postToast(it.getString(R.string.upload_photo_fail)) }
                        return@withContext
                    }
                    // If the fragment was collected meanwhile, the uploaded address is dropped and
                    // no field changes.
                    val fragment = fragmentRef.get() ?: return@withContext
                    fragment.requestType = from
                    // Only PROFILE_PHOTO_SIDE fills the front address; any other side value writes
                    // backPath.
                    val imageId = if (side == IdCardSide.PROFILE_PHOTO_SIDE) {
                        fragment.frontPath = url
                        R.id.ivIdCardProfile
                    } else {
                        fragment.backPath = url
                        R.id.ivIdCardEmblem
                    }
                    // The preview shows the local file that was uploaded, not the remote url.
                    fragment.view?.findViewById<SimpleDraweeView>(imageId)?.setImageURI(Uri.fromFile(File(path)))
                    // For example, after only the front succeeds backPath is still blank and the
                    // button stays disabled; once the back succeeds too it is enabled.
                    fragment.updateUploadButton()
                }
            }
        }
    }

    internal class EmblemClickListener(
            private val fragment: UploadFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(19221)
            // A throttled tap returns before any chooser is launched.
            if (WindowUtils.shouldThrottle(view)) {
                MethodTrace.exit(19221)
                return
            }
            // The chooser is shown from a main-thread coroutine whose job is tied to the clicked
            // view through attachNodeHost.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(19283)
                showSourceChooser(fragment, IdCardSide.NATIONAL_EMBLEM_SIDE)
                MethodTrace.exit(19283)
            }
            job.attachNodeHost(view)
            MethodTrace.exit(19221)
        }
    }

    internal class ProfileClickListener (
            private val fragment: UploadFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(19214)
            if(WindowUtils.shouldThrottle(view)) {
                MethodTrace.exit(19214)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(19222)
                showSourceChooser(fragment, IdCardSide.PROFILE_PHOTO_SIDE)
                MethodTrace.exit(19222)
            }
            job.attachNodeHost(view)
            MethodTrace.exit(19214)
        }
    }

    internal class SourceChooserListener (
            private val fragment: UploadFragment,
            private val activity: FragmentActivity,
            private val side: IdCardSide
    ) : IkBottomSheetDialog.OnItemClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            MethodTrace.enter(19272)
            // For a finishing or destroyed activity this returns early, before the dismiss at the
            // end.
            if(activity.isFinishing || activity.isDestroyed) {
                MethodTrace.exit(19272)
                return
            }
            when(which) {
                0 -> {
                    // Album choice: the picker result comes back through the callback below, not
                    // as a return value.
                    PhotoSelector.pick(
                            activity,
                            true,
                            0.63f,
                            4,
                            object : PhotoSelector.Callback {
                                override fun onResult(data: List<PhotoInfo>?) {
                                    MethodTrace.enter(19204)
                                    // Only the first picked item is used, and only if its path is
                                    // non-blank and the file is non-empty; otherwise nothing is
                                    // uploaded and the side is unchanged.
                                    if(data != null && data.isNotEmpty()
                                            && !data[0].path.isNullOrBlank()
                                            && FileUtils.isFileNonEmpty(data[0].path)) {
                                        // 1: photo picked from the album
                                        uploadPhoto(fragment, side, data[0].path, 1)
                                    }
                                    MethodTrace.exit(19204)
                                }
                            })
                }

                1 -> {
                    // The camera opens only when both link checks pass; otherwise this branch does
                    // nothing and the sheet is just dismissed.
                    if(LinkState.linkCheck()
                            && !VideoLinkOne2OneActivity.ensureNotLinking()) {
                        // All three permissions must already be granted; if any is missing, all
                        // three are requested together and this listener does not retry the
                        // capture itself.
                        if (Permissions.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED
                                && Permissions.checkSelfPermission(activity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                                && Permissions.checkSelfPermission(activity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // A fresh temporary URI is created for each capture as the camera's
                            // output target.
                            val photoUri = ImageFiles.createTempUri()
                            PhotoSelector.capture(
                                    activity,
                                    photoUri,
                                    true,
                                    1.0f,
                                    object : PhotoSelector.Callback {
                                        override fun onResult(data: List<PhotoInfo>?) {
                                            MethodTrace.enter(19230)
                                            if(data != null && data.isNotEmpty()
                                                    && !data[0].path.isNullOrBlank()
                                                    && FileUtils.isFileNonEmpty(data[0].path)) {
                                                // 2: photo taken with the camera
                                                uploadPhoto(fragment, side, data[0].path, 2)
                                            }
                                            MethodTrace.exit(19230)
                                        }
                                    })
                            // The camera page is reported right after the capture is launched,
                            // before any photo is returned.
                            DataReportManager.trackCameraXPage()
                        } else {
                            PermissionRequester.requestPermissions(
                                    activity,
                                    arrayOf(Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    100)
                        }
                    }
                }
            }
            // Every index that gets past the early return, including one outside 0 and 1, ends by
            // dismissing the sheet.
            dialog.dismiss()
            MethodTrace.exit(19272)
        }
    }

    internal class UploadClickListener(
            private val fragment: UploadFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(19229)
            if (WindowUtils.shouldThrottle(view)) {
                MethodTrace.exit(19229)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(19279)
                // requestApi receives the API interface, a block that builds and sends the
                // request, a success block and a failure block.
                fragment.requestApi(
                        IdCardApi::class.java,
                        {
                            MethodTrace.enter(19231)
                            // The fields are read when the request block runs, so they reflect the
                            // latest uploads at submit time, not at the time of the tap.
                            val param = IdCardUploadInfo(
                                    getUserId(fragment),
                                    UserManager.ins().loginSessionId,
                                    1,
                                    getFrontPath(fragment),
                                    getBackPath(fragment),
                                    1,
                                    getRequestType(fragment))
                            val result = uploadIdCard(param)
                            MethodTrace.exit(19231)
                            result
                        },
                        {
                            MethodTrace.enter(19342)
                            // Success only moves to the verifying screen when the host is
                            // UserIdCardActivity; under any other host it has no visible effect.
                            val activity = fragment.activity
                            if (activity is UserIdCardActivity) {
                                activity.showVerifyingFragment()
                                activity.notifyResultReceiver()
                            }
                            MethodTrace.exit(19342)
                        },
                        {
                            MethodTrace.enter(19228)
                            // A failed submit shows the same message as a failed photo upload.
                            ToastUtils.postToast(fragment.resources.getString(R.string.upload_photo_fail))
                            MethodTrace.exit(19228)
                        }
                )
                MethodTrace.exit(19279)
            }
            job.attachNodeHost(view)
            MethodTrace.exit(19229)
        }
    }
}
