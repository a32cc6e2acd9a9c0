/*
 * Builds the invite row for the family detail screen by reusing the member-row layout, setting its
 * name label to the invite text and wiring a click listener that opens sharing.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.installAccessibilityClick

internal fun createInviteItemView(activity: FamilyDetailActivity): View {
    MethodTracer.enter(4281)
    // With a null parent, the layout's root layout attributes are not applied until the row is
    // added to a container.
    val view = View.inflate(activity, R.layout.item_family_detail_init, null)
    val name = view.findViewById<TextView>(R.id.memberName)
    name.text = activity.getString(R.string.family_detail_invite_member)
    view.installAccessibilityClick()
    view.setOnClickListener(InviteItemClickListener(activity))
    MethodTracer.exit(4281)
    return view
}
