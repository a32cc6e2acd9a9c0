/*
 * Shows the user's profile fields as a tappable list and sends the edited values back to the
 * server. Each InfoKV row pairs a key from the user JSON with an InfoData holder, and
 * ProfileAdapter shows only the rows whose holder is not hidden. A tap on a row leads by its Type
 * to a navigation page, the picker (ClickActionFrom3) or the portrait flow (ClickActionFrom5). The
 * portrait flow runs a server precheck, then the album/camera sheet in reload, then
 * PhotoSourceClickHandler, and ends in uploadPhoto. Picked values go to updateInfo, which stores
 * the user the server returns in UserRepository.
 */
package com.galleza.soulmatch

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.view.WheelPickerDialog
import com.galleza.windmoon.EmptyMarker as Empty
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LinkManager
import com.galleza.windmoon.PageTracker
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.PermissionUtils
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.UserService as PortraitChecker
import com.galleza.windmoon.Toaster
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.UserInfoEditFragmentDirections
import com.galleza.windmoon.collectRequest
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.gson
import com.galleza.windmoon.newCameraFilePath
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.toEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The rows are fixed in profileItems; only their InfoData contents and visibility change, and
 * refreshUi must be called after such changes for the list to show them.
 */
class UserInfoEditFragment : BaseFragment() {

    /** How a row is edited: the portrait sheet, the text page, the birthday page or a picker. */
    enum class Type { AVATAR, TEXT, BIRTH, PICKER }

    /** A row of the edit list, as the list's diff ([DiffCallback]) matches it. */
    interface ProfileItem {
        fun key(): String
        fun detail(): InfoData
    }

    /** One profile field (a row): its key in the user JSON, its kind, its name and the data its row shows and edits ([info]). */
    class InfoKV(val key: String, val type: Type, val name: String, val infoData: InfoData) : ProfileItem {
        /**
         * Another name for infoData; both return the same holder object.
         */
        val info get() = infoData
        override fun key() = key
        override fun detail() = infoData
    }

    /**
     * Holds what a row displays, whether it is shown at all, and, in subclasses, its picker
     * options or gender.
     */
    open class InfoData {
        var value: String? = null
        /**
         * The value is shown only when this is true: a row with a non-null value but hasValue
         * false still shows an empty text.
         */
        var hasValue = false
        private var hidden = false

        fun setVisible(visible: Boolean) {
            hidden = !visible
        }

        fun isHidden() = hidden

        /** A field picked from fixed options; [defaultIndex] ([selectedIndex]) is preselected when the value is none of them. */
        class PickerInfoData(var options: List<String> = emptyList(), var defaultIndex: Int = 0) : InfoData() {
            /**
             * Another name for defaultIndex: setting it moves the fallback preselection that
             * showPicker uses.
             */
            var selectedIndex: Int
                get() = defaultIndex
                set(index) {
                    defaultIndex = index
                }
        }

        /** The portrait; the gender is the user's. */
        class AvatarInfoData : InfoData() {
            var gender = -1
        }

        /** The voice signature row's data (written from its one caller, PlayHandler). */
        abstract class VoiceSignItem : InfoData() {
            abstract fun signId(): Int
        }
    }

    /** A voice signature row (written from its callers: DetachListener, DetachWaiter, PlayHandler, SignClickListener). */
    interface VoiceSignHolder {
        val voice: View
        val onSuccess: (() -> Unit)?
        fun reset()
        suspend fun processVoiceSignClick(signId: Int)
    }

    /** A row with an action (written from its caller, AttachedClickListener). */
    interface ActionHolder {
        val onComplete: (() -> Unit)?
    }

    /** The editor's data: the activity's view model, shared with the pages the rows lead to. */
    val viewModel get() = (requireActivity() as UserInfoEditActivity).viewModel

    /** The rows, in their order; the names are the profile page's (UserProfileFragment). */
    val profileItems = listOf(
        InfoKV("portrait", Type.AVATAR, "头像", InfoData.AvatarInfoData()),
        InfoKV("nick", Type.TEXT, "昵称", InfoData()),
        InfoKV("birth", Type.BIRTH, "生日", InfoData()),
        InfoKV("height", Type.PICKER, "身高", InfoData.PickerInfoData()),
        InfoKV("weight", Type.PICKER, "体重", InfoData.PickerInfoData()),
        InfoKV("marital", Type.PICKER, "情感状态", InfoData.PickerInfoData()),
        InfoKV("job", Type.PICKER, "职业", InfoData.PickerInfoData()),
        InfoKV("income", Type.PICKER, "年收入", InfoData.PickerInfoData()),
        InfoKV("appointment", Type.PICKER, "接受约会", InfoData.PickerInfoData()),
        InfoKV("premarital_cohabitation", Type.PICKER, "婚前同居", InfoData.PickerInfoData()),
        InfoKV("living", Type.PICKER, "居住状况", InfoData.PickerInfoData()),
        InfoKV("house", Type.PICKER, "是否购房", InfoData.PickerInfoData()),
        InfoKV("car", Type.PICKER, "是否购车", InfoData.PickerInfoData()),
    )

