/*
 * Lists open video appointments through load(). load() reads the filter from
 * VideoDateMainPageViewModel's settings, queries VideoDateApi and hands the reply's users to
 * AppointmentAdapter. The adapter keeps that whole list, and each AppointmentHolder binds one
 * appointment's avatar, nick and price. Loading runs on every onResume and after each filter
 * dialog dismissal, and each run replaces the list.
 */
package com.galleza.soulmatch.link.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.VideoDateDetailActivity
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.soulmatch.link.view.VideoDateFilterDialog
import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel
import com.galleza.windmoon.VideoDateApi
import com.galleza.windmoon.avatar
import com.galleza.windmoon.launchRequest

/**
 * The date tab of users who book video dates: the open appointments under the saved filter (age
 * range, same province or not); tapping one opens its detail (VideoDateDetailActivity), where it is
 * booked. The filter button opens the filter
 * dialog, and the list reloads when it closes and each time the page shows.
 */
class VideoDateFragment : BaseFragment() {

    /**
     * Created with the fragment, not its view, so a rebuilt view gets the same adapter and shows
     * the last loaded list until the next load.
     */
    private val adapter = AppointmentAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_date, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.videoDateList).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.videoDateFilter).setOnClickListener {
            // Any dismissal reloads, whether or not the filter changed. The dialog gets the same
            // VideoDateMainPageViewModel whose settings load() reads.
            VideoDateFilterDialog(requireActivity(), VideoDateMainPageViewModel).apply {
                dismissListener = { load() }
            }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        val settings = VideoDateMainPageViewModel.settings()
        // Any location other than "province" gives 0. With no saved location the default
        // "province" applies, so an unset filter gives 1.
        val sameProvince = if (settings.getValue("location", "province") == "province") 1 else 0
        launchRequest(VideoDateApi::class.java, {
            // With no saved range, the ages default to 17 and 51.
            queryAppointments(settings.getValue("age_low", 17), settings.getValue("age_high", 51), sameProvince, 0)
        }, { result ->
            val users = result.data?.users.orEmpty()
            adapter.submit(users)
            // view is null once the fragment's view is gone; then only the adapter takes the list,
            // and the empty marker is left as it was.
            view?.findViewById<View>(R.id.videoDateEmpty)?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    private inner class AppointmentAdapter : RecyclerView.Adapter<AppointmentHolder>() {
        private var items: List<VideoAppointmentInfoBean> = emptyList()

        /**
         * Keeps the given list as it is and redraws every row, since nothing is diffed.
         */
        fun submit(list: List<VideoAppointmentInfoBean>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppointmentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_date, parent, false))

        override fun onBindViewHolder(holder: AppointmentHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount() = items.size
    }

    private inner class AppointmentHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar = view.findViewById<SimpleDraweeView>(R.id.videoDateAvatar)
        private val nick = view.findViewById<TextView>(R.id.videoDateNick)
        private val price = view.findViewById<TextView>(R.id.videoDatePrice)

        fun bind(appointment: VideoAppointmentInfoBean) {
            val user = appointment.getUser()
            avatar.avatar(user.portrait, user.gender, true)
            nick.text = user.nick
            // A hidden price leaves the label blank rather than hiding the view.
            price.text = if (appointment.isHidePrice()) "" else getString(R.string.video_date_price, appointment.getPrice())
            // Set on every bind, so a recycled row opens the appointment it shows now, not one it
            // showed earlier.
            itemView.setOnClickListener { VideoDateDetailActivity.start(requireContext(), appointment) }
        }
    }
}
