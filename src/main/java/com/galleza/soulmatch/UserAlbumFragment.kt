/*
 * Shows a user's photo album as a three-column grid and, for the user's own album, lets them add
 * photos and drag them into a new order. Album data arrives through the activity-shared view
 * model's userAlbum and is copied into userPhotoList, a single list instance read by the adapter,
 * the drag dispatcher and its data source. A long press snapshots the list; when the drag is
 * released and sameKeys reports a change, updatePhotoPos sends the new key order. The upload
 * button checks storage permission, opens the picker, appends supported images locally, compresses
 * and uploads them, then submits the returned keys through addPhoto. After that, needRefresh makes
 * the next arrival at userInfoFragment call refresh on viewModel.glue, while isWatchOther keeps
 * dragging and uploading off and puts the other user's name in the title.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.http.ApiUserAddPhotoList
import com.galleza.soulmatch.http.ApiUserUpdatePhotoPosList
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.util.AbsMediaBean
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.soulmatch.view.drag_photo.ParentView
import com.galleza.soulmatch.viewmodel.UserInfoEditViewModel
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.BaseViewHolder as BaseItemHolder
import com.galleza.windmoon.DragPhotoDataSource
import com.galleza.windmoon.PhotoDragDispatcher
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.ImageFormatChecker
import com.galleza.windmoon.StatusBar
import com.galleza.windmoon.sameKeys
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.postToast
import com.galleza.windmoon.safeDismiss
import com.galleza.windmoon.UserPhotoService
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.dismissSafely
import com.galleza.windmoon.dp2px
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.toDisplayName as toDisplayText
import com.galleza.windmoon.workAsync
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 个人相册界面
 *
 * 功能：
 * 1. 展示用户的照片列表（最多9张）
 * 2. 支持上传新照片
 * 3. 支持拖拽调整照片顺序
 * 4. 支持从相册选择照片
 * 5. 显示照片审核状态
 */
class UserAlbumFragment : BaseFragment() {

    /* ---------------------- 成员变量 ---------------------- */

    val viewModel: UserInfoEditViewModel by activityViewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * The one list instance shared by the adapter, the dispatcher and DragPhotoDataSource; its
     * contents are only replaced with clear and addAll, so every holder keeps seeing the current
     * photos.
     */
    private lateinit var userPhotoList: ArrayList<UserPhotoEntity>
    private lateinit var userPhotoAdapter: PhotoAdapter
    /**
     * The order as it was when the last long press began, compared against userPhotoList when that
     * drag is released.
     */
    private val startDragPhotoList by lazy { arrayListOf<UserPhotoEntity>() }
    /**
     * The latest picker, kept so onDestroyView can close it if it is still open.
     */
    private var mediaPickDialog : MediaPickDialog? = null
    /**
     * Set after a successful add-photo request and cleared by the destination listener once
     * userInfoFragment is reached.
     */
    private var needRefresh = false
    /**
     * Held so onDestroyView can unregister exactly the listener that onViewCreated added.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    /* ---------------------- 生命周期 ---------------------- */

