/*
 * Shows a settings screen for a video date: a dating video, a cover image and, for female users
 * only, a price. It reads and writes its data through a VideoDateSettingViewModel scoped to the
 * host activity. Server data arrives through viewModel.settingInfo and is drawn by bindInfo into
 * two SettingItemHolder views and the price row. Picking media or a price updates
 * viewModel.localSettingInfo (media) or the bound bean (price), and every change calls
 * updateConfirmEnabled. The confirm button uploads through the view model and then asks it to
 * reload, which makes settingInfo emit again and redraws the screen.
 */
package com.galleza.soulmatch.link.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.MediaPickDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.SupportMediaType
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.model.ApiVideoAppointmentInfoBean
import com.galleza.soulmatch.link.model.VideoDateSettingItemStatus
import com.galleza.soulmatch.link.viewmodel.VideoDateSettingViewModel
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.soulmatch.view.WheelPickerDialog
import com.galleza.windmoon.LogUtils
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dismissDialog
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoDateSettingFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance; the
     * factory builds it with no arguments.
     */
    private val viewModel: VideoDateSettingViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoDateSettingViewModel() as T
            }
        }
    }

    /**
     * Lazy and built with requireView(), so it must first be touched after the view exists;
     * onViewCreated is where that first happens.
     */
    private val videoHolder by lazy {
        VideoItemHolder(requireView().findViewById(R.id.videoDateSettingVideo))
    }

    private val coverHolder by lazy {
        CoverItemHolder(requireView().findViewById(R.id.videoDateSettingCover))
    }

    private var dialog: MediaPickDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_video_date_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Space is sized to the status bar height so the content starts below the status bar.
        val statusBarSpace = requireView().findViewById<Space>(R.id.statusBarSpace)
        statusBarSpace.layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext())

        val hasReadClause = VideoDateSettingViewModel.isAppointmentSubmitted()
        LogUtils.info("videoDate setting open hasReadClause: $hasReadClause".formatLogMessage())
        // A female user who has not submitted an appointment is sent to the appointment
        // destination instead, and the return skips all binding and listeners below.
        if (!hasReadClause && UserManager.instance.isFemale()) {
            findNavController().navigate(R.id.videoDateAppointment)
            return
        }
        // Both items start as empty placeholders with PASS status until the server info arrives
        // and bindInfo replaces them.
        videoHolder.bindItem(true, null, VideoDateSettingItemStatus.PASS)
        coverHolder.bindItem(true, null, VideoDateSettingItemStatus.PASS)
        viewModel.reqSettingInfo()
        viewModel.settingInfo.observe(viewLifecycleOwner) { bean ->
            bean?.let { bindInfo(it) }
        }
        requireView().findViewById<TextView>(R.id.videoDateSettingConfirm).apply {
            installAccessibilityClick()
            setOnClickListener(ConfirmClickListener())
        }
        requireView().findViewById<ImageView>(R.id.back).apply {
            installAccessibilityClick()
            setOnClickListener(BackClickListener())
        }
    }

    /**
     * Runs on every emission of settingInfo, so the price listener is replaced each time and
     * always holds the newest bean.
     */
    private fun bindInfo(bean: ApiVideoAppointmentInfoBean) {
        requireView().findViewById<LinearLayout>(R.id.videoDateSettingPriceLayout).apply {
            installAccessibilityClick()
            setOnClickListener(PriceClickListener(bean))
        }
        // Shows the text of the list entry whose price equals bean.price; if none matches, the
        // label is an empty string.
        val price = bean.priceList.firstOrNull { it.getPrice() ==  bean.price}?.getText() ?: ""
        requireView().findViewById<TextView>(R.id.videoDateSettingPrice).text = price
        val cover = bean.cover
        val video = bean.video
        // The video item shows bean.videoCover as its picture, not the video itself; a blank video
        // URL means the placeholder is shown.
        if (video.isNullOrBlank()) {
            videoHolder.bindItem(true, null, bean.getVideoItemStatus())
        } else {
            videoHolder.bindItem(false, bean.videoCover, bean.getVideoItemStatus())
        }
        if (cover.isNullOrBlank()) {
            coverHolder.bindItem(true, null, bean.getCoverItemStatus())
        } else {
            coverHolder.bindItem(false, bean.cover, bean.getCoverItemStatus())
        }
        updateConfirmEnabled()

        // Hidden for any user who is not female; the listener and label above are still set.
        requireView().findViewById<LinearLayout>(R.id.videoDateSettingPriceLayout)
            .visibility = if (!UserManager.instance.isFemale()) View.GONE else View.VISIBLE
    }

    /**
     * Returns with no message until localSettingInfo exists, because the picked media is stored
     * there.
     */
    private fun changeVideo(status: VideoDateSettingItemStatus) {
        LogUtils.info("videoDate changeVideo".formatLogMessage())
        if (viewModel.localSettingInfo == null) return
        // While the current video is being checked, a toast is shown and no picker opens.
        if (status == VideoDateSettingItemStatus.CHECKING) {
            postToast("请耐心等待审核结果")
            return
        }
        dialog = MediaPickDialog(
            requireActivity(),
            supportMediaType = SupportMediaType.VIDEO,
            durationRange = 5..15
        ) { selectList, _ ->
            LogUtils.info("videoDate changeVideo has selected".formatLogMessage())
            // The picker closes before the result is applied.
            dialog?.dismiss()
            (selectList[0] as VideoMediaBean).let { bean ->
                videoHolder.bindItem(false, bean.cover(), VideoDateSettingItemStatus.PASS)
                // Storing the picked bean counts as a pending change in updateConfirmEnabled, even
                // when the server item was rejected, because the holder is marked PASS locally.
                viewModel.localSettingInfo?.videoBean = bean
                updateConfirmEnabled()
            }
        }.apply {
            show()
        }.also { dialog = it }
    }

    private fun changeCover(status: VideoDateSettingItemStatus) {
        LogUtils.info("videoDate changeCover".formatLogMessage())
        // Same guards as changeVideo: no info loaded means no picker, and CHECKING shows the toast
        // instead.
        if (viewModel.localSettingInfo == null) return
        if (status == VideoDateSettingItemStatus.CHECKING) {
            postToast("请耐心等待审核结果")
            return
        }
        dialog = MediaPickDialog(
            requireActivity(),
            1,
            SupportMediaType.IMAGE
        ) { selectList, _ ->
            LogUtils.info("videoDate changeCover has selected".formatLogMessage())
            dialog?.dismiss()
            (selectList[0] as ImageMediaBean).let { bean ->
                coverHolder.bindItem(false, bean.cover(), VideoDateSettingItemStatus.PASS)
                viewModel.localSettingInfo?.coverBean = bean
                updateConfirmEnabled()
            }
        }.apply {
            show()
        }.also { dialog = it }
    }

    /**
     * Does nothing while localSettingInfo is null, so the button keeps its previous enabled state.
     */
    private fun updateConfirmEnabled() {
        val bean = viewModel.localSettingInfo
        if (bean != null) {
            val video = bean.video
            // A server video counts as usable when present and not UN_PASS, so CHECKING still
            // counts as usable.
            val videoHasPass = !video.isNullOrBlank() && (bean.getVideoItemStatus()
                    != VideoDateSettingItemStatus.UN_PASS)
            val hasVideoBean = (bean.videoBean != null)
            val cover = bean.cover
            val coverHasPass = !cover.isNullOrBlank() && (bean.getCoverItemStatus()
                    != VideoDateSettingItemStatus.UN_PASS)
            val hasCoverBean = (bean.coverBean != null)

            // Set by whatever changes the stored price; a picked price only counts here if that
            // change reaches localSettingInfo.
            val priceChange = bean.priceChange

            // Video and cover must both be usable, and something must have changed
            val enabled =
                !((!videoHasPass && !hasVideoBean) || (!coverHasPass && !hasCoverBean) ||
                        (!hasVideoBean && !hasCoverBean && !priceChange))
            // Example: video and cover exist and passed, nothing new was picked, price unchanged:
            // the third clause is true, so the button is disabled. Picking a new cover makes
            // hasCoverBean true and enables it. A rejected video with no new video keeps it
            // disabled whatever else changes.
            requireView().findViewById<TextView>(R.id.videoDateSettingConfirm).isEnabled =
                enabled
            LogUtils.info("videoDate confirm enable: $enabled".formatLogMessage())
        }
    }

    /**
     * Shared layout logic for one setting row; subclasses decide which extra views show in the
     * empty and filled states.
     */
    abstract inner class SettingItemHolder(settingItem: ViewGroup) {
        private val titleView: TextView = settingItem.findViewById(R.id.videoDateSettingItemInfo)

        private val statusView: TextView = settingItem.findViewById(R.id.videoDateSettingStatus)

        private val emptyView: TextView =
            settingItem.findViewById(R.id.videoDateSettingItemEmptyInfo)

        private val nameView: TextView = settingItem.findViewById(R.id.videoDateSettingItemName)

        private val imageView: SafetySimpleDraweeView =
            settingItem.findViewById(R.id.videoDateSettingItemImage)

        /**
         * Kept so the click listeners can pass the row's current status to changeVideo or
         * changeCover.
         */
        private var itemStatus: VideoDateSettingItemStatus = VideoDateSettingItemStatus.PASS

        fun getTitleView(): TextView = titleView

        fun getStatusView(): TextView = statusView

        fun getEmptyView(): TextView = emptyView

        fun getNameView(): TextView = nameView

        fun getImageView(): SafetySimpleDraweeView = imageView

        fun getItemStatus(): VideoDateSettingItemStatus = itemStatus

        fun bindItem(
            isEmpty: Boolean,
            url: String?,
            status: VideoDateSettingItemStatus,
        ) {
            // The status is stored before the empty check, so an empty row still remembers it.
            itemStatus = status
            // The empty path returns early, so the image, status label and title are left as
            // showEmpty set them.
            if (isEmpty) {
                showEmpty()
                return
            } else {
                showFilled()
            }
            if (url.isNullOrBlank().not()) {
                if (!url!!.startsWith("http")) {
                    imageView.setImageURI("file:///" + url)
                } else {
                    imageView.setImageURI(url)
                }
            }
            // PASS hides the status label but keeps its space, while CHECKING and UN_PASS show it
            // with their own text and background.
            when (status) {
                VideoDateSettingItemStatus.PASS -> {
                    statusView.visibility = View.INVISIBLE
                }
                VideoDateSettingItemStatus.CHECKING -> {
                    statusView.visibility = View.VISIBLE
                    statusView.text = "审核中"
                    statusView.setBackgroundResource(R.drawable.shape_video_date_audit_bg)
                }
                VideoDateSettingItemStatus.UN_PASS -> {
                    statusView.visibility = View.VISIBLE
                    statusView.text = "未通过"
                    statusView.setBackgroundResource(R.drawable.shape_video_date_aduit_unpass)
                }
            }
            // The title becomes visible only on the filled path, since showEmpty hides it.
            titleView.visibility = View.VISIBLE
        }

        abstract fun showEmpty()

        abstract fun showFilled()
    }

    /**
     * Video row; it adds the video icon, which is shown only when the row is filled.
     */
    inner class VideoItemHolder(settingItem: ViewGroup) : SettingItemHolder(settingItem) {
        private val videoIcon = settingItem.findViewById<ImageView>(R.id.videoDateVideoIcon)

        init {
            getTitleView().text = "修改视频"
            getNameView().text = "约会视频"
            getEmptyView().text = "添加约会视频"
            videoIcon.visibility = View.VISIBLE
            // The click target is the image, so tapping the row's picture opens the video picker.
            getImageView().apply {
                installAccessibilityClick()
                setOnClickListener(VideoClickListener())
            }
        }

        /**
         * Hides the title and status label too, because bindItem's empty path never touches them.
         */
        override fun showEmpty() {
            getTitleView().visibility = View.INVISIBLE
            getStatusView().visibility = View.INVISIBLE
            getEmptyView().visibility = View.VISIBLE
            videoIcon.visibility = View.INVISIBLE
        }

        override fun showFilled() {
            getEmptyView().visibility = View.INVISIBLE
            videoIcon.visibility = View.VISIBLE
        }

        inner class VideoClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that shouldThrottle reports as too soon are dropped.
                if (v.shouldThrottle()) {
                    return
                }
                // The current status is read at tap time, so the guard in changeVideo sees the
                // latest bound status.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    changeVideo(getItemStatus())
                }
                // The job is handed to bindToView with the clicked view.
                job.bindToView(v)
            }
        }
    }

    /**
     * Cover row; the same as the video row but with no extra icon.
     */
    inner class CoverItemHolder(settingItem: ViewGroup) : SettingItemHolder(settingItem) {
        init {
            getTitleView().text = "修改封面"
            getNameView().text = "视频封面"
            getEmptyView().text = "添加视频封面"
            getImageView().apply {
                installAccessibilityClick()
                setOnClickListener(CoverClickListener())
            }
        }

        override fun showEmpty() {
            getTitleView().visibility = View.INVISIBLE
            getStatusView().visibility = View.INVISIBLE
            getEmptyView().visibility = View.VISIBLE
        }

        override fun showFilled() {
            getEmptyView().visibility = View.INVISIBLE
        }

        inner class CoverClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) {
                    return
                }
                // Opens the image picker with the status the row holds when tapped.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    changeCover(getItemStatus())
                }
                job.bindToView(v)
            }
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Finishes the whole host activity, not just this fragment.
                requireActivity().finish()
            }
            job.bindToView(v)
        }
    }

    inner class ConfirmClickListener : View.OnClickListener {

        /**
         * Throttled like the other listeners; the upload runs on the main dispatcher.
         */
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {

                LogUtils.info("videoDate setting confirm".formatLogMessage())
                // The loading dialog is dismissed on both the success and the failure path.
                val loadingDialog = IkLoadingDialog.Builder(requireContext()).create()

                // On success, reqSettingInfo reloads the info, and the new emission runs bindInfo
                // again, which also recomputes the confirm button.
                viewModel.uploadSetting(
                    uploadSettingSuccess = { _, needAudit ->
                        LogUtils.info("videoDate setting upload success".formatLogMessage())
                        loadingDialog.dismissDialog()
                        viewModel.reqSettingInfo()
                        if (!needAudit) {
                            // Shown only when needAudit is false; the dialog closes with its
                            // single negative button.
                            IkAlertDialog.Builder(requireContext())
                                .setMessageWithColor(
                                    "您的约会视频将会在2-3个工作日内完成审核\n请耐心等待结果",
                                    1
                                )
                                .setNegativeButton(
                                    "知道了",
                                ) { dialog, _ -> dialog.dismiss() }
                                .show()
                        }
                    },
                    uploadSettingFail = { errorMsg ->
                        LogUtils.info("videoDate setting upload fail".formatLogMessage())
                        loadingDialog.dismissDialog()
                        postToast(errorMsg)
                    }
                )
            }
            job.bindToView(v)
        }
    }

    /**
     * Holds the bean from the bindInfo call that built it, and changes that bean's price directly.
     */
    inner class PriceClickListener(private val bean: ApiVideoAppointmentInfoBean): View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                LogUtils.info("videoDate change price".formatLogMessage())
                (requireActivity() as BaseActivity).run {
                    val priceList = bean.priceList.map { it.getText() }
                    // Example: if the texts are A, B, C and bean.price matches B, def is 1; if
                    // nothing matches, indexOfFirst gives -1 and the wheel starts at 0.
                    var def = bean.priceList.indexOfFirst { it.getPrice() == bean.price }
                    def = if (def < 0) 0 else def

                    val priceDialog = WheelPickerDialog(
                        this,
                        priceList,
                        def
                    ) { priceS: String ->
                        LogUtils.info("videoDate set price: $priceS".formatLogMessage())
                        // The label shows the chosen text at once, before any upload.
                        requireView().findViewById<TextView>(R.id.videoDateSettingPrice).text = priceS
                        // The chosen text is mapped back to its price; a text matching no entry
                        // gives 0.
                        val priceNum = bean.priceList.firstOrNull { it.getText() == priceS}?.getPrice() ?: 0
                        bean.changePrice(priceNum)

                        // Recomputed so a price change alone can enable the confirm button when
                        // video and cover are usable.
                        updateConfirmEnabled()
                    }
                    priceDialog.show()
                }

            }
            job.bindToView(v)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
