/*
 * Shows a screen with scrollable appointment text, a back button and a confirm button. The view
 * model is looked up in the hosting activity's ViewModelStore, and its reqVideoAppointment
 * LiveData fills the content text. Confirm calls markSubmitAppointment and then navigates through
 * the nav controller, while back finishes the activity. Each click handler returns early when
 * ClickThrottle.shouldThrottle says so, and otherwise launches its work on the main dispatcher.
 */
package com.galleza.soulmatch.link.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.viewmodel.VideoDateSettingViewModel
import com.galleza.windmoon.ClickThrottle
import androidx.navigation.fragment.NavHostFragment
import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.SurfaceConfig
import androidx.lifecycle.ViewModel
import com.galleza.windmoon.ViewModelLazies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoDateAppointmentFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity's store, so it outlives this fragment's view and is
     * shared with other fragments of the same activity that ask for this class. The factory runs
     * only when the store has no instance yet.
     */
    private val viewModel: VideoDateSettingViewModel by ViewModelLazies.createViewModelLazy(
        this,
        VideoDateSettingViewModel::class,
        { requireActivity().viewModelStore },
        ViewModelFactoryProvider
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_video_date_appointment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the spacer to the status bar height so the content below it starts under the bar.
        requireView().findViewById<Space>(R.id.statusBarSpace).layoutParams.height =
            StatusBarUtils.getStatusBarHeight(requireContext())
        requireView().findViewById<TextView>(R.id.videoDateConfirm).apply {

            ViewClickHelpers.K0(this)
            setOnClickListener(ConfirmClickListener())
        }
        requireView().findViewById<TextView>(R.id.videoDateContent).apply {
            // Lets the content TextView scroll its own text when the text is taller than the view.
            movementMethod = ScrollingMovementMethod.getInstance()
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. A
        // null value leaves the previous text in place.
        viewModel.reqVideoAppointment().observe(viewLifecycleOwner) { content ->
            if (content != null) {
                requireView().findViewById<TextView>(R.id.videoDateContent).apply {
                    text = content
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.back).apply {

            ViewClickHelpers.K0(this)
            setOnClickListener(BackClickListener())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private inner class BackClickListener : View.OnClickListener {

        override fun onClick(view: View) {


            // A throttled click launches no coroutine and returns right away.
            if (ClickThrottle.shouldThrottle(view)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                requireActivity().finish()
            }
            ViewClickHelpers.`K0$XI`(job, view)
        }
    }

    private inner class ConfirmClickListener : View.OnClickListener {

        override fun onClick(view: View) {


            if (ClickThrottle.shouldThrottle(view)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The mark call runs before navigate in the same coroutine, so the submission is
                // recorded before the next screen opens.
                viewModel.markSubmitAppointment()
                val directions = SurfaceConfig.ConfigSize.videoDateSettingAction()
                NavHostFragment.findNavController(this@VideoDateAppointmentFragment).navigate(directions)
            }
            ViewClickHelpers.`K0$XI`(job, view)
        }
    }

    private object ViewModelFactoryProvider : () -> ModelProvider.ViewModelFactory {

        override fun invoke(): ModelProvider.ViewModelFactory {
            return SettingViewModelFactory()
        }

        private class SettingViewModelFactory : ModelProvider.ViewModelFactory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // It ignores modelClass and always builds a VideoDateSettingViewModel. The cast is
                // unchecked, so it holds only when that class is the one requested.
                return VideoDateSettingViewModel() as T
            }
        }
    }
}
