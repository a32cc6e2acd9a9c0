/*
 * Shows a user's photo album: an adapter whose items open a photo viewer on tap and start a drag
 * on long press, plus a click handler that checks storage read permission before opening the
 * picker. The view model comes from the host activity's store and default factory through the two
 * provider classes, so fragments of the same activity share one UserPhotoViewModel. Click handlers
 * first check ClickThrottle. Click and long-press handlers do their work in a main-thread
 * coroutine tied to the touched view with attachNodeHost. AddPhotoLambda and UploadErrorToast are
 * callable objects for a repository request that adds photos and for reporting its failure.
 */
package com.galleza.soulmatch

import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.http.ApiUserAddPhotoList
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PhotoRepository
import com.galleza.windmoon.RequestResult
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserAlbumFragment : Fragment() {

    /**
     * The store and factory are read only on first access, and requireActivity throws if the
     * fragment has no activity at that moment.
     */
    private val viewModel: UserPhotoViewModel by createViewModelLazy(
        UserPhotoViewModel::class,
        ActivityViewModelStoreProvider(this),
        factoryProducer = ActivityViewModelFactoryProvider(this)
    )
    
    private inner class PhotoAdapter(val photos: List<UserPhotoEntity>?) : BaseRecyclerViewAdapter() {
        
        // The position is fixed when the listener is made; the viewer opens at that index of the
        // full photos list, along with the view model's isWatchOther flag.
        private inner class PhotoClickListener(private val position: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTracer.enter(11094)
                // A throttled repeat click returns early but still closes the trace opened above,
                // so every enter has a matching exit.
                if (ClickThrottle.shouldThrottle(view)) {
                    MethodTracer.exit(11094)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(20320)
                    UserPhotoContentActivity.Launcher(
                        this@PhotoAdapter.context,
                        this@PhotoAdapter.photos as ArrayList<UserPhotoEntity>,
                        position,
                        viewModel.isWatchOther
                    ).start()
                    MethodTracer.exit(20320)
                }.attachNodeHost(view)
                MethodTracer.exit(11094)
            }
        }
        
        private inner class PhotoLongClickListener(private val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                MethodTracer.enter(9925)
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(19819)
                    // The position is read when the coroutine runs rather than when the listener
                    // was built, so it reflects items moved by earlier drags.
                    val adapterPosition = (holder as PhotoViewHolder).adapterPosition
                    // The position right after the last photo only starts a drag once the album holds 9 photos
                    if (adapterPosition == this@PhotoAdapter.photos!!.size) {
                        if (this@PhotoAdapter.photos!!.size >= 9) {
                            // A snapshot of albumPhotos is taken before each drag starts, so the
                            // order from before the move is kept apart from the live list.
                            photosBeforeDrag.clear()
                            photosBeforeDrag.addAll(albumPhotos)
                            this@PhotoAdapter.itemTouchHelper.startDrag(holder)
                        }
                    } else {
                        photosBeforeDrag.clear()
                        photosBeforeDrag.addAll(albumPhotos)
                        this@PhotoAdapter.itemTouchHelper.startDrag(holder)
                    }
                    MethodTracer.exit(19819)
                }.attachNodeHost(view)
                MethodTracer.exit(9925)
                // Returning true consumes the long press at once, even though the drag itself
                // starts later inside the coroutine.
                return true
            }
        }
    }
    
    class DebouncedClickListener(val fragment: UserAlbumFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(9665)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(9665)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(23084)
                val activity = fragment.activity
                if (activity != null) {
                    // The picker opens only when read permission is already granted; otherwise the
                    // system request is made with request code 0 and this click does nothing more.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0)
                    } else {
                        fragment.openPhotoPicker()
                    }
                }
                MethodTracer.exit(23084)
            }.attachNodeHost(view)
            MethodTracer.exit(9665)
        }
    }

    /**
     * This is the request body for the repository: called with a PhotoRepository receiver, it
     * passes photoList to addPhotos and returns that call's result unchanged.
     */
    internal class AddPhotoLambda(val photoList: ApiUserAddPhotoList) : suspend PhotoRepository.() -> Any? {
        override suspend fun invoke(receiver: PhotoRepository): Any? {
            MethodTracer.enter(20159)
            val result = receiver.addPhotos(photoList)
            MethodTracer.exit(20159)
            return result
        }
    }
    
    object UploadErrorToast : Function1<RequestResult<*>, Unit> {
        override fun invoke(result: RequestResult<*>) {
            MethodTracer.enter(8152)
            // The server's error message is shown when present, else a fixed upload-failure text.
            ToastHelper.postToast(result.errorMsg ?: "上传相片失败")
            MethodTracer.exit(8152)
        }
    }

    internal class ActivityViewModelStoreProvider(val fragment: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            MethodTracer.enter(24347)
            // Returning the activity's store instead of the fragment's own ties the view model's
            // lifetime to the activity.
            val moduleValue = fragment.requireActivity().viewModelStore
            MethodTracer.exit(24347)
            return moduleValue
        }
    }

    internal class ActivityViewModelFactoryProvider(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            MethodTracer.enter(18363)
            val moduleValue = fragment.requireActivity().defaultViewModelProviderFactory
            MethodTracer.exit(18363)
            return moduleValue
        }
    }
}
