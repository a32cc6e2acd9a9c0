package com.galleza.windmoon

import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

open class ProxyRefreshWrapper(view: View) : RefreshHeaderWrapper(view), InvocationHandler, RefreshStateListener {
    private var target: RefreshController? = null
    private var intArgMethod: Method? = null
    private var noArgMethod: Method? = null
    /**
     * Each is set at most once, only while target is null, and never cleared.
     */
    private var booleanArgMethod: Method? = null

    override fun onStateChanged(controller: RefreshController, oldRefreshState: Int, newRefreshState: Int) {
        val spinner = view
        if (spinner is RefreshComponent) {
            // these calls run before a target is set, so invoke() records which methods to redirect
            (Proxy.newProxyInstance(
                RefreshController::class.java.classLoader,
                arrayOf(RefreshController::class.java),
                this
            ) as RefreshController).apply {
                clearListenersAt(0)
                prepare()
                setEnabled(false)
                // Set only after the three recording calls; an earlier target would make invoke()
                // forward them instead of recording them.
                target = controller
            }.let {
                spinner.onStartAnimator(it, oldRefreshState, newRefreshState)
            }
        } else {
            // A view that is not a RefreshComponent gets no proxy; only SmartRefreshLayout params
            // pass their backgroundColor on as the position.
            spinner.layoutParams.let {
                if (it is SmartRefreshLayout.LayoutParams) {
                    controller.setPosition(it.backgroundColor)
                }
            }
        }
    }

    /**
     * Forwards calls made on the proxy to [target]. The three methods recorded while no target was set
     * are redirected to other target methods; methods returning [RefreshController] return the proxy.
     */
    override fun invoke(o: Any?, method: Method, args: Array<Any?>?): Any? {
        // With no target, nothing is forwarded and result stays null.
        val result = target?.let {
            when {
                method == intArgMethod -> {
                    it.setPosition(args!![0] as Int)
                    null
                }

                method == noArgMethod -> {
                    it.clearListeners()
                    null
                }

                method == booleanArgMethod -> {
                    it.setSpinnerEnabled(args!![0] as Boolean)
                    null
                }

                else -> {
                    // any other call goes straight to the target
                    method.invoke(it, *(args ?: emptyArray()))
                }
            }
        }
        // Returning the proxy rather than result keeps chained calls going through this handler,
        // whether or not a target is set.
        if (method.returnType == RefreshController::class.java) {
            if (target == null && RefreshController::class.java == method.declaringClass) {
                // remember the methods called before a target is set, in call order
                when {
                    // Slots fill in call order, so the order of calls in onStateChanged decides
                    // which target method each one maps to.
                    intArgMethod == null -> {
                        intArgMethod = method
                    }

                    noArgMethod == null -> {
                        noArgMethod = method
                    }

                    booleanArgMethod == null -> {
                        booleanArgMethod = method
                    }
                }
            }
            return o
        }
        return result
    }
}
