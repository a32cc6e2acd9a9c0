/*
 * Wraps a view as a refresh header and, when that view is a RefreshComponent, hands it a dynamic
 * RefreshController proxy instead of the real controller. onStateChanged first primes the proxy
 * with three calls while kernel is null, so invoke records those methods instead of forwarding
 * them. It then sets kernel and gives the proxy to the view. Afterwards, invoke reroutes the three
 * recorded methods to other kernel methods and forwards every other call by reflection.
 */
package com.galleza.windmoon;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TraceLogger extends RefreshHeaderWrapper implements StateAwareComponent, InvocationHandler
{
    /**
     * The real controller. It stays null while the proxy is being primed, and all forwarding
     * depends on it being set.
     */
    private RefreshController kernel;
    /**
     * These three fields hold the first, second and third RefreshController-returning methods
     * called on the proxy while kernel is null. They are filled in that order and never
     * overwritten.
     */
    private Method boolMethod;
    private Method intMethod;
    private Method voidMethod;
    
    public TraceLogger(final View view) {
        super(view);
    }
    
    // The first calls made through the proxy, before a kernel is set, record which methods to redirect.
    @Override
    public Object invoke(final Object o, final Method method, final Object[] array) throws Throwable {
        MethodTrace.enter(99463);
        Object invoke = null;
        // Once kernel is set, the recorded int method becomes clearListenersAt, the no-argument
        // one becomes clearListeners, and the boolean one becomes setEnabled. For example, after
        // priming, the view calling proxy.setPosition(3) reaches kernel.clearListenersAt(3). All
        // other methods run on kernel with the same arguments.
        if (this.kernel != null) {
            if (method.equals(this.intMethod)) {
                this.kernel.clearListenersAt((int)array[0]);
            }
            else if (method.equals(this.voidMethod)) {
                this.kernel.clearListeners();
            }
            else if (method.equals(this.boolMethod)) {
                this.kernel.setEnabled((boolean)array[0]);
            }
            else {
                invoke = method.invoke(this.kernel, array);
            }
        }
        // Methods returning RefreshController return the proxy itself, so chained calls stay on
        // the proxy. Whatever the kernel returned is dropped.
        if (method.getReturnType().equals(RefreshController.class)) {
            // Methods are recorded only during priming and only if RefreshController declares
            // them.
            if (this.kernel == null && RefreshController.class.equals(method.getDeclaringClass())) {
                if (this.intMethod == null) {
                    this.intMethod = method;
                }
                else if (this.voidMethod == null) {
                    this.voidMethod = method;
                }
                else if (this.boolMethod == null) {
                    this.boolMethod = method;
                }
            }
            MethodTrace.exit(99463);
            return o;
        }
        MethodTrace.exit(99463);
        return invoke;
    }
    
    @Override
    public boolean applyState(final boolean state) {
        MethodTrace.enter(99459);
        final View view = this.view;
        if (view instanceof StateAwareComponent) {
            ((StateAwareComponent)view).applyState(state);
        }
        MethodTrace.exit(99459);
        // Always returns false, whatever the wrapped view does with the state.
        return false;
    }
    
    @Override
    public void onStateChanged(final RefreshController kernel, final int size, final int maxSize) {
        MethodTrace.enter(99447);
        final View view = this.view;
        if (view instanceof RefreshComponent) {
            // Clearing kernel makes the priming calls below get recorded rather than forwarded to
            // a previous controller.
            this.kernel = null;
            final RefreshController proxy = (RefreshController)Proxy.newProxyInstance(RefreshController.class.getClassLoader(), new Class<?>[] { RefreshController.class }, this);
            // The order is what matters: the first call fills intMethod, the second voidMethod and
            // the third boolMethod.
            proxy.setPosition(0);
            proxy.clearListeners();
            proxy.setSpinnerEnabled(false);
            // kernel is set only after priming, so the view's later calls through the proxy are
            // forwarded.
            this.kernel = kernel;
            ((RefreshComponent)view).onStateChanged(proxy, size, maxSize);
        }
        else {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof SmartRefreshLayout.LayoutParams) {
                // When the view isn't a RefreshComponent, the layout params' K0$XI value goes
                // straight to the real controller.
                kernel.clearListenersAt(((SmartRefreshLayout.LayoutParams)layoutParams).K0$XI);
            }
        }
        MethodTrace.exit(99447);
    }
}
