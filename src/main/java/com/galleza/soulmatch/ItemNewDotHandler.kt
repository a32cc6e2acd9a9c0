package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiJoinEffectsUserBean
import com.galleza.soulmatch.http.ApiUserHeadFrameBean
import com.galleza.soulmatch.http.ApiUserMedalBean
import com.galleza.soulmatch.http.ApiVehicleUserBean
import com.galleza.windmoon.getChildItemId

/**
 * Clears one item's new-dot on click; position must be that item's adapter position.
 */
class ItemNewDotHandler(
    private val outer: UserPrivilegePageFragment.PrivilegeItemAdapter,
    private val fragment: UserPrivilegePageFragment,
    private val data: Any?,
    private val position: Int
) : (getChildItemId<*>) -> Unit {

    // Once no item of this kind shows a new-dot any more, the matching tab notice is cleared too.
    override fun invoke(id: getChildItemId<*>) {
        // Only these four bean types clear a dot; any other data only gets the row refresh below.
        if (data is ApiUserHeadFrameBean) {
            data.isNew = 0
            // isNew is cleared first so the clicked item no longer counts here. Every item is cast
            // to the clicked item's type, so a mixed list throws.
            if (outer.items.none { (it as ApiUserHeadFrameBean).needShowDot() }) {
                outer.handleMessage(UserPrivilegeActivity.handleMessage()) {
                    it.type == UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME.value
                }
                (fragment.activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.PORTRAIT_FRAME)
            }
        } else if (data is ApiVehicleUserBean) {
            data.isNew = 0
            if (outer.items.none { (it as ApiVehicleUserBean).needShowDot() }) {
                outer.handleMessage(UserPrivilegeActivity.handleMessage()) {
                    it.type == UserPrivilegeActivity.PrivilegeType.CAR.value
                }
                (fragment.activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.CAR)
            }
        } else if (data is ApiJoinEffectsUserBean) {
            data.isNew = 0
            if (outer.items.none { (it as ApiJoinEffectsUserBean).needShowDot() }) {
                outer.handleMessage(UserPrivilegeActivity.handleMessage()) {
                    it.type == UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS.value
                }
                (fragment.activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.ENTER_EFFECTS)
            }
        } else if (data is ApiUserMedalBean) {
            data.isNew = 0
            if (outer.items.none { (it as ApiUserMedalBean).needShowDot() }) {
                outer.handleMessage(UserPrivilegeActivity.handleMessage()) {
                    it.type == UserPrivilegeActivity.PrivilegeType.MEDAL.value
                }
                (fragment.activity as UserPrivilegeActivity).openPrivilege(UserPrivilegeActivity.PrivilegeType.MEDAL)
            }
        }
        // Runs on every click, so the row redraws even while other dots remain.
        outer.notifyItemChanged(position)
    }
}
