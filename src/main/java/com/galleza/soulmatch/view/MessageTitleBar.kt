/*
 * A title bar with a title text, a left image button and a right text button, inflated from a
 * layout. The init block reads styled attributes to set the initial title, left image and right
 * text, then sets the background colour. The setters reach the children through getCachedView, and
 * setLeft combines setLeftRes and setLeftClick. Because init always calls setRightText, the right
 * button is visible even when no text attribute is given.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.installAccessibilityClick

class MessageTitleBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Both shorter constructors chain to the three-argument one, so the init block runs exactly
     * once for each instance.
     */
    constructor(context: Context) : this(context, null) {
        MethodTrace.enter(5430)
        MethodTrace.exit(5430)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(5431)
        MethodTrace.exit(5431)
    }

    init {
        MethodTrace.enter(5434)
        LayoutInflater.from(context).inflate(R.layout.bar_message_list, this)
        // Indexes 0 and 1 are read by position, not by named constant, so they depend on attribute
        // order in the styleable; a missing left attribute yields resource 0.
        context.obtainStyledAttributes(attrs, R.styleable.MessageTitleBar, defStyleAttr, 0)?.apply {
            setTitle(getString(R.styleable.MessageTitleBar_mls_title) ?: "")
            setLeftRes(getResourceId(0, 0))
            setRightText(getString(1) ?: "")
            recycle()
        }
        setBackgroundColor(GlobalContext.getResources().getColor(R.color.base_background))
        MethodTrace.exit(5434)
    }

    fun setTitle(s: String) {
        MethodTrace.enter(5417)
        (getCachedView(R.id.bar_title) as TextView).text = s
        MethodTrace.exit(5417)
    }

    fun setLeft(resId: Int, clickEvent: (View) -> Unit) {
        MethodTrace.enter(5418)
        setLeftRes(resId)
        setLeftClick(clickEvent)
        MethodTrace.exit(5418)
    }

    /**
     * Any call, even with null or empty text, makes the button VISIBLE; nothing here hides it
     * again.
     */
    fun setRightText(s: CharSequence?) {
        MethodTrace.enter(5420)
        (getCachedView(R.id.bar_right_btn) as TextView).apply {
            visibility = View.VISIBLE
            text = s
        }
        MethodTrace.exit(5420)
    }

    /**
     * apply returns the same view, so the listener goes on the view that installAccessibilityClick
     * was applied to.
     */
    fun setRightClick(clickEvent: (View) -> Unit) {
        MethodTrace.enter(5424)
        (getCachedView(R.id.bar_right_btn) as TextView).apply {
            installAccessibilityClick()
        }.setOnClickListener(clickEvent)
        MethodTrace.exit(5424)
    }

    fun setLeftRes(resId: Int) {
        MethodTrace.enter(5426)
        (getCachedView(R.id.bar_left_btn) as ImageView).setImageResource(resId)
        MethodTrace.exit(5426)
    }

    fun setLeftClick(clickEvent: (View) -> Unit) {
        MethodTrace.enter(5429)
        (getCachedView(R.id.bar_left_btn) as ImageView).apply {
            installAccessibilityClick()
        }.setOnClickListener(clickEvent)
        MethodTrace.exit(5429)
    }

    /**
     * Caches findViewById results per id; a null result is looked up again on the next call.
     */
    fun getCachedView(id: Int) : View? {
        MethodTrace.enter(5436)
        if (cachedViews == null)
            cachedViews = HashMap()
        var view : View? = cachedViews!![id]
        if(view == null){
            view = findViewById(id)
            cachedViews!!.put(id, view)
        }
        MethodTrace.exit(5436)
        return view
    }
}
