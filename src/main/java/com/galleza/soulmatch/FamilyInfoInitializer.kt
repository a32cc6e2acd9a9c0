/*
 * Fills in and shows the profile's group card, or hides it, based on a remote hide flag and the
 * fragment's family data. Calling it sends one hide-config request. Only when that request
 * succeeds without the hide flag does it start observing the view model's family LiveData, so a
 * set flag always wins over family data. Each emitted model either hides the title and card, or
 * fills them and installs a click listener that opens the family detail behind a loading dialog. A
 * failed request is swallowed and leaves the views unchanged.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.windmoon.HideConfigApi
import com.galleza.windmoon.bindAccessibilityClick
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.isRepeatClick
import com.galleza.windmoon.observeNonNullOnce
import com.galleza.windmoon.request
import com.galleza.windmoon.safeDismiss
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyInfoInitializer(
    private val fragment: UserProfileFragment,
    private val familyTitle: TextView,
    private val familyArea: ConstraintLayout,
    private val familyName: TextView,
    private val familyMemberNum: TextView,
    private val familyImage: SafetySimpleDraweeView,
    private val familyBlur: SimpleDraweeView,
    private val view: View,
) : () -> Unit {
    override fun invoke() {

        request(
            HideConfigApi::class.java,
            { it.getHideConfig() },
            { result ->
                if (result.data?.hideFamilyEntry == true) {
                    familyTitle.visibility = View.GONE
                    familyArea.visibility = View.GONE
                } else {
                    // Observing with viewLifecycleOwner ties updates to the fragment's view, which
                    // owns these widgets.
                    fragment.viewModel.family.observe(fragment.viewLifecycleOwner) { model ->
                        if (model == null) {
                            familyTitle.visibility = View.GONE
                            familyArea.visibility = View.GONE
                        } else {
                            familyName.text = model.name
                            familyMemberNum.text = "${model.membersCount}个群成员"
                            familyImage.setImageURI(model.portrait)
                            familyBlur.setImageURI(model.portrait)
                            // The title wording depends on whether the profile belongs to someone
                            // else ("TA的群组") or to the user ("我的群组").
                            familyTitle.text = if (fragment.viewModel.isWatchOther) {
                                "TA的群组"
                            } else {
                                "我的群组"
                            }
                            // Both views are made visible here because an earlier null emission
                            // may have hidden them.
                            familyTitle.visibility = View.VISIBLE
                            familyArea.visibility = View.VISIBLE
                            familyArea.bindAccessibilityClick()
                            // Each emission replaces the previous listener, so a click always uses
                            // the latest model's fid.
                            familyArea.setOnClickListener { v ->
                                if (v.isRepeatClick()) return@setOnClickListener
                                val job = GlobalScope.launch(Dispatchers.Main) {
                                    val dialog = IkLoadingDialog.Builder(view.context).show()
                                    FamilyDetailActivity
                                        .observeFamilyMember(v.context, model.fid)
                                        .observeNonNullOnce { dialog.safeDismiss() }
                                }
                                job.bindTo(v)
                            }
                        }
                    }
                }
            },
            onError = {}
        )
    }
}
