/*
 * Shows a full-screen dialog with two grid pages, one for images and one for videos, where the
 * user picks local media from albums scanned by PMediaPick and receives the chosen list through
 * onComplete. Selection state lives in the shared pick object. The grid adapters, the preview
 * adapter and every holder read it to draw numbers, check marks and masks, and its selectNum live
 * data turns the Next button on or off. Setup is deferred: setupContent only inflates the layout,
 * and onDialogShow later builds the pages and starts the album scan. Tapping a grid cell opens a
 * snapping horizontal preview of the same album, where a settled video item is bound to one shared
 * PreviewPlayHolder and played.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.app.Dialog
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.util.AbsMediaBean
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.GridSpacingDecoration
import com.galleza.windmoon.MediaAlbum
import androidx.recyclerview.widget.PagerSnapHelper
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.setOnClickListenerSkipDoubleClick
import com.quavatro.ingkee.base.ui.viewpager.NonSwipeableViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full-screen picker for images or videos, never both. Up to limit images can be picked; videos
 * must fall within durationRange.
 */
class MediaPickDialog(
  fragmentActivity: FragmentActivity,
  internal var limit: Int = 9,
  private var supportMediaType: SupportMediaType = SupportMediaType.BOTH,
  internal val durationRange: IntRange = 5..30,
  private var onClosePicker: () -> Unit = {},
  private var onComplete: ((List<AbsMediaBean>, MediaType) -> Unit)? = null
) : BottomBaseDialog(fragmentActivity) {

  // Shared selection and album source: every adapter and holder receives this same instance, and
  // dismiss clears its selection, so a reopened picker starts with nothing chosen.
  internal val pick = PMediaPick()
  private val imageAdapter = ImageGridAdapter()
  private val videoAdapter = VideoGridAdapter()
  private val previewAdapter = PreviewAdapter()
  // Resolved on first use and then cached, so it must not be read before setupContent has inflated
  // dialog_media_pick into the content layout.
  private val viewPager by lazy<NonSwipeableViewPager> {
    contentLayout().findViewById(R.id.mediaPickViewPager)
  }
  private val previewRecyclerView by lazy<RecyclerView> {
    contentLayout().findViewById(R.id.mediaPickPreviewRecyclerView)
  }
  // Kept as a field so scrollPreviewDone can ask it which preview item is first visible.
  private val previewLayoutManager =
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
  // One player serves every preview video: it is bound to whichever item settles, paused on drag
  // or back, and released on dismiss.
  private val previewPlayHolder = PreviewPlayHolder()
  // Snaps the preview list to a single item after each fling, so the first visible position is the
  // item the user stopped on.
  private val pagerSnapHelper by lazy { PagerSnapHelper() }

  override fun setupContent(parent: FrameLayout) {
    View.inflate(context, R.layout.dialog_media_pick, parent).run {
      // The dialog is full screen (isFullScreen returns true), so the header is pushed down by the
      // status bar height to stay clear of it.
      val statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity())
      findViewById<Space>(R.id.statusBarSpace).run {
        layoutParams = LinearLayout.LayoutParams(0, statusBarHeight)
      }
      // guideline placed below the status bar
      findViewById<Guideline>(2131298292).run {
        setGuidelineBegin(statusBarHeight)
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setupPages() {
    // Without a created view there is no content layout to bind, so nothing is set up.
    if (view == null) return
    bindAlbums()
    contentLayout().run {
      viewPager.adapter = MediaPagerAdapter()
      // IMAGE hides only the video tab; VIDEO hides the image tab controls and moves to page 1;
      // BOTH leaves both tabs and stays on page 0.
      when (supportMediaType) {
        SupportMediaType.IMAGE -> {
          findViewById<TextView>(R.id.mediaPickVideo).visibility = View.GONE
        }
        SupportMediaType.VIDEO -> {
          findViewById<ImageView>(R.id.mediaPickArrow).visibility = View.GONE
          findViewById<TextView>(R.id.mediaPickPhoto).visibility = View.GONE
          findViewById<ImageView>(R.id.mediaPickPhotoIndicator).visibility = View.GONE
          showVideoTab()
        }
        else -> Unit
      }
      previewRecyclerView.run {
        layoutManager = previewLayoutManager
        adapter = previewAdapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
              // Idle means the snap has settled, so the item now shown may start playing; a drag
              // pauses the video being left.
              RecyclerView.SCROLL_STATE_IDLE -> scrollPreviewDone()
              RecyclerView.SCROLL_STATE_DRAGGING -> previewPlayHolder.pause()
            }
          }
        })
      }

      pagerSnapHelper.attachToRecyclerView(previewRecyclerView)
      findViewById<ImageView>(R.id.mediaPickBack).run {
        setOnClickListenerSkipDoubleClick {
          dismiss()
        }
      }
      findViewById<TextView>(R.id.mediaPickPhoto).run {
        setOnClickListenerSkipDoubleClick {
          showImageTab()
        }
      }
      findViewById<ImageView>(R.id.mediaPickArrow).run {
        setOnClickListenerSkipDoubleClick {
          showImageTab()
        }
      }
      // The image tab starts highlighted to match the pager, which opens on page 0.
      findViewById<TextView>(R.id.mediaPickPhoto).isSelected = true
      findViewById<ImageView>(R.id.mediaPickArrow).isSelected = true
      findViewById<TextView>(R.id.mediaPickVideo).run {
        setOnClickListenerSkipDoubleClick {
          showVideoTab()
        }
      }
      findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).run {
        // A tap on the overlay around the album list closes it without changing the album.
        setOnClickListenerSkipDoubleClick { visibility = View.GONE }
      }
      findViewById<TextView>(R.id.mediaPickNext).run {
        setOnClickListenerSkipDoubleClick { notifyImageSelection() }
      }
      // One observer serves both counts, so Next reflects the latest emission from either list:
      // choosing two images emits 2 and selects Next, and removing both emits 0 and clears it.
      val channel = DataObserver<Int> { total ->
        findViewById<TextView>(R.id.mediaPickNext).isSelected = total > 0
      }
      pick.getSelectedImages().selectNum.observe(viewLifecycleOwner, channel)
      pick.getSelectedVideos().selectNum.observe(viewLifecycleOwner, channel)
    }
  }

  // Adds one 75dp row per album to the album list; cover and count follow the album's live data,
  // and tapping the row shows that album in the image grid and closes the list.
  private fun addAlbumItem(album: MediaAlbum) {
    val albumLayout = View.inflate(requireContext(), R.layout.item_media_pick_album, null)
    albumLayout.findViewById<TextView>(R.id.mediaPickAlbumName).run {
      text = album.albumName
    }
    album.coverLive.observe(viewLifecycleOwner, DataObserver<String> { cover ->
      albumLayout.findViewById<SimpleDraweeView>(R.id.mediaPickAlbumCover)
        .setImageURI("file://$cover")
    })
    album.mediaCountLive.observe(viewLifecycleOwner, DataObserver<Int> { count ->
      albumLayout.findViewById<TextView>(R.id.mediaPickAlbumCount).text = count.toString()
    })
    contentLayout().run {
      albumLayout.setOnClickListenerSkipDoubleClick {
        imageAdapter.setCurrentAlbum(album)
        this@run.findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).visibility =
          View.GONE
      }
      findViewById<LinearLayout>(R.id.mediaPickAlbumSelect).addView(
        albumLayout, LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          dpToPx(75)
        )
      )
    }
  }

  private fun bindAlbums() {
    // Rows are built from the albums already in the shared map, and later albums arrive through
    // albumChangeLiveData.
    val imageAlbum = PMediaPick.getAlbumMap()
    var init = true
    // the first emission is skipped, existing albums are added below
    imageAlbum.albumChangeLiveData.observe(this, DataObserver<MediaAlbum> {
      if (init) {
        init = false
      } else if (imageAlbum[it.id] != it) {
        addAlbumItem(it)
      }
    })
    // An empty map adds no rows; the album list then fills only from later emissions.
    imageAlbum.values
      .toList()
      .takeIf { it.isNotEmpty() }
      ?.forEach(::addAlbumItem)
  }

  // Images take priority: if any image is chosen only images are passed with IMAGE; otherwise the
  // video list, which may be empty, is passed with VIDEO. With no onComplete set nothing happens.
  fun notifyImageSelection() {
    val callback = onComplete
    if (pick.getSelectedImages().isNotEmpty()) {
      callback?.invoke(pick.getSelectedImages().toList(), MediaType.IMAGE)
    } else {
      callback?.invoke(pick.getSelectedVideos().toList(), MediaType.VIDEO)
    }
  }

  internal fun showImageTab() {
    // The != false checks treat a missing activity like a finishing or destroyed one, so the tab
    // is left unchanged in all three cases.
    if (activity?.isFinishing != false || activity?.isDestroyed != false) return
    // Branches are tried in order. An open preview blocks the switch. When page 0 is already
    // current (the test named isVideoTabSelected checks currentItem == 0), the tap opens the album
    // list instead. Otherwise chosen videos block the switch with a toast, and only then does the
    // pager move to page 0.
    when {
      isPreviewVisible() -> return
      isVideoTabSelected() -> {
        contentLayout().run {
          findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).run {
            visibility = View.VISIBLE
          }
          findViewById<ImageView>(R.id.mediaPickArrow).setImageResource(
            R.drawable.media_pick_arrow_enabled
          )
        }
      }
      // Images and videos cannot be mixed, so with any video chosen the image page is refused and
      // a toast explains why.
      pick.getSelectedVideos().isNotEmpty() -> {
        ToastUtils.show("不能同时选择图片和视频")
        return
      }
      else -> contentLayout().run {
        findViewById<TextView>(R.id.mediaPickPhoto).isSelected = true
        findViewById<ImageView>(R.id.mediaPickArrow).isSelected = true
        findViewById<ImageView>(R.id.mediaPickPhotoIndicator).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mediaPickVideo).isSelected = false
        findViewById<ImageView>(R.id.mediaPickVideoIndicator).visibility = View.INVISIBLE
        viewPager.setCurrentItem(0, true)
      }
    }
  }

  internal fun showVideoTab() {
    if (activity?.isFinishing != false || activity?.isDestroyed != false) return
    when {
      isPreviewVisible() -> return
      // Mirror of the image rule: any chosen image keeps the user on the image page.
      pick.getSelectedImages().isNotEmpty() -> {
        ToastUtils.show("不能同时选择图片和视频")
        return
      }
      else -> contentLayout().run {
        findViewById<TextView>(R.id.mediaPickPhoto).isSelected = false
        findViewById<ImageView>(R.id.mediaPickArrow).isSelected = false
        findViewById<ImageView>(R.id.mediaPickPhotoIndicator).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.mediaPickVideo).isSelected = true
        findViewById<ImageView>(R.id.mediaPickVideoIndicator).visibility = View.VISIBLE
        viewPager.setCurrentItem(1, true)
      }
    }
  }

  private fun isVideoTabSelected() = viewPager.currentItem == 0

  // isShown is true only while the list and all its ancestors are visible, which is how an open
  // preview is detected.
  private fun isPreviewVisible() = previewRecyclerView.isShown

  // Both ends of durationRange are inclusive. With the default 5..30, durations 5 and 30 pass and 31
  // does not.
  internal fun isDurationValid(item: VideoMediaBean): Boolean {
    return item.duration in durationRange
  }

  // Opens the preview over the album currently shown by the grid of the given type and jumps to
  // the tapped position. After 300 ms it runs scrollPreviewDone, since the jump itself does not
  // pass through the scroll listener's idle branch that starts playback.
  internal fun showPreview(
    type: MediaType,
    position: Int
  ) {
    previewRecyclerView.run {
      visibility = View.VISIBLE
      previewAdapter.run {
        setCurrentAlbum(
          when (type) {
            MediaType.IMAGE -> imageAdapter.getCurrentAlbum()
            MediaType.VIDEO -> videoAdapter.getCurrentAlbum()
          }
        )
      }
      MainScope().launch {
        scrollToPosition(position)
        delay(300)
        scrollPreviewDone()
      }
    }
  }

  // Only a VideoItemHolder is played. An image item, or no visible item (position -1, which finds
  // no holder), leaves the player as it is.
  private fun scrollPreviewDone() {
    val layoutManager = previewLayoutManager
    val holder =
      previewRecyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition()) as? VideoItemHolder
    holder?.run {
      bindPlayer(previewPlayHolder)
      previewPlayHolder.play()
    }
  }

  override fun onDialogShow() {
    // setupPages and scanAlbums run only while isInitialized() reports false and a context is
    // attached; otherwise this show skips setup.
    if (!isInitialized()) {
      context?.run {
        setupPages()
        pick.scanAlbums(this)
      }
    }
    super.onDialogShow()
  }

  // Back first closes an open preview, hiding it and pausing playback, and only otherwise
  // dismisses the dialog; onClosePicker is called in both cases.
  override fun onBackPressed() {
    if (isPreviewVisible()) {
      previewRecyclerView.visibility = View.INVISIBLE
      previewPlayHolder.pause()
    } else {
      super.onBackPressed()
    }
    onClosePicker()
  }

  // The selection is cleared and the player freed after the dialog closes, so neither survives
  // into the next show.
  override fun dismiss() {
    super.dismiss()
    pick.clearSelection()
    previewPlayHolder.release()
  }

  override fun configureDialog(dialog: Dialog) {
    dialog.window?.run {
      setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    }
  }

  override fun getExitAnimation(): Animation {
    return AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
  }

  override fun getGravityAnimation(): Animation {
    return AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
  }

  // Taps outside the content never close the picker; only back or the back button do.
  override fun isOutsideClickDismissEnabled(): Boolean = false

  /** Shows the picker over its activity (the web page's file chooser opens it so). */
  fun showPicker() = show()

  override fun isFullScreen(): Boolean = true

  // Starts on the "all_album_key" album of the image map; tapping an album row later replaces it
  // through setCurrentAlbum.
  private inner class ImageGridAdapter : PMediaPick.MediaAdapter(pick) {
    init {
      setCurrentAlbum(PMediaPick.getAlbumMap()["all_album_key"])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemHolder {
      val item = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_media_pick_image, parent, false)
      return ImageItemHolder(item)
    }
  }

  internal inner class ImageItemHolder(item: View) : PMediaPick.MediaHolder(item, pick) {
    val dialog get() = this@MediaPickDialog

    private val cover = itemView.findViewById<SimpleDraweeView>(R.id.mediaPickCover)
    internal val select = itemView.findViewById<TextView>(R.id.mediaPickSelect)
    private val selectClick = itemView.findViewById<View>(R.id.mediaPickSelectClick)
    private val mask = itemView.findViewById<View>(R.id.mediaPickMask)

    init {
      // The select listener refuses a pick beyond the limit.
      selectClick.setOnClickListener(SelectClickListener(this))
      itemView.run {
        setOnClickListenerSkipDoubleClick { showPreview(MediaType.IMAGE, adapterPosition) }
      }
    }

    @SuppressLint("SetTextI18n")
    override fun setSelected(index: Int) {
      if (index >= 0) {
        select.text = (index + 1).toString()
        select.isSelected = true
        mask.visibility = View.GONE
      } else {
        select.text = ""
        select.isSelected = false
        // An unchosen cell is masked once the selection is full: with limit 9 and nine images
        // chosen, every other cell is covered.
        mask.isVisible = pick.getSelectedImages().size >= limit
      }
    }

    override fun bind(bean: AbsMediaBean) {
      super.bind(bean)
      cover.setImageURI("file://${bean.cover()}")
      mask.visibility = if (isMaskVisible(bean as ImageMediaBean)) View.VISIBLE else View.INVISIBLE
    }

    private fun isMaskVisible(bean: ImageMediaBean): Boolean {
      // Chosen cells are never masked, so the user can still remove them when the limit is
      // reached.
      return !pick.getSelectedImages().contains(bean) && pick.getSelectedImages().size >= limit
    }

    /** Hides the album list over the grid, as a tap on its overlay does ([AlbumCloseClickListener]). */
    fun closeAlbum(v: View) {
      contentLayout().findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).visibility = View.GONE
    }
  }

  // Starts on the "all_album_key" album of the separate video album map; no code here changes the
  // video album afterwards.
  private inner class VideoGridAdapter : PMediaPick.MediaAdapter(pick) {

    init {
      setCurrentAlbum(PMediaPick.getVideoAlbumMap()["all_album_key"])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemHolder {
      val item = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_media_pick_video, parent, false)
      return MediaItemHolder(item)
    }
  }

  private inner class MediaItemHolder(item: View) : PMediaPick.MediaHolder(item, pick) {

    private val cover = itemView.findViewById<SimpleDraweeView>(R.id.mediaPickCover)
    private val select = itemView.findViewById<TextView>(R.id.mediaPickSelect)
    private val selectClick = itemView.findViewById<View>(R.id.mediaPickSelectClick)
    private val mask = itemView.findViewById<View>(R.id.mediaPickMask)
    private val duration = itemView.findViewById<TextView>(R.id.mediaPickDuration)

    init {
      selectClick.run {
        setOnClickListenerSkipDoubleClick { toggleSelect() }
      }
      itemView.run {
        setOnClickListenerSkipDoubleClick { showPreview(MediaType.VIDEO, adapterPosition) }
      }
    }

    /**
     * The index is not used: a video shows a checked state rather than a number, and the mask is
     * recomputed because the selection may have changed.
     */
    override fun setSelected(index: Int) {
      select.run { isSelected = pick.getSelectedVideos().contains(getMediaBean()) }
      mask.visibility =
        if (isMaskVisible(getMediaBean() as VideoMediaBean)) View.VISIBLE else View.INVISIBLE
    }

    override fun bind(bean: AbsMediaBean) {
      super.bind(bean)
      (bean as VideoMediaBean).run {
        this@MediaItemHolder.cover.setImageURI("file://${bean.cover()}")
        this@MediaItemHolder.duration.text = formatDuration(bean.duration)
        select.run { isSelected = pick.getSelectedVideos().contains(bean) }
        mask.visibility = if (isMaskVisible(bean)) View.VISIBLE else View.INVISIBLE
      }
    }

    // masked when another video is already chosen or the duration is out of range
    private fun isMaskVisible(bean: VideoMediaBean): Boolean {
      // && binds tighter than ||, so a video is masked when it is unchosen while another video is
      // chosen, or whenever its duration falls outside durationRange, even if it is already chosen.
      return !pick.getSelectedVideos().contains(bean) && pick.getSelectedVideos().isNotEmpty() ||
        !isDurationValid(bean)
    }
  }

  // Has no album until showPreview sets one from the grid that was tapped, so positions match that
  // grid's positions.
  private inner class PreviewAdapter : PMediaPick.MediaAdapter(pick) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PMediaPick.MediaHolder {
      return when (viewType) {
        // view type 2 is a video item
        2 -> {
          val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_pick_preview_video, parent, false)
          VideoItemHolder(item)
        }
        else -> {
          val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_pick_preview_image, parent, false)
          PreviewImageHolder(item)
        }
      }
    }
  }

  // Builds each of the two pages once, as a grid with an empty view on top, and keeps it in views
  // for later calls.
  private inner class MediaPagerAdapter : PagerAdapter() {

    /**
     * Keyed by page position: 0 is the image page, 1 the video page.
     */
    private val views = SparseArray<View>()

    /**
     * instantiateItem returns the page view itself as the key, so identity with the view is the
     * match.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      return (views.get(position)
        ?: FrameLayout(container.context).run fl@{
          val emptyView = SoulMatchListEmptyView(container.context)
          RecyclerView(container.context).run {
            // Three columns, with GridSpacingDecoration given 3 and spacing values of 1.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration(3, 1, 1))

            when (position) {
              0 -> {
                imageAdapter.run {
                  attachEmptyView(emptyView)
                  adapter = this
                }
                emptyView.setTitle("暂无照片")
                emptyView.setSubTitle("你还未曾拍摄照片")
                // The empty view starts visible only when the adapter has no items at the time the
                // page is built.
                emptyView.visibility =
                  if (imageAdapter.itemCount <= 0) View.VISIBLE else View.INVISIBLE
              }
              1 -> {
                videoAdapter.run {
                  attachEmptyView(emptyView)
                  adapter = this
                }
                emptyView.setTitle("暂无视频")
                emptyView.setSubTitle("你还未曾拍摄视频")
                emptyView.visibility =
                  if (videoAdapter.itemCount <= 0) View.VISIBLE else View.INVISIBLE
              }
            }

            this@fl.addView(this, ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
            this@fl.addView(emptyView, ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
          }
          container.addView(
            this@fl,
            ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
          )
          this@fl
        }
        ).also { views.put(position, it) }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      views.get(position)?.run {
        container.removeView(this)
      }
    }

    /**
     * Fixed at two pages, the indexes that showImageTab (0) and showVideoTab (1) move to.
     */
    override fun getCount(): Int {
      return 2
    }
  }

  // Preview image item: numbers its selection like the grid cell but draws no mask.
  private inner class PreviewImageHolder(item: View) : PMediaPick.MediaHolder(item, pick) {
    private val cover = itemView.findViewById<SafetySimpleDraweeView>(R.id.mediaPickPreviewImg)
    private val select = itemView.findViewById<TextView>(R.id.mediaPickPreviewSelect)
    private val selectClick = itemView.findViewById<View>(R.id.mediaPickPreviewSelectClick)

    init {
      selectClick.run {
        setOnClickListenerSkipDoubleClick {
          toggleSelect()
        }
      }
    }

    @SuppressLint("SetTextI18n")
    override fun setSelected(index: Int) {
      if (index >= 0) {
        select.text = (index + 1).toString()
        select.isSelected = true
      } else {
        select.text = ""
        select.isSelected = false
      }
    }

    override fun bind(bean: AbsMediaBean) {
      super.bind(bean)
      cover.setImageURI("file://${bean.cover()}")
    }
  }

  // Preview video item: shows a check state instead of a number and can be bound to the shared
  // player.
  internal inner class VideoItemHolder(item: View) : PMediaPick.MediaHolder(item, pick) {
    val dialog get() = this@MediaPickDialog
    private val textureView =
      itemView.findViewById<TextureRenderView>(R.id.mediaPickPreviewVideoView)
    internal val select = itemView.findViewById<TextView>(R.id.mediaPickPreviewSelect)
    private val selectClick = itemView.findViewById<View>(R.id.mediaPickPreviewSelectClick)
    private val cover = itemView.findViewById<SafetySimpleDraweeView>(R.id.mediaPickPreviewImg)
    private val videoStatus = itemView.findViewById<ImageView>(R.id.mediaPickPreviewVideoStatus)

    init {
      // The select listener refuses a video out of the length range, or a second video.
      selectClick.setOnClickListener(VideoItemClickListener(this))
    }

    /**
     * Points the shared player at this item's cover, texture view and file path, and makes a tap
     * on the item toggle play. It is rebound on every settle, so the player always follows the
     * item on screen.
     */
    fun bindPlayer(holder: PreviewPlayHolder) {
      (getMediaBean() as VideoMediaBean).run {
        holder.prepare(this@VideoItemHolder.cover, textureView, path)
        holder.attachStatus(videoStatus)
      }
      itemView.setOnClickListenerSkipDoubleClick {
        holder.togglePlay()
      }
    }

    override fun bind(bean: AbsMediaBean) {
      super.bind(bean)
      cover.setImageURI("file://${bean.cover()}")
    }

    override fun setSelected(index: Int) {
      select.run { isSelected = pick.getSelectedVideos().contains(getMediaBean()) }
    }
  }

  companion object


  /** The album list as AlbumItemClickListener reaches it: selecting an album switches the image grid to it. */
  internal val albumPopupWindow get() = AlbumList()

  // Holds no state and only forwards to imageAdapter, so the new instance made on each
  // albumPopupWindow access acts the same as a kept one.
  inner class AlbumList {
    fun selectAlbum(album: MediaAlbum) = imageAdapter.setCurrentAlbum(album)
  }
}
