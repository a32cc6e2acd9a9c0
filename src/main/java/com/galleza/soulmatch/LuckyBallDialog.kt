/*
 * Shows a bottom dialog with a five-column grid of user avatars, where every user starts selected
 * and tapping an avatar toggles them in or out of the shared selectedUsers list. A finished voice
 * recording is sent to each selected user's conversation service, and then the upload request
 * runs. When the upload succeeds, the entrance view is hidden and the dialog closes. The companion
 * showDialog fetches the user list first and opens the dialog only when that list is non-empty.
 * The lateinit recorder is created in setupContent, so onStop and toggleUser depend on
 * setupContent having run first.
 */
package com.galleza.soulmatch

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.http.ApiUserHydrangeaListBean
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.track.LuckyBallClick
import com.galleza.soulmatch.track.LuckyBallVoiceSend
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.PermissionHelper as ActivityPermissions
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.PermissionHelper as ContextPermissions
import com.galleza.windmoon.ConversationRepository
import com.galleza.windmoon.DialogUtils
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.GridSpacingDecoration
import com.galleza.windmoon.SoulMatchApi
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResultConsumer
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.LinkAlertManager
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewHelper
import com.galleza.windmoon.VoiceRecordHelper as VoiceRecorder
import com.galleza.windmoon.avatar
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.dpToPxFloat
import com.galleza.windmoon.launchRequest
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.network.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * userList fills the avatar grid and is also the initial selection; entranceView is hidden only
 * after a successful upload.
 */
