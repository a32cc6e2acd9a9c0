/*
 * Abstract RelativeLayout base that inflates getLayoutId() into itself unless it is -1, then calls
 * afterInflate. The one-argument constructor delegates with null attributes.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galleza.windmoon.Logger;

/**
 * @title    自定义ViewRelative类.
 */
public abstract class CustomBaseViewRelative extends RelativeLayout
{
	
	public LayoutInflater inflater;	// 资源填充

	public CustomBaseViewRelative(Context context)
	{
		this(context, null);
	}

	public CustomBaseViewRelative(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		try
		{
		    if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
		}
		catch (OutOfMemoryError oom)
		{
		    Logger.logError(oom.getMessage());
		}
		// This call is outside the try, so afterInflate runs even after an OutOfMemoryError was
		// logged and not rethrown. Subclasses must cope with child views that are missing.
		afterInflate();
	}

	protected abstract int getLayoutId();
	
	protected abstract void afterInflate();
}
