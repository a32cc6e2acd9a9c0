/*
 * A frame layout that inflates its own content, then, when init is called, sets up a text
 * switcher, installs the click listener that opens the family entry screen, and requests entrance
 * data. A successful response fills the count label and passes the text list to the switcher. The
 * constructor only finds child views, so clicks and data loading depend on init being called.
 */
package com.galleza.soulmatch.family.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.CarouseTextSwitcher
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.FamilyEntranceService
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScopedView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class FamilyEntranceView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attr, defStyleAttr), ScopedView {

    private val avatar: SafetySimpleDraweeView

    private val officialView: TextView

    private val contentSwitcher: CarouseTextSwitcher

    init {
        // Inflate first: the three children can only be found once the layout is attached to this
        // frame.
        inflate(context, R.layout.view_family_entrance, this)
        avatar = findViewById(R.id.chatListAvatar)
        officialView = findViewById(R.id.chatListOfficialView)
        contentSwitcher = findViewById(R.id.chatListContent)
    }

    fun init() {
        // The factory builds each text view the switcher shows, in grey 12sp text.
        contentSwitcher.setFactory { TextView(context).apply {
            setTextColor(Color.parseColor("#706F7B"))
            textSize = 12f
        } }
        ViewClickHelpers.K0(this)
        setOnClickListener(ClickListener(this))
        loadData()
    }

    private fun loadData() {
        // Errors are ignored, so the views keep whatever they showed before.
        ApiRequester.request(
            FamilyEntranceService::class.java,
            { it.loadEntrance() },
            {
                // A response with null data leaves the views unchanged.
                it.data?.let { bean ->
                    officialView.text = bean.count
                    contentSwitcher.setTextData(bean.texts)
                }
            },
            onError = {}
        )
    }
}
