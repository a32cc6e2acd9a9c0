/*
 * Shows one child page picked from the current user's gender and passes page lifecycle events on
 * to it. An observer on the current user builds the child and places it in the container through
 * the child fragment manager. It does this the first time, and again only when the gender differs
 * from the one last used. The lambda given with the observer compares the genders of two user
 * entities. Lifecycle events reach the child only once it exists and implements PageLifecycle.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.link.fragment.VideoDateFragment
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.PageLifecycle
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.startObserve

class DateHolderFragment : BaseFragment(), PageLifecycle {

    /**
     * Stays uninitialized until the first user value arrives, so every reader checks isInitialized
     * first.
     */
    private lateinit var holderFragment: BaseFragment

    /**
     * Uses the same fallback as a missing gender, but the skip check also needs a built child, so
     * the first value always builds one.
     */
    private var gender = 2

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_date_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startObserve(UserRepository.getCurrent(), this,
                object : DataObserver<UserModelWrapper?> {
                    override fun onChanged(o: UserModelWrapper?) {
                        bindUser(o)
                    }

                    fun bindUser(userWrapper: UserModelWrapper?) {
                        AppLog.info(LogFormatter.formatLogMessage("${::holderFragment.isInitialized}, ${userWrapper?.user?.gender}"))
                        // Stops when the fragment is detached, the activity is finishing or
                        // destroyed, or the view is gone, so no transaction is started without a
                        // live container.
                        val activity = activity ?: return
                        if (activity.isFinishing || activity.isDestroyed) return
                        if (this@DateHolderFragment.view == null) return

                        // A null wrapper, user or gender becomes 2, which selects
                        // VideoDateFragment.
                        val newGender = userWrapper?.user?.gender ?: 2
                        // Only swap the child page when the gender actually changes
                        if (::holderFragment.isInitialized && this@DateHolderFragment.gender == newGender) return

                        this@DateHolderFragment.gender = newGender
                        // Gender 0 maps to DateUtilFragment; 1, 2 and any other value map to
                        // VideoDateFragment.
                        holderFragment = when (newGender) {
                            0 -> DateUtilFragment()
                            1 -> VideoDateFragment()
                            else -> VideoDateFragment()
                        }
                        val manager = childFragmentManager
                        val transaction = manager.beginTransaction()
                        // Replacing takes out the previous child, so the container holds one child
                        // at a time.
                        transaction.replace(R.id.fragment_container, holderFragment)
                        transaction.commit()
                    }
                },
                { last: UserModelEntity, next: UserModelEntity ->
                    last.gender == next.gender
                }
        )
    }

    override fun onPresent() {
        // Before the first user value no child exists, so the event is dropped.
        val fragment = if (::holderFragment.isInitialized) holderFragment else null
        if (fragment != null) {
            (fragment as? PageLifecycle)?.onPresent()
        }
    }

    override fun onRefresh() {
        // Children that don't implement PageLifecycle are skipped.
        val fragment = if (::holderFragment.isInitialized) holderFragment else null
        if (fragment != null) {
            (fragment as? PageLifecycle)?.onRefresh()
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        // The visibility flag is passed through unchanged.
        val fragment = if (::holderFragment.isInitialized) holderFragment else null
        if (fragment != null) {
            (fragment as? PageLifecycle)?.onVisibleChange(visible)
        }
    }
}
