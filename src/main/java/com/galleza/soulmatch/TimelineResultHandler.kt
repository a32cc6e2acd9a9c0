/*
 * Observes timeline data and rebuilds the fragment's timelinePreviews list from it. onChanged
 * casts the observed value and hands it to loadTimeline, which fills the list with pairs of an
 * image url or a video cover and its entity. It then passes the list to the profile view model,
 * inserts the MORE and ADD action entries, configures the timeline RecyclerView and sets the
 * visibility of the title and the list. The title's click listener keeps a reference to this
 * handler so that it can reach the same fragment.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.ExecutorUtils
import com.galleza.windmoon.ValueObserver
import com.galleza.windmoon.ViewHelper

class TimelineResultHandler<T>(val fragment: UserInfoFragment) : ValueObserver<T> {
    override fun onChanged(o: T) {
        ExecutorUtils.enter(9643)
        // The cast checks only that the value is a List or null; the element type is not checked
        // here.
        loadTimeline(o as List<UserTimelineEntity>?)
        ExecutorUtils.exit(9643)
    }

    fun loadTimeline(list: List<UserTimelineEntity>?) {
        ExecutorUtils.enter(9658)
        // A null list leaves the previews and the views as they are.
        list?.also {
            fragment.timelinePreviews.apply {
                // Clearing first makes each update replace the previous previews instead of adding
                // to them.
                clear()
                // The preview holds at most 15 media items
                list.forEach { t ->
                    if (t.isImage) {
                        t.content?.images?.forEach { img ->
                            if (fragment.timelinePreviews.size < 15) {
                                fragment.timelinePreviews.add(img.url to t)
                            }
                        }
                    } else if (t.isVideo) {
                        t.content?.video?.apply {
                            // A video post adds one entry, its cover, while there is room under
                            // the cap.
                            if (fragment.timelinePreviews.size < 15)
                                fragment.timelinePreviews.add(this.getCover() to t)
                        }
                    }
                }

                // This call happens before the MORE and ADD entries are inserted below.
                fragment.profileViewModel().updateTimelinePreviewData(fragment.timelinePreviews)

                // Placeholder entity for the "more" and "add" action items
                val EMPTY = UserTimelineEntity()

                // MORE is appended only when there are more than 4 media entries. For example, 5
                // media entries become 6 entries in total.
                if (fragment.timelinePreviews.size > 4) {
                    fragment.timelinePreviews.add(
                        UserInfoFragment.TimelinePreviewAction.MORE.value to EMPTY
                    )
                }

                // When isWatchOther is false, ADD is inserted at index 0, ahead of all media
                // entries.
                if (fragment.profileViewModel().isWatchOther.not()) {
                    fragment.timelinePreviews.add(
                        0, UserInfoFragment.TimelinePreviewAction.ADD.value to EMPTY
                    )
                }

                // The layout manager and a new PictureAdapter are set only when the list has at
                // least one entry. An empty list is hidden below instead.
                if (fragment.timelinePreviews.isNotEmpty()) {
                    with(fragment) {
                        with(requireView().findViewById<RecyclerView>(R.id.userTimelineFlow)) {
                            layoutManager =
                                LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
                        }

                        with(requireView().findViewById<RecyclerView>(R.id.userTimelineFlow)) {
                            adapter = PictureAdapter()
                        }
                    }
                }


                fragment.requireView().findViewById<TextView>(R.id.userTimelineTitle).apply {
                    // The title and the list use the same empty check, so they are shown or hidden
                    // together.
                    visibility = if (fragment.timelinePreviews.isEmpty()) View.GONE else View.VISIBLE
                }

                fragment.requireView().apply {
                    findViewById<RecyclerView>(R.id.userTimelineFlow).apply {
                        visibility =
                            if (fragment.timelinePreviews.isEmpty()) View.GONE else View.VISIBLE
                    }
                }

                fragment.requireView().findViewById<TextView>(R.id.userTimelineTitle).apply {
                    ViewHelper.installAccessibilityClick(this)
                    // The listener is attached even when the title is hidden.
                    setOnClickListener(TimelineMoreClickListener(this@TimelineResultHandler))
                }
            }
        }
        ExecutorUtils.exit(9658)
    }
}