    /**
     * 创建Fragment视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_album, container, false)
    }

    /**
     * 销毁时清理对话框
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Each onViewCreated registers a new listener that captures this fragment, so without this
        // removal listeners would pile up across view recreations.
        destinationListener?.let { findNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        try {
            // Any exception from closing the picker during teardown is swallowed.
            mediaPickDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            // 关闭失败时忽略
        }
    }

    /**
     * 视图创建完成后的初始化工作
     * 配置状态栏、标题栏、RecyclerView、观察数据变化等
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置状态栏样式
        activity?.also {
            StatusBar.with(it).run {
                darkFont(true)
                commit()
            }
        }
        // 动态设置标题guideline位置
        requireView().findViewById<Guideline>(R.id.titleGuideline)
            .setGuidelineBegin(StatusBarUtils.getStatusBarHeight(context))

        // This must be created before dispatcher.init and the adapter, because both capture this
        // exact instance.
        userPhotoList = ArrayList()
        // 延迟初始化拖拽监听器
        val dispatcher by lazy {
            object : PhotoDragDispatcher<UserPhotoEntity>() {
                override fun release() {
                    super.release()
                    // The snapshot was filled at long press, so a drag that ends in the original
                    // order sends no request.
                    val photoListEquals = sameKeys(userPhotoList, startDragPhotoList)
                    if (!photoListEquals) {
                        // 拖拽后照片顺序发生变化，需要保存新顺序
                        updatePhotoPos()
                    }
                }
            }
        }

        // 非查看其他用户时，启用拖拽排序功能
        if (!viewModel.isWatchOther) {
            // The dispatcher receives userPhotoList both directly and wrapped in
            // DragPhotoDataSource, which is the same list the adapter displays.
            dispatcher.init(
                requireView().findViewById<ParentView>(R.id.photoFloatParentView),
                requireContext(),
                requireView().findViewById<RecyclerView>(R.id.userPhotoRecyclerView),
                userPhotoList,
                DragPhotoDataSource(userPhotoList)
            )
        }

        // 初始化使用拖拽功能的Adapter
        userPhotoAdapter = context?.let {
            PhotoAdapter(
                context = it,
                dispatcher = dispatcher,
                photos = userPhotoList
            )
        }!!

        // 配置RecyclerView为3列网格布局
        SafeGridLayoutManager(context, 3).also {
            requireView().findViewById<RecyclerView>(R.id.userPhotoRecyclerView).run {
                layoutManager = it
                // Three columns, with 8 dp horizontal and 15 dp vertical spacing before the
                // decoration doubles them.
                addItemDecoration(GridSpacingItemDecoration(3, 8, 15))
                adapter = userPhotoAdapter
            }
        }

        // 观察用户相册数据变化
        viewModel.userAlbum.observe(viewLifecycleOwner) { photoList ->
            photoList?.let { list ->
                requireView().findViewById<SoulMatchListEmptyView>(R.id.userInfoEmptyView).visibility =
                    if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
                // A non-empty list with the same keys skips the rebuild; an empty list always
                // falls through so stale photos are cleared. The empty view is updated before this
                // check in both cases.
                if (list.isNotEmpty() && sameKeys(list, userPhotoList)) {
                    return@observe
                } else {
                    // The list is filled in place rather than replaced, because the adapter and
                    // dispatcher hold references to it.
                    userPhotoList.clear()
                    userPhotoList.addAll(list)
                    userPhotoAdapter.notifyDataSetChanged()
                    if (!viewModel.isWatchOther) {
                        // The upload button is shown only for the own album and only while there
                        // is a free slot: 8 photos keep it visible, 9 hide it.
                        requireView().findViewById<Button>(R.id.btnUploadPhoto).visibility =
                            if (userPhotoList.size < 9) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
        }

        // 设置返回按钮点击事件
        requireView().findViewById<ImageView>(R.id.barBack).also {
            it.prepareForClick()
            it.setOnClickListener { findNavController().navigateUp() }
        }

        // When navigation reaches userInfoFragment after a successful upload, the flag is consumed
        // and navigateBack refreshes the glue once.
        findNavController().apply {
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.id == R.id.userInfoFragment && needRefresh) {
                    // 进入用户信息页且有新上传的照片时，刷新数据
                    needRefresh = false
                    navigateBack()
                }
            }
            destinationListener = listener
            addOnDestinationChangedListener(listener)
        }

        // 初始化上传按钮（默认隐藏）
        requireView().findViewById<Button>(R.id.btnUploadPhoto).also {
            // The button stays hidden until the album observer decides, from the photo count,
            // whether it should be shown.
            it.visibility = View.INVISIBLE
            it.prepareForClick()
            it.setOnClickListener(DebouncedClickListener(this))
        }

        // 根据是否查看其他用户，设置不同的标题
        if (viewModel.isWatchOther) {
            // 查看其他用户：显示"XXX的相册"
            viewModel.userInfo.observe(viewLifecycleOwner) { user: UserModelEntity ->
                requireView().findViewById<TextView>(R.id.barTitle).text =
                    "${user.nick.toDisplayText().ellipsize(12)}的相册"
            }
        } else {
            // 查看自己：显示"我的相册"
            requireView().findViewById<TextView>(R.id.barTitle).text = "我的相册"
            // 显示照片提示
            requireView().findViewById<TextView>(R.id.tvUserPhotoTips).visibility = View.VISIBLE
        }
    }

    /* ---------------------- UI交互 ---------------------- */

