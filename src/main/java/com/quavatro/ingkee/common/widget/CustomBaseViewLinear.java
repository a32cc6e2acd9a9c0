/*
 * Abstract LinearLayout base whose three constructors follow the same steps. Each stores the
 * context, creates the inflater, inflates getLayoutId() into the view unless it is -1, and then
 * calls afterInflate. An OutOfMemoryError is logged and swallowed, so construction completes even
 * though the view may be left without its children.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galleza.windmoon.Logger;

/**
 * @title    自定义LinearLayout View类.
 */
public abstract class CustomBaseViewLinear extends LinearLayout {
	
	public LayoutInflater inflater; // 资源填充

	public Context context;

	public CustomBaseViewLinear(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		try {
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
			}
			// This call is inside the try, so an OutOfMemoryError during inflation skips it. One
			// thrown by afterInflate itself is also logged and swallowed rather than reaching the
			// caller.
			afterInflate();
		} catch (OutOfMemoryError oom) {
		    Logger.logError(oom.getMessage());
		}
	}
	
	public CustomBaseViewLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		try {
		    if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
		    }
            afterInflate();
		} catch (OutOfMemoryError oom) {
            Logger.logError(oom.getMessage());
		}
	}
	
	public CustomBaseViewLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
			afterInflate();
		} catch (OutOfMemoryError oom) {
			Logger.logError(oom.getMessage());
		}
	}

	protected abstract int getLayoutId();

	protected abstract void afterInflate();

}
