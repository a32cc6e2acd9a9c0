/*
 * Shows a full-screen, swipeable viewer of a user's photos, opened through UserPhotoLauncher,
 * which puts the photo list, the starting index and the watch-other flag into the intent.
 * UserPhotoContentActivity reads those extras in onCreate and closes itself when the list is
 * missing or empty. It builds UserPhotoContentImageView later, in a runnable posted to the decor
 * view. That view hosts a ViewPager whose PhotoPagerAdapter makes one PhotoViewFragment per photo,
 * and it keeps an "n/total" label in step with the selected page. When the flag marks the photos
 * as the user's own, a delete button asks for confirmation, sends the delete request, then removes
 * the photo from the repository and the adapter, and closes the screen once no photos remain.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.zoom.zoomable.DoubleTapGestureListener
import com.facebook.zoom.zoomable.ZoomableDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.http.ApiUserDeletePhotoBean
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.UserPhotoService as PhotoApi
import com.galleza.windmoon.ReadyCallback as ResultHub
import com.galleza.windmoon.AppUtils as SystemUtils
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewUtils
import androidx.fragment.app.FragmentStatePagerAdapter as onPostResume
import kotlinx.android.synthetic.main.view_userinfo_content_photo.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserPhotoContentActivity : BaseActivity(), ResultHub.ResultListener2 {

    /**
     * Assigned in onCreate only after the extra is known to be non-null and non-empty, and before
     * the setup runnable is posted, so initContentView always finds it initialised.
     */
    lateinit var content: ArrayList<UserPhotoEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        Trace.enter(19348)
        super.onCreate(savedInstanceState)
        // A missing list closes the screen with no message, while an empty list shows a toast
        // first; each early return calls Trace.exit so every Trace.enter is paired.
        val extraContent = intent.getParcelableArrayListExtra<UserPhotoEntity>("extra_content")
        val photoList = if (extraContent == null) {
            finish()
            Trace.exit(19348)
            return
        } else if (extraContent.size <= 0) {
            ToastUtils.postToast("数据异常，请联系客服人员")
            finish()
            Trace.exit(19348)
            return
        } else {
            extraContent
        }

        this.content = photoList

        // The viewer is built in a runnable posted to the decor view, so the activity may already
        // be finishing when it runs, which initContentView checks first.
        window.decorView.post {
            Trace.enter(9237)
            initContentView()
            Trace.exit(9237)
        }
        Trace.exit(19348)
    }

    private fun initContentView() {
        Trace.enter(19351)
        // Skips building views for an activity that was finished or destroyed between the post and
        // the run.
        if (isFinishing || isDestroyed) {
            Trace.exit(19351)
            return
        }
        // Index of the page to show first; it is 0 when the launcher did not set it.
        val startImg =
                intent.getIntExtra("extra_indicator", 0)
        val userAlbum = UserPhotoContentImageView(this)

        // A missing extra counts as true, which hides the delete button; only an explicit false
        // wires up deletion.
        userAlbum.setIsWatchOther(intent.getBooleanExtra("extra_isWatchOther", true))
        userAlbum.setData(content, startImg)
        setContentView(userAlbum)
        Trace.exit(19351)
    }

    /**
     * Asks for light status-bar icons over a transparent bar; the title bar is padded by the
     * status-bar height to sit below it.
     */
    override fun isDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Trace.focusChanged(this, hasFocus)
    }

    /**
     * Packs the photo list into the intent extras read by onCreate and initContentView; `which`
     * becomes the starting page and `isWatchOther` decides whether deletion is offered.
     */
    class UserPhotoLauncher(
        private val ctx: Context,
        private val content: ArrayList<UserPhotoEntity>,
        private val which: Int = 0,
        private val isWatchOther: Boolean = true
    ) {
        companion object

        /**
         * 开始浏览
         */
        fun start() {
            Trace.enter(18635)
            val intent = Intent(ctx, UserPhotoContentActivity::class.java)
            intent.putParcelableArrayListExtra("extra_content", content)
            intent.putExtra("extra_indicator", which)
            intent.putExtra("extra_isWatchOther", isWatchOther)
            // An Application context has no task of its own to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added in that case.
            if (ctx is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
            Trace.exit(18635)
        }
    }

    /**
     * Shows one zoomable photo from its arguments, plus an in-review label; a single tap closes
     * the hosting activity.
     */
    class PhotoViewFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            Trace.enter(3126)
            val view = inflater.inflate(R.layout.item_user_album_content, container, false)
            Trace.exit(3126)
            return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            Trace.enter(3132)
            super.onViewCreated(view, savedInstanceState)
            // The entity comes from the arguments set in PhotoPagerAdapter.getItem; if it is
            // absent, the inflated layout is left as it is.
            val photoEntity = arguments?.run { getParcelable<UserPhotoEntity>("photoEntity") }
            if (null != photoEntity) {
                view.findViewById<ZoomableDraweeView>(R.id.zoomPhotoView).apply {
                    setIsLongpressEnabled(true)
                    // Only a confirmed single tap (one not followed by a second tap) finishes the
                    // host activity, so a double tap stays with DoubleTapGestureListener and does
                    // not close the viewer.
                    setTapListener(object : DoubleTapGestureListener(this@apply) {
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            Trace.enter(22746)
                            this@PhotoViewFragment.context?.takeIf { it is Activity }?.also {
                                (it as Activity).finish()
                            }
                            Trace.exit(22746)
                            return true
                        }
                    })
                    controller = Fresco.newDraweeControllerBuilder()
                        .setUri(photoEntity.url)
                        .build()
                    // The placeholder shows until the image loads; a fade of 0 makes the loaded
                    // photo replace it at once.
                    hierarchy.setPlaceholderImage(R.mipmap.ic_post_cover, ScalingUtils.ScaleType.FIT_CENTER)
                    hierarchy.fadeDuration = 0
                }

                view.findViewById<TextView>(R.id.photoInReview).apply {
                    // Status 0 shows the in-review label; any other status hides it.
                    visibility = if (photoEntity.status != 0) {
                        View.GONE
                    } else View.VISIBLE
                }
            }
            Trace.exit(3132)
        }

        override fun onDestroyView() {
            Trace.enter(3137)
            super.onDestroyView()
            Trace.exit(3137)
        }
    }


    /**
     * Pager view with a back button, a page label and an optional delete button; its context must
     * be a BaseActivity, because init casts it to take the fragment manager.
     */
    class UserPhotoContentImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener {

        private val viewPager: ViewPager
        private val photoAdapter: PhotoPagerAdapter
        /**
         * When null, closeOrFinish finishes the activity; it is read on the back click, on detach
         * and after the last photo is deleted.
         */
        private var presenter: ResultHub? = null

        init {
            Trace.enter(22771)
            inflate(context, R.layout.view_userinfo_content_photo, this)

            // Moves the title bar down by the status-bar height so it is not drawn under the
            // transparent bar.
            findViewById<View>(R.id.title_bar)
                .setPadding(0, AppUtils.statusBarHeight(this) ,0 ,0)

            findViewById<ImageView>(R.id.image_back).apply {
                ViewUtils.installAccessibilityClick(this)
                setOnClickListener { v ->
                    Trace.enter(17218)
                    // A click that ClickThrottle rejects does nothing; otherwise the close runs in
                    // a Main-dispatcher coroutine that is handed to ViewUtils.attachNodeHost
                    // together with the clicked view.
                    if (ClickThrottle.shouldThrottle(v)) {
                        Trace.exit(17218)
                        return@setOnClickListener
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        Trace.enter(10198)
                        closeOrFinish()
                        Trace.exit(10198)
                    }.also {
                        ViewUtils.attachNodeHost(it, v)
                    }
                    Trace.exit(17218)
                }
            }

            viewPager = image_viewpager
            // The cast throws for any context that is not a BaseActivity.
            photoAdapter = PhotoPagerAdapter((context as BaseActivity).supportFragmentManager, 0)
            viewPager.adapter = photoAdapter
            // Registers for its own attach and detach events; on detach it logs, unregisters and
            // calls presenter's onReady if one is set.
            addOnAttachStateChangeListener(this)

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    Trace.enter(22465)
                    // The label is 1-based: selecting index 0 of 3 pages shows "1/3".
                    tv_photo_index.text = "${position + 1}/${photoAdapter.count}"
                    Trace.exit(22465)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            Trace.exit(22771)
        }

        override fun onViewAttachedToWindow(v: View?) {
            Trace.enter(22735)
            AppLogger.log(SystemUtils.formatLogMessage("onViewAttachedToWindow()"))
            Trace.exit(22735)
        }

        /**
         * 是否是查看他人的照片
         */
        fun setIsWatchOther(isWatchOther: Boolean) {
            Trace.enter(22760)
            if (isWatchOther) {
                // INVISIBLE rather than GONE keeps the button's space in the title bar, and no
                // click listener is installed.
                image_delete.visibility = View.INVISIBLE
            } else {
                image_delete.apply {
                    ViewUtils.installAccessibilityClick(this)
                    setOnClickListener { v ->
                        Trace.enter(20291)
                        if (ClickThrottle.shouldThrottle(v)) {
                            Trace.exit(20291)
                            return@setOnClickListener
                        }

                        GlobalScope.launch(Dispatchers.Main) {
                            Trace.enter(24279)
                            showDeleteDialog()
                            Trace.exit(24279)
                        }.also {
                            ViewUtils.attachNodeHost(it, v)
                        }
                        Trace.exit(20291)
                    }
                }
            }
            Trace.exit(22760)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            Trace.enter(22745)
            AppLogger.log(SystemUtils.formatLogMessage("onViewDetachedFromWindow()"))
            removeOnAttachStateChangeListener(this)
            presenter?.onReady()
            Trace.exit(22745)
        }

        /**
         * The adapter keeps the list it is given, which is the activity's content list when called
         * from initContentView, so removeAt also shrinks that list.
         */
        fun setData(imgList: ArrayList<UserPhotoEntity>, showWhich: Int) {
            Trace.enter(22747)
            photoAdapter.photos = imgList
            photoAdapter.notifyDataSetChanged()
            // Set after notifyDataSetChanged so the pager already knows the new count; showWhich 2
            // with 5 photos shows the third page and the label "3/5".
            viewPager.currentItem = showWhich
            tv_photo_index.text = "${showWhich + 1}/${photoAdapter.count}"
            Trace.exit(22747)
        }

        fun setPresent(present: ResultHub) {
            Trace.enter(22748)
            this.presenter = present
            Trace.exit(22748)
        }

        private fun closeOrFinish() {
            Trace.enter(22758)
            // With no presenter the activity is finished directly.
            presenter?.onReady() ?: (context as Activity).finish()
            Trace.exit(22758)
        }

        @SuppressLint("SetTextI18n")
        private fun showDeleteDialog() {
            Trace.enter(22770)
            // The dialog cannot be cancelled, so only a button closes it: the positive button,
            // labelled cancel, just closes, while the negative button, labelled confirm, runs the
            // delete request.
            IkAlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(resources.getString(R.string.user_photo_delete_tips))
                .setPositiveButton(resources.getString(R.string.cancel), null)
                .setNegativeButton(resources.getString(R.string.confirm)) { di, _ ->
                    Trace.enter(8938)
                    // Shadows the view's context with the activity, which requestWithCallbacks
                    // receives.
                    val context = context as BaseActivity
                    // The request bean is built from the current page index; on success the
                    // main-thread handler dismisses the dialog and removes the photo locally,
                    // while failure and exception only show a toast and leave the list and dialog
                    // as they are.
                    AppUtils.requestWithCallbacks(
                        context,
                        PhotoApi::class.java,
                        withApi = {
                            // 删除相片
                            Trace.enter(8806)
                            val bean = ApiUserDeletePhotoBean(viewPager.currentItem)
                            val deletePhoto = deletePhoto(bean)
                            Trace.exit(8806)
                            deletePhoto
                        },
                        onSuccessMainThread = {
                            Trace.enter(18036)
                            di.dismiss()

                            if (viewPager.currentItem < photoAdapter.count) {
                                // 删除 fragment。
                                val entity = photoAdapter.photos[viewPager.currentItem]
                                // The entity is read before removeAt so its url, key and uid are
                                // still available for the log and the repository call.
                                AppLogger.errorLine("dev test: 移除一张照片数据 url"+entity.url+" , key:"+entity.key)
                                // Removes the photo from the shared photo repository by uid and
                                // key, and then from the adapter's list at the same index.
                                UserDataRepository.getInstance().getPhotoRepository().remove(entity.uid, entity.key)
                                photoAdapter.removeAt(viewPager.currentItem)
                            }

                            if (photoAdapter.photos.size == 0) {
                                // No photos left, so the viewer is closed the same way as the back
                                // button.
                                closeOrFinish()
                            } else {
                                // The label shows the page that stays in view after the delete.
                                // With 3 photos and page 2 (the last) removed, count is 2 and 2 <
                                // 2 is false, so the label reads "2/2". With page 0 removed, it
                                // reads "1/2".
                                val movePosition = if (viewPager.currentItem < photoAdapter.count) viewPager.currentItem
                                else viewPager.currentItem - 1
                                tv_photo_index.text = "${(movePosition + 1)}/${photoAdapter.count}"
                                // Because getItemPosition returns POSITION_NONE, this notify
                                // rebuilds every page from the shortened list, so the deleted
                                // photo's fragment is not shown again.
                                photoAdapter.notifyDataSetChanged()
                            }
                            ToastUtils.postToast("删除成功")
                            Trace.exit(18036)
                        },

                        onFailureMainThread = {
                            Trace.enter(19560)
                            ToastUtils.postToast("删除照片失败！")
                            Trace.exit(19560)
                        },

                        onException = {
                            Trace.enter(19365)
                            ToastUtils.postToast("删除照片失败！")
                            Trace.exit(19365)
                        }
                    )
                    Trace.exit(8938)
                }
                .show()
            Trace.exit(22770)
        }

        /**
         * Extends FragmentStatePagerAdapter through the onPostResume import alias; pages are
         * fragments whose state the base class saves as they leave the pager.
         */
        private inner class PhotoPagerAdapter(fragmentManager: FragmentManager, behavior: Int)
            : onPostResume(fragmentManager, behavior) {

            /**
             * Starts empty, so getCount returns 0 and the pager shows no pages until setData
             * supplies the list.
             */
            var photos: ArrayList<UserPhotoEntity> = ArrayList()
                set(value) {
                    Trace.enter(12436)
                    field = value
                    Trace.exit(12436)
                }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                Trace.enter(12438)
                val fragment = super.instantiateItem(container, position)
                Trace.exit(12438)
                return fragment
            }

            override fun getItem(i: Int): Fragment {
                Trace.enter(12440)
                val fragment = PhotoViewFragment()
                val bundleInfo = Bundle()
                // The entity travels in the fragment's arguments, where
                // PhotoViewFragment.onViewCreated reads it back under the same key.
                bundleInfo.putParcelable("photoEntity", photos[i])
                fragment.arguments = bundleInfo
                Trace.exit(12440)
                return fragment
            }

            override fun getCount(): Int {
                Trace.enter(12442)
                val size = photos.size
                Trace.exit(12442)
                return size
            }

            /**
             * An index at or past the end is ignored; the caller must call notifyDataSetChanged
             * afterwards for the pager to see the change.
             */
            fun removeAt(i: Int) {
                Trace.enter(12444)
                if (i < photos.size) {
                    photos.removeAt(i)
                }
                Trace.exit(12444)
            }

            override fun getItemPosition(`object`: Any): Int {
                Trace.enter(12446)
                Trace.exit(12446)
                // Reporting every fragment as POSITION_NONE makes each notifyDataSetChanged
                // destroy and recreate all pages, so after a removal every page is rebuilt from
                // the current photos list.
                return POSITION_NONE
            }
        }
    }
}
