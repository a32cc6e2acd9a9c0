/*
 * Keeps album maps filled by a background media scan and tracks, per picker, which images and
 * videos are selected. scanAlbums collects scanner batches into the two companion AlbumHashMaps,
 * whose put posts the changed album to albumChangeLiveData. A MediaAdapter observes one album's
 * media list and passes it to a ListDiffer that its positions read from. Each bound MediaHolder
 * registers with its picker, so any add or remove on a MediaSelectedList redraws every registered
 * holder of that media type. release cancels the scan and detaches the forever-observer of every
 * adapter created for the picker.
 */
package com.galleza.soulmatch

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.util.AbsMediaBean
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.windmoon.ActivityStack
import com.galleza.windmoon.AdapterUpdateCallback
import com.galleza.windmoon.DiffCallbacks
import com.galleza.windmoon.DiffExecutors
import com.galleza.windmoon.DifferConfig
import com.galleza.windmoon.ListDiffer
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.MediaAlbum
import com.galleza.windmoon.MediaScanner
import com.galleza.windmoon.PermissionChecker
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.DataObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class PMediaPick {

    companion object {
        /**
         * Held in the companion, so every PMediaPick instance and every scan reads and writes the
         * same two maps.
         */
        private val albumMap = AlbumHashMap()
        private val recentAlbumMap = AlbumHashMap()

        fun getAlbumMap() = albumMap

        /** Scanned videos are kept in recentAlbumMap. */
        fun getVideoAlbumMap() = recentAlbumMap
    }

    /**
     * Per-instance selections whose iteration order is the order of selection, which MediaHolder
     * uses as the index it displays.
     */
    private val selectedImages = MediaSelectedList<ImageMediaBean>()
    private val selectedVideos = MediaSelectedList<VideoMediaBean>()

    fun getSelectedImages() = selectedImages

    fun getSelectedVideos() = selectedVideos

    /** Drops both selections and tells the holders and the count observers. */
    fun clearSelection() {
        // LinkedHashSet.clear is not overridden, so unlike add and remove it neither refreshes
        // holders nor posts a count; the four calls below do both by hand.
        selectedImages.clear()
        selectedVideos.clear()
        refreshImageHolders()
        refreshVideoHolders()
        selectedImages.selectNum.postValue(0)
        selectedVideos.selectNum.postValue(0)
    }

    /**
     * Inner so it can reach the outer picker's holder lists; each add or remove redraws every
     * holder of the matching type and posts the new size.
     */
    inner class MediaSelectedList<T : AbsMediaBean> : LinkedHashSet<T>() {
        override fun add(element: T): Boolean {
            // The refresh and post run whether or not the element was newly added, so re-adding a
            // selected item still redraws holders and reposts the same size.
            return super.add(element).also {
                when (element) {
                    is ImageMediaBean -> {
                        refreshImageHolders()
                    }
                    is VideoMediaBean -> {
                        refreshVideoHolders()
                    }
                }
                selectNum.postValue(size)
            }
        }

        override fun contains(element: T): Boolean {
            return super.contains(element)
        }

        override fun remove(element: T): Boolean {
            // As with add, holders are redrawn and the size posted even when the element was not
            // in the set.
            return super.remove(element).also {
                when (element) {
                    is ImageMediaBean -> {
                        refreshImageHolders()
                    }
                    is VideoMediaBean -> {
                        refreshVideoHolders()
                    }
                }
                selectNum.postValue(size)
            }
        }

        val selectNum = LiveValue(0)
    }

    /**
     * A holder is appended on each bind call, with no check for an existing entry and no removal,
     * and is redrawn on every selection change of its type.
     */
    private val imageHolders = arrayListOf<MediaHolder>()
    private val videoHolders = arrayListOf<MediaHolder>()

    class AlbumHashMap : LinkedHashMap<String, MediaAlbum>() {
        // Declared before init so that the put in init, which posts to it, finds it already
        // created.
        val albumChangeLiveData = LiveValue<MediaAlbum>()

        init {
            // Every map starts with the all-albums entry, which putOrAppend merges each later
            // album into.
            put(ALL_ALBUM_KEY, MediaAlbum(ALL_ALBUM_KEY, arrayListOf()).apply {
                albumName = "所有图片"
            })
        }

        companion object {
            const val ALL_ALBUM_KEY = "all_album_key"
        }

        override fun containsKey(key: String): Boolean {
            return super.containsKey(key)
        }

        override fun containsValue(value: MediaAlbum): Boolean {
            return super.containsValue(value)
        }

        override fun get(key: String): MediaAlbum? {
            return super.get(key)
        }

        override fun getOrDefault(
                key: String,
                defaultValue: MediaAlbum
        ): MediaAlbum {
            return super.getOrDefault(key, defaultValue)
        }

        override fun remove(key: String): MediaAlbum? {
            return super.remove(key)
        }

        override fun remove(key: String, value: MediaAlbum): Boolean {
            return super.remove(key, value)
        }

        // every album is also merged into the all-albums entry
        @Synchronized
        fun putOrAppend(key: String, value: MediaAlbum) {
            get(key)?.mergeFrom(value) ?: put(key, value)
            get(ALL_ALBUM_KEY)?.mergeFrom(value)
        }

        // Reposts the value already held so observers get a change event even when a scan batch
        // added nothing.
        fun notifyEmpty() {
            albumChangeLiveData.postValue(albumChangeLiveData.value)
        }

        override fun put(
                key: String,
                value: MediaAlbum
        ): MediaAlbum? {
            // Posted for every put, including replacements and the initial all-albums entry, and
            // before the map itself is updated.
            albumChangeLiveData.postValue(value)
            return super.put(key, value)
        }
    }

    @ExperimentalCoroutinesApi
    fun scanAlbums(context: Context) {
        // Without the read permission, asks the current activity, if there is one, with request
        // code 0 and returns without scanning; nothing here retries, so scanAlbums has to be
        // called again once the permission is granted.
        if (!PermissionChecker.hasPermissions("android.permission.READ_EXTERNAL_STORAGE")) {
            (ActivityStack.getCurrentActivity())?.let {
                PermissionRequester.requestPermissions(it, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0x0)
            }
            return
        }
        // The job is kept for release; a second call overwrites it, so only the latest scan can be
        // cancelled there.
        scanJob = GlobalScope.launch(Dispatchers.IO) {
            // collect suspends until the image flow completes, so the video scan below starts only
            // after all image batches are handled; each item is filed under its own id.
            MediaScanner.imageFlow(context, 50).collect { imageBeans ->
                if (imageBeans.isEmpty()) {
                    albumMap.notifyEmpty()
                } else {
                    for (image in imageBeans) {
                        albumMap.putOrAppend(image.id, image)
                    }
                }
            }
            MediaScanner.videoFlow(context, 50).collect { videoBeans ->
                if (videoBeans.isEmpty()) {
                    recentAlbumMap.notifyEmpty()
                } else {
                    for (video in videoBeans) {
                        recentAlbumMap.putOrAppend(video.id, video)
                    }
                }
            }
        }
    }

    private var scanJob: Job? = null
    private val adapters = arrayListOf<MediaAdapter>()

    /**
     * Registers itself with the picker on construction so release can detach it;
     * onCreateViewHolder in subclasses must return MediaHolder instances, because onBindViewHolder
     * casts to that type.
     */
    abstract class MediaAdapter(
            private val pMediaPick: PMediaPick
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        init {
            pMediaPick.adapters.add(this)
        }

        private val diffCallback = MediaDiffCallback()

        var emptyView: android.view.View? = null

        fun attachEmptyView(view: android.view.View) {
            emptyView = view
        }

        private val observer = object : DataObserver<List<AbsMediaBean>> {
            override fun onChanged(list: List<AbsMediaBean>) {
                updateList(list)
            }

            private fun updateList(list: List<AbsMediaBean>) {
                // An empty list is never submitted, so the rows already shown stay as they are and
                // only the empty view is updated below.
                if (list.isNotEmpty()) {
                    // while a list is still pending, only the pending one is replaced
                    if (currentList.isEmpty()) {
                        this@MediaAdapter.submitList(list)
                    } else {
                        currentList = list
                    }
                }
                // itemCount reads the differ's list, which may not yet include a list just
                // submitted; the callback in submitList sets the view again.
                emptyView?.let {
                    it.visibility = if (itemCount > 0) View.INVISIBLE else View.VISIBLE
                }
            }
        }

        fun submitList(list: List<AbsMediaBean>) {
            // Copies the list and drops nulls, so later changes to the caller's list do not reach
            // the differ. The callback refreshes the empty view, then submits currentList if it
            // holds anything and clears it; the submit takes its own copy before the clear.
            mDiffer.commitList(list.toList().filterNotNull()) {
                emptyView?.let { view ->
                    view.visibility = if (itemCount > 0) View.INVISIBLE else View.VISIBLE
                }
                if (currentList.isNotEmpty()) {
                    submitList(currentList)
                    currentList = emptyList()
                }
            }
        }

        private var albumLiveData: LiveData<out List<AbsMediaBean>>? = null

        private var album: MediaAlbum? = null
            set(value) {
                field = value
                // The observer leaves the old album's live data before the reference is replaced,
                // otherwise the old album would keep feeding this adapter; setting null only
                // detaches.
                albumLiveData?.removeObserver(observer)
                albumLiveData = value?.mediaListLive
                // observeForever has no lifecycle owner, so the observer stays until another album
                // is set or detachObserver or release runs.
                albumLiveData?.observeForever(observer)
            }

        fun setCurrentAlbum(currentAlbum: MediaAlbum?) {
            album = currentAlbum
        }

        fun getCurrentAlbum() = album

        // Leaves album set, so getCurrentAlbum still returns it after detaching.
        fun detachObserver() {
            albumLiveData?.removeObserver(observer)
        }

        private var currentList: List<AbsMediaBean> = emptyList()

        // Every position lookup below indexes mDiffer.currentList, never the currentList field.
        private val mDiffer = ListDiffer<AbsMediaBean>(
                AdapterUpdateCallback(this),
                DifferConfig.Builder(diffCallback).setSmoothScrolling(DiffExecutors.background.get()).build()
        )

        // Any bean that is neither image nor video also gets 1, so onCreateViewHolder only ever
        // sees the values 1 and 2.
        override fun getItemViewType(position: Int): Int {
            val bean = mDiffer.currentList[position]
            return when (bean) {
                is ImageMediaBean -> 1
                is VideoMediaBean -> 2
                else -> 1
            }
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as MediaHolder, position)
        }

        open fun bindItem(holder: MediaHolder, i: Int) {
            val bean = mDiffer.currentList[i]
            holder.bind(bean)
        }

        override fun getItemCount(): Int = mDiffer.currentList.size
        // Two beans are the same row when their ids match and have the same content when their
        // paths match; no other field is compared.
        class MediaDiffCallback : DiffCallbacks.ItemComparator<AbsMediaBean>() {
            override fun areItemsTheSame(oldItem: AbsMediaBean, newItem: AbsMediaBean): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: AbsMediaBean, newItem: AbsMediaBean): Boolean {
                return oldItem.path == newItem.path
            }
        }
    }

    /**
     * The adapters stay in the list and holders stay registered after this; only the observers and
     * the latest scan job are affected.
     */
    fun release() {
        scanJob?.cancel()
        for (adapter in adapters) {
            adapter.detachObserver()
        }
    }

    /**
     * Beans of any other type are not tracked, so their holders are never refreshed by selection
     * changes.
     */
    private fun addHolder(holder: MediaHolder, bean: AbsMediaBean) {
        when (bean) {
            is ImageMediaBean -> {
                imageHolders.add(holder)
            }
            is VideoMediaBean -> {
                videoHolders.add(holder)
            }
        }
    }

    private fun refreshImageHolders() {
        for (holder in imageHolders) {
            holder.updateSelectionState()
        }
    }

    private fun refreshVideoHolders() {
        for (holder in videoHolders) {
            holder.updateSelectionState()
        }
    }

    /**
     * Binds one bean and mirrors its selection; subclasses draw the state in setSelected(Int).
     */
    abstract class MediaHolder(
            itemView: View,
            private val pMediaPick: PMediaPick
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * lateinit, so getMediaBean and the selection methods throw until bind has run once.
         */
        private lateinit var mediaBean: AbsMediaBean

        fun getMediaBean() = mediaBean

        /**
         * Registers before refreshing so this holder also receives later selection changes; an
         * override of bind has to call super to keep that.
         */
        open fun bind(mediaBean: AbsMediaBean) {
            this.mediaBean = mediaBean
            trackSelection()
            updateSelectionState()
        }

        private fun trackSelection() {
            pMediaPick.addHolder(this, mediaBean)
        }

        fun updateSelectionState() {
            // Calls the Int overload, not the Boolean one, so it only draws and never changes the
            // selection. With images A then B selected, B's holder gets 1; after A is removed, the
            // refresh gives it 0; an unselected bean gets -1.
            setSelected(indexInList())
        }

        private fun indexInList(): Int {
            return when (mediaBean) {
                is ImageMediaBean -> {
                    // indexOf here is Kotlin's Iterable extension, walking the set in selection
                    // order, so the lookup is linear in the number of selected items.
                    pMediaPick.selectedImages.indexOf(mediaBean)
                }
                is VideoMediaBean -> {
                    pMediaPick.selectedVideos.indexOf(mediaBean)
                }
                else -> -1
            }
        }

        /** Selects this holder's media when it is not selected, else deselects it. */
        fun toggleSelect() = setSelected(indexInList() < 0)

        /**
         * Changes the selection through the set's add or remove, which redraw every registered
         * holder of that type, this one included; beans of any other type are ignored.
         */
        fun setSelected(selected: Boolean) {
            when (val bean = mediaBean) {
                is ImageMediaBean -> {
                    if (selected) {
                        pMediaPick.selectedImages.add(bean)
                    } else {
                        pMediaPick.selectedImages.remove(bean)
                    }
                }
                is VideoMediaBean -> {
                    if (selected) {
                        pMediaPick.selectedVideos.add(bean)
                    } else {
                        pMediaPick.selectedVideos.remove(bean)
                    }
                }
            }
        }

        /**
         * Draws the state only: index is the position in selection order, or -1 when unselected.
         */
        abstract fun setSelected(index: Int)
    }
}
