/*
 * Shows the screen displayed while an ID card is being verified, and its single button closes the
 * hosting activity. Each click first passes through ClickGuard. The finish call then runs in a
 * main-thread coroutine whose job is bound to the button through ClickViews.
 */
package com.galleza.soulmatch.user.idcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickViews
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VerifyingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTracer.enter(19270)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_user_idcard_verifying, container, false)
        MethodTracer.exit(19270)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTracer.enter(19271)
        super.onViewCreated(view, savedInstanceState)
        val btn = view.findViewById<Button>(R.id.btn)
        ClickViews.prepare(btn)
        btn.setOnClickListener { clicked ->
            MethodTracer.enter(19237)
            // Ignore clicks the guard rejects
            if (ClickGuard.isBlocked(clicked)) {
                MethodTracer.exit(19237)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(19218)
                // The activity is null once the fragment is detached, and the coroutine can run
                // after that happens, so both the null check and the lifecycle checks guard the
                // finish call.
                with(activity) {
                    if (this != null && !isFinishing && !isDestroyed) {
                        finish()
                    }
                }
                MethodTracer.exit(19218)
            }
            ClickViews.bindJob(job, clicked)
            MethodTracer.exit(19237)
        }
        MethodTracer.exit(19271)
    }

    override fun onDestroyView() {
        MethodTracer.enter(19275)
        super.onDestroyView()
        MethodTracer.exit(19275)
    }
}
