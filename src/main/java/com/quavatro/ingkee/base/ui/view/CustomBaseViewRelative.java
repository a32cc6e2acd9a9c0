/*
 * An abstract RelativeLayout base that inflates the subclass's layout into itself and then calls
 * initView, both during construction. A layout id of -1 skips the inflation.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
	public Context context;
	public LayoutInflater inflater;
	public CustomBaseViewRelative(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		// Only OutOfMemoryError is caught: if it occurs while inflating, initView is skipped. Any
		// other exception propagates out of the constructor.
		try {
			if(this.getLayoutId() != -1){
				this.inflater.inflate(this.getLayoutId(), this, true);
			}
			this.initView();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}
	
	public CustomBaseViewRelative(Context context,  AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		try {
			
			if(this.getLayoutId() != -1){
				this.inflater.inflate(this.getLayoutId(), this, true);
			}
			this.initView();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}
	
	protected abstract void initView();
	protected abstract int getLayoutId();
}