    /**
     * 显示图片选择器
     * 打开媒体选择对话框，最多可选择 9 减去已有照片数 张
     */
    private fun showImagePicker() {
        // The picker limit is the number of free slots: with 6 photos the user may pick 3.
        mediaPickDialog = MediaPickDialog(
            activity as BaseActivity,
            9 - userPhotoList.size,
            SupportMediaType.IMAGE,
            onComplete = { result, _ ->
                mediaPickDialog?.dismiss()
                val pathList=result.filter { ImageFormatChecker.isSupported(it.cover()) }.map { item ->
                    UserPhotoEntity().also {photo->
                        photo.url = "file://${item.getPath()}"
                        // Local entries get status 1, so the in-review label, which bind shows
                        // only for status 0, stays hidden on them.
                        photo.status = 1
                    }
                }
                if (pathList.size<result.size){
                    // The tip appears when any pick was rejected: 3 picked with 1 unsupported adds
                    // 2 photos and shows the tip.
                    ImageFormatChecker.showUnsupportedTip(activity as FragmentActivity)
                }
                if (pathList.isEmpty()) return@MediaPickDialog
                userPhotoList.addAll(pathList)
                requireView().findViewById<SoulMatchListEmptyView>(R.id.userInfoEmptyView).visibility =
                    if (userPhotoList.isEmpty()) View.VISIBLE else View.INVISIBLE
                requireView().findViewById<Button>(R.id.btnUploadPhoto).visibility =
                    if (userPhotoList.size < 9) View.VISIBLE else View.INVISIBLE
                userPhotoAdapter.notifyDataSetChanged()
                // 上传选中的图片
                uploadImage(result.filter { ImageFormatChecker.isSupported(it.cover()) })
            }
        ).apply {
            // The dialog is opened here, right after it is built; onComplete runs later with the
            // user's selection.
            showPicker()
        }
    }

    /* ---------------------- 图片上传 ---------------------- */

    /**
     * 上传图片到服务器
     * @param list 要上传的图片列表
     */
    private fun uploadImage(list: List<AbsMediaBean>) {
       // Nothing is shown or uploaded when the fragment has no activity or that activity is
       // finishing or destroyed.
       val activity= getActivity()?:return
        if (activity.isFinishing||activity.isDestroyed){
            return
        }
        val loading = UploadProgressDialog(activity)
        loading.show()
        // Upload progress is forwarded straight into the dialog's progress display.
        val progressLis = { progress: Int ->
                loading.setProgress(progress)
        }
        // Uploads use cover(), while the local preview entries use getPath().
        val paths = list.map { it.cover() }
        GlobalScope.workAsync {
            // Each image is compressed before its upload; the keys returned by the uploader are
            // what the add-photo request sends. A failed compression or upload shows the network
            // error and closes the dialog; no photo is added.
            val keys = try {
                ImageUploader.upload(paths.map { ImageCompressor.compress(it) }, progressLis)
            } catch (e: Exception) {
                postToast("网络错误")
                loading.safeDismiss()
                // The glue refresh runs on the UI thread because this catch block executes inside
                // the background block.
                activity.runOnUiThread { navigateBack() }
                return@workAsync
            }
            // This call is reached only when every image was compressed and uploaded and the
            // uploader returned its keys.
            addPhoto(loading, ApiUserAddPhotoList(keys))
        }.bindLifecycle(this)
    }

    /**
     * 提交新增照片请求
     * @param progress 上传进度对话框
     * @param request API请求对象
     */
    private fun addPhoto(progress:UploadProgressDialog,request: ApiUserAddPhotoList) {
        // Four blocks are passed: the service call, a success block, an error block showing
        // errorMsg or a fallback, and a block that closes the dialog and refreshes the glue.
        launchRequest(UserPhotoService::class.java, {
            addPhoto(request)
        }, {
            ToastHelper.show("上传照片成功")
            // The flag defers the data refresh until the user returns to userInfoFragment.
            needRefresh = true
        }, {
            ToastHelper.show(it.errorMsg ?: "上传相片失败")
        }, {
            progress.dismissSafely()
            navigateBack()
        })
    }