    /**
     * Created once with the fragment and reattached to each new RecyclerView made in onCreateView.
     */
    private val adapter = ProfileAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list layout must contain a RecyclerView with id userInfoEditList, or the also block
        // fails on a null view.
        val view = inflater.inflate(R.layout.fragment_user_info_edit, container, false)
        view.findViewById<RecyclerView>(R.id.userInfoEditList).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the rows with whatever InfoData already holds before any data arrives in the
        // background.
        refreshUi()
        // loadProfile asks the options on the calling thread, then binds on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadProfile(this) }
    }

    /**
     * Reads through viewModel, so it throws while the fragment is not attached to a
     * UserInfoEditActivity.
     */
    fun currentUserId() = viewModel.userId

    /** A value of the user JSON as its row shows it (gson reads numbers as Double: 170.0 shows 170). */
    fun resolveValue(key: String, raw: Any): String =
        if (raw is Double && raw % 1 == 0.0) raw.toLong().toString() else raw.toString()

    fun refreshUi() {
        // Rebinds every row and recounts the shown rows, so hidden rows disappear and values
        // change together.
        adapter.notifyDataSetChanged()
    }

    /** A row tapped: its kind's page, sheet or picker. */
    private fun edit(item: InfoKV) {
        // Every Type has a branch, so adding a Type value makes this when fail to compile until it
        // is handled.
        when (item.type) {
            Type.AVATAR -> ClickActionFrom5(this)()
            // Text rows send their JSON key and display name to the text page, so that page can
            // edit the matching field.
            Type.TEXT -> findNavController().navigate(UserInfoEditFragmentDirections.toUserInfoEditText(item.key, item.name, 16, 1))
            Type.BIRTH -> findNavController().navigate(UserInfoEditFragmentDirections.toUserInfoEditBirth(item.key))
            // Assumes PICKER rows hold PickerInfoData; showPicker casts to it and would throw on
            // any other holder.
            Type.PICKER -> ClickActionFrom3(this, item)()
        }
    }

    private inner class ProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Recomputed on each access, so positions follow the current visibility: with "height"
         * hidden there are 12 rows and position 3 is "weight".
         */
        private val shown get() = profileItems.filterNot { it.infoData.isHidden() }

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_profle_tag, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position indexes the filtered list, not profileItems; both must use the same
            // filter or rows shift.
            val item = shown[position]
            holder.itemView.findViewById<TextView>(R.id.userProfileItemName).text = item.name
            // The portrait row shows no URL.
            holder.itemView.findViewById<TextView>(R.id.userProfileItemValue).text =
                if (item.type == Type.AVATAR || !item.infoData.hasValue) "" else item.infoData.value
            // shouldThrottle drops rapid repeat taps so a double tap does not open two editors.
            holder.itemView.setOnClickListener { if (!it.shouldThrottle()) edit(item) }
        }
    }

    /** Sends the changed fields; the user the server answers with is stored for the observers. */
    fun updateInfo(info: Map<String, String>) {
        // The loading dialog is dismissed in onComplete, which is set apart from the success
        // callback and so also covers failed replies.
        val loading = IkLoadingDialog.Builder(requireContext()).show()
        requestApi(UserApi::class.java, { updateProfile(info) }, { reply ->
            if (reply.errorCode == 0) {
                // A reply whose data cannot be parsed becomes null here; then nothing is saved and
                // no message is shown.
                val user = try {
                    gson.fromJson(reply.data, UserModel::class.java)
                } catch (e: Exception) {
                    null
                }
                user?.toEntity()?.apply {
                    // The stored entity takes the uid from UserManager rather than the reply, and
                    // keeps the raw JSON text ("" when data is null).
                    uid = UserManager.ins().uid
                    rawString = reply.data.orEmpty()
                }?.let { UserRepository.getInstance().saveUserModel(it) }
            } else {
                // Non-zero error codes show the server's message, or the generic network string
                // when that message is null or blank.
                Toaster.show(reply.errorMsg.takeUnless { it.isNullOrBlank() } ?: getString(R.string.net_tips))
            }
        }, onComplete = { loading.dismiss() })
    }

    /** Offers the new portrait's source: the album or the camera ([PhotoSourceClickHandler]). */
    fun reload() {
        // Returns silently when the fragment is detached, since the sheet needs an activity to
        // attach to.
        val activity = activity ?: return
        IkBottomSheetDialog.MenuTitleBuilder(activity)
            .setMessages(listOf("相册", "拍照"), PhotoSourceClickHandler(this, activity))
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
            .show()
    }

    /** Uploads the picked photo, then makes its URL the user's portrait ([AvatarUploadCallback]). */
    fun uploadPhoto(path: String) {
        val loading = IkLoadingDialog.Builder(requireContext()).show()
        // The loading dialog and the path are passed on to AvatarUploadCallback, which receives
        // the upload result.
        UploadType.IMAGE.uploadAsync(path, AvatarUploadCallback(this, loading, path))
    }

    object ClickActionFrom1 : () -> Unit {
        override fun invoke() {
            body()
        }

        fun body() {
        }
    }

    class ClickActionFrom3(
        private val fragment: UserInfoEditFragment,
        private val infoKV: InfoKV
    ) : () -> Unit {

        private fun showPicker() {
            val data = infoKV.infoData as InfoData.PickerInfoData
            val value = data.value
            // Preselect the current value, falling back to the default index
            val index = if (!value.isNullOrBlank()) {
                // Example: options ["160","170"] with value "170" give index 1; value "175" gives
                // -1, so defaultIndex is used.
                val tempIndex = data.options.indexOfFirst { it == value }
                tempIndex.takeIf { it >= 0 } ?: data.defaultIndex
            } else {
                data.defaultIndex
            }
            // The chosen option is sent as a one-entry map under the row's key; the local InfoData
            // is not changed here.
            WheelPickerDialog(fragment.requireActivity() as BaseActivity, data.options, index) {
                fragment.updateInfo(mapOf(infoKV.key to it))
            }.show()
        }

        override fun invoke() {
            showPicker()
        }
    }

    class ClickActionFrom5(
        private val fragment: UserInfoEditFragment
    ) : () -> Unit {
        override fun invoke() {
            showRequest()
        }

        private fun showRequest() {
            // The portrait sheet opens only after the precheck request succeeds; a failure shows
            // the server message or the literal fallback instead.
            fragment.collectRequest(
                PortraitChecker::class.java,
                { updatePortraitPrecheck() },
                { fragment.reload() },
                {
                    val errorMsg = it.errorMsg
                    Toaster.show(if (errorMsg.isNullOrBlank()) "网络错误" else errorMsg)
                },
                resultClass = Empty::class.java
            )
        }
    }

    object ClickActionFrom8 : () -> Unit {
        override fun invoke() {
            body()
        }

        fun body() {

        }
    }

    // Handles the bottom sheet choice: 0 picks from the album, 1 takes a photo with the camera
    class PhotoSourceClickHandler(
        private val fragment: UserInfoEditFragment,
        private val activity: FragmentActivity
    ) : IkBottomSheetDialog.OnMenuItemClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            // A dead activity returns before di.dismiss, so the sheet is left as is.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            when (i) {
                0 -> {
                    // Index 0 opens the album picker; the result is used only if the first photo
                    // has a non-blank path to a non-empty file.
                    PhotoSelector.pick(activity, true, 1f, 4, object : PhotoSelector.Callback {
                        override fun onResult(result: List<PhotoInfo>?) {
                            if (result.isNullOrEmpty() || result[0].path.isNullOrBlank()) {
                                return
                            }
                            if (!FileUtils.isFileNonEmpty(result[0].path)) {
                                return
                            }
                            fragment.uploadPhoto(result[0].path)
                        }
                    })
                }
                1 -> {
                    // The camera opens only when linkCheck returns true and ensureNotLinking
                    // returns false; otherwise index 1 does nothing but dismiss.
                    if (LinkManager.instance.linkCheck() &&
                        !VideoLinkOne2OneActivity.ensureNotLinking()
                    ) {
                        // All three permissions (camera, read storage, write storage) must already
                        // be granted; if any one is missing, all three are requested again.
                        if (PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            PermissionUtils.checkPermission(
                                activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED &&
                            PermissionUtils.checkPermission(
                                activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // A fresh target path is made for each capture, and the callback
                            // uploads the path the result reports.
                            val path = newCameraFilePath()
                            PhotoSelector.takePhoto(
                                activity,
                                path,
                                true,
                                1f,
                                object : PhotoSelector.Callback {
                                    override fun onResult(result: List<PhotoInfo>?) {
                                        if (result.isNullOrEmpty() || result[0].path.isNullOrBlank()) {
                                            return
                                        }
                                        if (!FileUtils.isFileNonEmpty(result[0].path)) {
                                            return
                                        }
                                        fragment.uploadPhoto(result[0].path)
                                    }
                                }
                            )
                            PageTracker.instance.trackCameraXPage()
                        } else {
                            // After asking, this handler does not open the camera itself; request
                            // code 100 identifies this request in the permission result.
                            PermissionRequester.requestPermissions(
                                activity,
                                arrayOf(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                100
                            )
                        }
                    }
                }
            }
            // Closes the sheet for any index, including ones other than 0 and 1.
            di.dismiss()
        }
    }
}