class LuckyBallDialog(
    fragmentActivity: FragmentActivity,
    private val userList: List<UserModel>,
    private val entranceView: View
) : BottomBaseDialog(fragmentActivity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(24269)
        super.onCreate(savedInstanceState)
        // Applies the animated bottom-sheet style before the base class builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.IkBottomSheetAnimateDialog)
        MethodTrace.exit(24269)
    }

    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(24270)
        // The layout must be inflated into parent before setupView, because setupView looks up its
        // views through rootView().
        View.inflate(context, R.layout.dialog_lucky_ball, parent)
        setupView()
        MethodTrace.exit(24270)
    }

    /**
     * selectedUsers is filled before the adapter is attached, so every avatar binds with its
     * selector visible. The close button uses EntranceClickListener, which only dismisses the
     * dialog.
     */
    private fun setupView() {
        MethodTrace.enter(24272)
        // 最初所有用户默认都被选中
        selectedUsers.addAll(userList)
        (rootView().findViewById<TextView>(R.id.luckyBallClose)).also {
            ViewHelper.installAccessibilityClick(it)
        }.setOnClickListener(EntranceClickListener(this))
        rootView().findViewById<RecyclerView>(R.id.luckyBallUserGroup).apply {
            // Five columns per row; UserViewHolder divides the screen width by the same 5 to size
            // each cell.
            layoutManager = GridLayoutManager(this@LuckyBallDialog.context, 5, RecyclerView.VERTICAL, false)
        }
        rootView().findViewById<RecyclerView>(R.id.luckyBallUserGroup).apply {
            addItemDecoration(GridSpacingDecoration(1, 8, 0))
        }
        rootView().findViewById<RecyclerView>(R.id.luckyBallUserGroup).apply {
            adapter = UserAdapter(userList)
        }
        initVoiceRecord()
        MethodTrace.exit(24272)
    }

    /**
     * Assigns the lateinit pVoiceRecord. Until this runs, onStop and toggleUser would throw
     * UninitializedPropertyAccessException. The permission check is passed as a callback, so the
     * recorder can ask for it when needed.
     */
    private fun initVoiceRecord() {
        MethodTrace.enter(24273)
        val userId = UserManager.ins().uid
        val voiceRecordListener = VoiceRecordListener()
        val voiceRecordArea = rootView().findViewById<RelativeLayout>(R.id.luckyBallRecordArea)
        val voiceRecordBtn = rootView().findViewById<ImageView>(R.id.luckyBallRecordBtn)
        pVoiceRecord = VoiceRecorder(
            userId,
            voiceRecordListener,
            voiceRecordArea,
            voiceRecordBtn,
            this::hasRecordPermission
        )
        MethodTrace.exit(24273)
    }

    // 发送语音
    fun sendLuckyBallVoiceToUsers(voice: String, duration: Float) {
        // Called from onRecordFinish with the recorded file path and its length in seconds.
        MethodTrace.enter(24274)
        //发送语音内容
        Logger.debug(AppUtils.formatLogMessage("duration: $duration, voice: $voice"))
        // A blank path or an empty or missing file returns silently, with no toast and nothing
        // sent.
        if (voice.isBlank() || !FileUtils.isFileNonEmpty(voice)) {
            MethodTrace.exit(24274)
            return
        }
        // When offline, only a toast is shown; the dialog stays open so the user can record again.
        if (!Network.isNetworkAvailable(hostContext())) {
            ToastHelper.postToast("当前网络不可用，请检查网络设置")
            MethodTrace.exit(24274)
            return
        }
        // The loading dialog is dismissed in both onSuccess and onComplete.
        val loadingDialog = IkLoadingDialog.Builder(hostContext()).create()
        // Sends the voice to every currently selected user before the upload starts, whatever the
        // upload result. Users with no service returned are skipped. The duration is truncated, so
        // 3.9 becomes 3.
        selectedUsers.forEach {
            ConversationRepository.getOrCreateService(it.id)?.apply {
                sendVoice(voice, duration.toInt())
            }
        }
        // On success, hides the entrance view, closes both dialogs, shows a toast and sends a
        // tracking event with the ids of the users selected at that moment.
        launchRequest(
            SoulMatchApi::class.java,
            SoulMatchApi::uploadHydrangea,
            onSuccess = ResultConsumer {
                MethodTrace.enter(18125)
                entranceView.visibility = View.GONE
                loadingDialog.dismiss()
                dismiss()
                ToastHelper.postToast("已成功抛出缘分绣球")
                LuckyBallVoiceSend().also {
                    it.bind(selectedUsers.map { user ->
                        user.id
                    })
                }.send()
                MethodTrace.exit(18125)
            },
            onComplete = ResultConsumer {
                loadingDialog.dismiss()
            }
        )
        MethodTrace.exit(24274)
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it returns false, and when
     * isTriggerPermissionRequest is true it also starts a system request with request code 1.
     * Granting that request does not change this return value, so the recorder has to call again
     * afterwards.
     */
    private fun hasRecordPermission(
        isTriggerPermissionRequest: Boolean
    ): Boolean {
        MethodTrace.enter(24275)
        val permission = Manifest.permission.RECORD_AUDIO
        if (ContextPermissions.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (isTriggerPermissionRequest) {
                ActivityPermissions.requestPermissions(
                    requireActivity(),
                    arrayOf(permission),
                    1
                )
            }
            MethodTrace.exit(24275)
            return false
        }
        // 有录音权限
        MethodTrace.exit(24275)
        return true
    }

    /**
     * Cancels the recording when a link alert is pending or a one-to-one video link is active;
     * otherwise it stops the recording.
     */
    override fun onStop() {
        MethodTrace.enter(24277)
        super.onStop()
        // Both branches call the recorder, so it must already be initialized here.
        if (!LinkAlertManager.isIdle() || VideoLinkOne2OneActivity.isLinking) {
            Logger.debug("PVoiceRecord.Cancel")
            pVoiceRecord.cancel()
        } else {
            pVoiceRecord.stopRecording()
        }
        MethodTrace.exit(24277)
    }

    /**
     * Dims the screen behind the dialog.
     */
    override fun isDimEnabled(): Boolean {
        return true
    }

    /**
     * Enter and exit animations are both loaded from the host context each time they are
     * requested.
     */
    override fun runEnterAnimation(): Animation {
        MethodTrace.enter(24278)
        val animation = AnimationUtils.loadAnimation(hostContext(), R.anim.lucky_ball_open_anim)
        MethodTrace.exit(24278)
        return animation
    }

    override fun getExitAnimation(): Animation {
        MethodTrace.enter(24280)
        val animation = AnimationUtils.loadAnimation(hostContext(), R.anim.lucky_ball_close_anim)
        MethodTrace.exit(24280)
        return animation
    }

    /**
     * Anchors the dialog to the bottom of the screen.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * With outside taps and back-cancel both disabled, the dialog closes only through the close
     * button, a successful upload or a recording cancel during a link alert.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun onDestroyView() {
        MethodTrace.enter(24294)
        super.onDestroyView()
        MethodTrace.exit(24294)
    }

    /*===================================== 用户列表部分 ===================================*/
    inner class UserAdapter(
        private val userList: List<UserModel>
    ) : RecyclerView.Adapter<UserViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            MethodTrace.enter(19773)
            val holder = UserViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_lucky_ball,
                    parent,
                    false
                )
            )
            MethodTrace.exit(19773)
            return holder
        }

        /**
         * The count comes from the list passed in, so it stays fixed for the dialog's lifetime;
         * selection changes do not alter it.
         */
        override fun getItemCount(): Int {
            MethodTrace.enter(19776)
            val size = userList.size
            MethodTrace.exit(19776)
            return size
        }

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            MethodTrace.enter(19778)
            // Positions outside the list are ignored instead of throwing.
            if (position < userList.size) {
                holder.bindUser(userList[position])
            }
            MethodTrace.exit(19778)
        }
    }

    /**
     * Each cell is made square. For example, a 1080px-wide screen at density 3 gives (1080 - 150)
     * / 5 = 186px per side.
     */
    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar = itemView.findViewById<SafetySimpleDraweeView>(R.id.luckAvatar)
        private val selector = itemView.findViewById<ImageView>(R.id.luckSelector)
        init {
            MethodTrace.enter(5161)
            val avatarFullWidth = (ScreenUtils.getScreenWidth(context) - dpToPx(5 * 10))
            val itemSize = avatarFullWidth / 5
            itemView.layoutParams.width = itemSize
            itemView.layoutParams.height = itemSize
            itemView.requestLayout()
            MethodTrace.exit(5161)
        }

        fun bindUser(user: UserModel) {
            MethodTrace.enter(5157)
            val avatarUrl = user.portrait
            avatar.avatar(avatarUrl, 1, radius = 5f.dpToPxFloat())
            // Visibility is read from selectedUsers on every bind, so recycled holders show the
            // right state for their new user.
            selector.visibility = if (selectedUsers.contains(user)) View.VISIBLE else View.INVISIBLE
            itemView.also {
                ViewHelper.installAccessibilityClick(it)
            }.setOnClickListener(AvatarClickListener(user))
            MethodTrace.exit(5157)
        }

        inner class AvatarClickListener(
            private val user: UserModel
        ) : View.OnClickListener {
            /**
             * Fast repeat taps are dropped. The selector is flipped according to the state before
             * toggleUser changes the list, so the view and the list stay in step. The work runs on
             * the main thread, and the job is attached to the clicked view.
             */
            override fun onClick(view: View) {
                MethodTrace.enter(8367)
                if (ClickThrottle.isFastClick(view)) {
                    MethodTrace.exit(8367)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(18551)
                    if (selectedUsers.contains(user)) {
                        selector.visibility = View.INVISIBLE
                    } else {
                        selector.visibility = View.VISIBLE
                    }
                    toggleUser(user)
                    MethodTrace.exit(18551)
                }
                ViewHelper.attachNodeHost(job, view)
                MethodTrace.exit(8367)
            }
        }

    }

    /**
     * Connects recorder events to the dialog; only a finished recording leads to a send.
     */
    private inner class VoiceRecordListener : VoiceRecorder.RecordStateListener {
        override fun onRecordStart() {
            MethodTrace.enter(9895)
            Logger.debug(AppUtils.formatLogMessage("onStartRecord()"))
            MethodTrace.exit(9895)
        }

        /**
         * Every finished recording triggers one send attempt to the current selection.
         */
        override fun onRecordFinish(path: String, duration: Float) {
            MethodTrace.enter(9899)
            Logger.debug(AppUtils.formatLogMessage("onFinishRecord(): $duration, $path"))
            sendLuckyBallVoiceToUsers(path, duration)
            MethodTrace.exit(9899)
        }

        /**
         * A cancel closes the dialog only while a link alert is pending; otherwise the dialog
         * stays open.
         */
        override fun onRecordCancel() {
            MethodTrace.enter(9900)
            Logger.debug(AppUtils.formatLogMessage("onCancelRecord()"))
            if (!LinkAlertManager.isIdle()) {
                dismiss()
            }
            MethodTrace.exit(9900)
        }
    }

    /**
     * A nested, non-inner class, so it holds the dialog explicitly. It closes the dialog after the
     * same fast-click throttle used for avatars.
     */
    class EntranceClickListener(
        private val dialog: LuckyBallDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(18482)
            if (ClickThrottle.isFastClick(view)) {
                MethodTrace.exit(18482)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(2955)
                dialog.dismiss()
                MethodTrace.exit(2955)
            }
            ViewHelper.attachNodeHost(job, view)
            MethodTrace.exit(18482)
        }
    }

    /**
     * Disables recording once the last user is deselected and enables it whenever a user is added.
     * For example, with three users selected, deselecting all three disables the recorder on the
     * third tap, and selecting any one enables it again.
     */
    private fun toggleUser(user: UserModel) {
        MethodTrace.enter(24285)
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user)
            if (selectedUsers.isEmpty()) {
                pVoiceRecord.setEnabled(false)
            }
        } else {
            selectedUsers.add(user)
            pVoiceRecord.setEnabled(true)
        }
        MethodTrace.exit(24285)
    }
    /*===================================== 用户列表部分 ===================================*/

    private lateinit var pVoiceRecord: VoiceRecorder
    // 当前选中的用户
    private val selectedUsers = ArrayList<UserModel>()

    companion object {
        // Loads the user list from the server before building the dialog. If the activity cannot
        // show it, nothing happens beyond the request.
        fun showDialog(activity: FragmentActivity, entranceView: View) {
            activity.launchRequest(
                SoulMatchApi::class.java,
                SoulMatchApi::getHydrangeaList,
                onSuccess = ResultConsumer { result: ApiResult<ApiUserHydrangeaListBean> ->
                    MethodTrace.enter(24847)
                    val userList = result.data?.userList
                    // A null or empty list shows no dialog, no toast and no tracking event.
                    if (userList != null && userList.isNotEmpty()) {
                        // The click tracking event is sent only when the dialog is actually shown,
                        // with the ids of every listed user.
                        LuckyBallDialog(activity, userList, entranceView).show()
                        LuckyBallClick().also {
                            it.bind(userList.map { user ->
                                user.id
                            })
                        }.send()
                    }
                    MethodTrace.exit(24847)
                },
                onError = ResultConsumer { result: ApiResult<ApiUserHydrangeaListBean> ->
                    MethodTrace.enter(18359)
                    // Error code 5003 shows a verification prompt instead of a toast. The positive
                    // button only closes the prompt, and the negative button opens
                    // UserVerifyActivity.
                    if (result.errorCode == 5003) {
                        // 显示实名认证弹窗
                        val alertDialog = IkAlertDialog.Builder(activity, R.style.IkAlertDialogTheme)
                            .setCancelable(true)
                            .setMessageWithColor(activity.getString(R.string.lucky_ball_need_auth_notice), Gravity.CENTER)
                            .setPositiveButton(activity.getString(R.string.cancel), true, null)
                            .setNegativeButton(activity.getString(R.string.user_page_authentication), true) { _, _ ->
                                MethodTrace.enter(23924)
                                UserVerifyActivity.Starter(activity).launch()
                                MethodTrace.exit(23924)
                            }
                            .create()
                        DialogUtils.show(alertDialog)
                    } else {
                        // For any other error, shows the server's message, or a generic
                        // network-error text when that message is null or blank.
                        ToastHelper.postToast(
                            result.errorMsg.takeIf {
                                !it.isNullOrBlank()
                            } ?: "网络异常，请稍后再试"
                        )
                    }
                    MethodTrace.exit(18359)
                }
            )
        }
    }
}