    /**
     * 保存照片顺序
     * 拖拽排序后，将新的照片顺序保存到服务器
     */
    private fun updatePhotoPos() {
        launchRequest(UserPhotoService::class.java, {
            // Keys are sent in the list's current order: a drag that turns a, b, c into b, a, c
            // sends b, a, c.
            updatePhotoPos(ApiUserUpdatePhotoPosList(userPhotoList.map { it.key }))
        }, {
            ToastHelper.show("照片排序更新成功")
            // The new order is cached under viewModel.userId. The very same list instance is then
            // posted, so the observer compares userPhotoList with itself.
            UserDataRepository.getInstance().getPhotoRepository().save(viewModel.userId, userPhotoList)
            viewModel.userAlbum.postValue(userPhotoList)
        }, {
            ToastHelper.show(it.message ?: "照片排序更新失败")

            // After a failed save, the glue is refreshed.
            navigateBack()
        })
    }

    /* ---------------------- 工具方法 ---------------------- */

    /**
     * 通知 glue 刷新
     */
    private fun navigateBack() {
        // Despite its name, this does not navigate; it only calls refresh on viewModel.glue.
        viewModel.glue.refresh()
    }

    /* ---------------------- 内部类 ---------------------- */

    /** The upload button: opens the picker once storage may be read, else asks for it. */
    class DebouncedClickListener(val fragment: UserAlbumFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(9665)
            // A throttled click returns at once, with the trace exit recorded first so enter and
            // exit stay paired.
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(9665)
                return
            }
            // The permission check and the picker run in a main-thread coroutine, which is handed
            // to attachNodeHost together with the view.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(23084)
                val activity = fragment.activity
                // Nothing happens when the fragment is no longer attached to an activity.
                if (activity != null) {
                    // Without read-storage permission, this click only asks for it with request
                    // code 0 and does not open the picker; the user has to tap again after
                    // granting it.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0)
                    } else {
                        fragment.showImagePicker()
                    }
                }
                MethodTracer.exit(23084)
            }.attachNodeHost(view)
            MethodTracer.exit(9665)
        }
    }
    /**
     * GridLayoutManager间距装饰器
     * 为网格中的每个item添加统一的间距
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int,  // 列数
        horizontalSpaceDp: Int,  // 水平间距dp
        verticalSpaceDp: Int  // 垂直间距dp
    ) : RecyclerView.ItemDecoration() {
        /**
         * Both spacings are converted to pixels and doubled, so 8 dp and 15 dp become the pixel
         * values of 16 dp and 30 dp.
         */
        private val horizontalSpace = horizontalSpaceDp.dp2px() * 2
        private val verticalSpace = verticalSpaceDp.dp2px() * 2

        /**
         * 计算每个item的偏移量
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemCount = parent.adapter!!.itemCount
            // A view with no adapter position yields -1, which isFirstRow treats as part of the
            // first row.
            val itemPosition = parent.getChildAdapterPosition(view)

            // 根据位置计算上下间距
            if (isFirstRow(itemPosition)) {
                outRect.top = 0
            } else if (isLastRow(itemPosition, itemCount)) {
                // With verticalSpace 30: in a two-row grid, row one gets bottom 10 and row two
                // gets top 15 - 10 = 5. With more rows, the middle rows get 5 top and bottom and
                // the last row gets top 10. Every row gap therefore comes to 15.
                outRect.top = if (rowCount(itemCount) == 2) verticalSpace / 2 - verticalSpace / spanCount else verticalSpace / spanCount
            } else {
                outRect.top = verticalSpace / (spanCount * 2)
            }

            // 根据位置计算左右间距
            if (isLeftEdge(itemPosition)) {
                outRect.left = 0
            } else if (isRightEdge(itemPosition)) {
                // With horizontalSpace 16: the left column gets right 5, the middle gets 2 on each
                // side and the right column gets left 5, so each column gap is 7 after integer
                // division.
                outRect.left = horizontalSpace / spanCount
            } else {
                outRect.left = horizontalSpace / (spanCount * 2)
            }

            // 底部间距
            if (isLastRow(itemPosition, itemCount)) {
                // The last row is checked first, so a grid with a single row gets no top or bottom
                // offset at all.
                outRect.bottom = 0
            } else if (isFirstRow(itemPosition)) {
                outRect.bottom = verticalSpace / spanCount
            } else {
                outRect.bottom = verticalSpace / (spanCount * 2)
            }

            // 右侧间距
            if (isRightEdge(itemPosition)) {
                outRect.right = 0
            } else if (isLeftEdge(itemPosition)) {
                outRect.right = horizontalSpace / spanCount
            } else {
                outRect.right = horizontalSpace / (spanCount * 2)
            }
        }

        /**
         * 判断是否为首行
         */
        private fun isFirstRow(itemPosition: Int) = itemPosition < spanCount

        /**
         * 判断是否为末行
         */
        private fun isLastRow(itemPosition: Int, itemCount: Int): Boolean {
            // For 7 items in 3 columns there are 3 rows, so the last row spans positions 6 to 8
            // and only position 6 is in it.
            val rowCount = rowCount(itemCount)
            val start = (rowCount - 1) * spanCount
            val end = rowCount * spanCount
            return start <= itemPosition && itemPosition < end
        }

        /**
         * 判断是否为左边缘
         */
        private fun isLeftEdge(itemPosition: Int) = itemPosition % spanCount == 0

        /**
         * 判断是否为右边缘
         */
        private fun isRightEdge(itemPosition: Int) = (itemPosition + 1) % spanCount == 0

        /**
         * 计算总行数
         */
        private fun rowCount(itemCount: Int) = itemCount / spanCount + if (itemCount % spanCount == 0) 0 else 1
    }

    /**
     * 照片列表适配器
     * 负责照片展示、拖拽排序和点击事件处理
     */
    private inner class PhotoAdapter constructor(
        var context: Context,
        val dispatcher: PhotoDragDispatcher<UserPhotoEntity>,
        var photos: List<UserPhotoEntity>?
    ) : RecyclerView.Adapter<BaseItemHolder>() {

        /**
         * 创建ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_user_album_photo, parent, false)
            return PhotoViewHolder(view)
        }

        /**
         * 绑定数据到ViewHolder
         */
        override fun onBindViewHolder(holder: BaseItemHolder, position: Int) {
            // Status 0 is what marks a photo as in review.
            if (holder is PhotoViewHolder && photos != null) {
                // 设置照片URL
                holder.image.setImageURI(photos?.get(position)?.url)
                // 审核中标签显示
                holder.inReviewLabel.visibility =
                    if (photos?.get(position)?.status == 0) View.VISIBLE else View.GONE
                // 非查看他人时，启用拖拽
                if (!viewModel.isWatchOther) {
                    // The current order is snapshotted before the holder is handed to the
                    // dispatcher, so release compares the order after the drag with the order
                    // before it. Returning true consumes the long press.
                    holder.image.setOnLongClickListener {
                        startDragPhotoList.clear()
                        startDragPhotoList.addAll(userPhotoList)
                        dispatcher.attachViewHolder(holder)
                        true
                    }
                }
                holder.image.prepareForClick()
                holder.image.setOnClickListener {
                    // The viewer receives a copy of the list, the tapped position and whether
                    // another user's album is being shown.
                    UserPhotoContentActivity.UserPhotoLauncher(context, ArrayList(photos.orEmpty()), position, viewModel.isWatchOther).start()
                }
            }
        }

        /**
         * 获取item数量
         */
        override fun getItemCount() = photos?.size ?: 0

        /**
         * Both lookups use !!, so holder creation throws if the item layout lacks either id.
         */
        inner class PhotoViewHolder constructor(itemView: View) : BaseItemHolder(itemView) {
            // 照片图片控件
            val image = itemView.findViewById<SafetySimpleDraweeView>(R.id.userPhotoImageItem)!!
            // 审核中标签
            val inReviewLabel = itemView.findViewById<TextView>(R.id.userPhotoInReview)!!
        }
    }

    companion object
}
