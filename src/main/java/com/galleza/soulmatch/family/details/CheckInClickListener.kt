/*
 * Handles the check-in tap on the family detail screen. Fast repeated taps are dropped. Otherwise
 * a main-thread coroutine bound to the tapped view sends a check-in request for the entity's
 * family. Its success block then refreshes that family's store and shows a toast.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.FamilyApi
import com.galleza.windmoon.FamilyStore
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Toasts
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.requestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 家族详情页签到点击监听
 */
class CheckInClickListener(
    activity: FamilyDetailActivity,
    entity: FamilyModelEntity
) : View.OnClickListener {

    private val activity = activity
    private val entity = entity

    override fun onClick(view: View) {
        MethodTrace.enter(4240)
        // The fast-click return still calls exit, so every enter stays matched.
        if (view.isFastClick()) {
            MethodTrace.exit(4240)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(4135)
            // Both flags are read when the coroutine runs: nothing is sent if check-in is not
            // allowed or was already done.
            if (entity.canCheckIn() && !entity.hasCheckedIn()) {
                activity.requestApi(FamilyApi::class.java, {
                    checkIn(entity.familyId())
                }, {
                    MethodTrace.enter(4328)
                    FamilyStore.forFamily(entity.familyId()).refresh()
                    Toasts.show("签到成功")
                    MethodTrace.exit(4328)
                }, { })
            }
            MethodTrace.exit(4135)
        }.bindToView(view)
        MethodTrace.exit(4240)
    }

}
