/*
 * Exposes the buoy service by forwarding each call to a shared helper. Showing and refreshing the
 * buoy and menu teardown go to FloatWindowManager, and hidden-state events go to
 * HiddenChangeDispatcher. The class holds no state beyond its lazily created instance.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = BuoyService.class)
@Singleton
public class BuoyServiceImpl implements BuoyService {

    private static BuoyServiceImpl instance;

    public static BuoyServiceImpl getInstance() {
        // Locks on the class before the null check, so concurrent first calls create only one
        // instance.
        synchronized (BuoyServiceImpl.class) {
            MethodTrace.enter(43647);
            if (instance == null) {
                instance = new BuoyServiceImpl();
            }

            MethodTrace.exit(43647);
            return instance;
        }
    }

    public void showBuoy(Context activity, final AppInfo appInfo) {
        MethodTrace.enter(43648);
        FloatWindowManager.getInstance().start(activity, appInfo, 0);
        MethodTrace.exit(43648);
    }

    public void dispatchHiddenChanged(HiddenChangeEvent event) {
        MethodTrace.enter(43659);
        HiddenChangeDispatcher.getInstance().dispatch(event);
        MethodTrace.exit(43659);
    }

    public void onMenuDestroyed(MenuDestroyEvent event) {
        MethodTrace.enter(43661);
        FloatWindowManager.getInstance().onMenuDestroyed(event);
        MethodTrace.exit(43661);
    }

    public void refreshBuoy() {
        MethodTrace.enter(43663);
        // Refreshing consists only of removing the small window.
        FloatWindowManager.getInstance().removeSmallWindow();
        MethodTrace.exit(43663);
    }
}
