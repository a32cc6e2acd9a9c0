/*
 * An abstract LinearLayout base whose constructors inflate the subclass's layout into the view
 * itself and then call initView, where subclasses bind their child views. A layout id of -1 skips
 * the inflation, but initView still runs.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class CustomBaseViewLinear extends LinearLayout {
	public Context context;
	public LayoutInflater inflater;
	public CustomBaseViewLinear(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		// getLayoutId and initView run inside the constructor, before any subclass field
		// initializers, so they must not rely on those fields.
		try {
			if(this.getLayoutId() != -1){
				this.inflater.inflate(this.getLayoutId(), this, true);
			}
			this.initView();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}
	
	public CustomBaseViewLinear(Context context,  AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		try {
			
			if(this.getLayoutId() != -1){
				this.inflater.inflate(this.getLayoutId(), this, true);
			}
			this.initView();
		}catch(Exception e){
			e.printStackTrace();
			// Other exceptions are rethrown unchecked, while OutOfMemoryError is only printed and
			// construction continues.
			throw new RuntimeException(e);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}
	
	protected abstract void initView();
	protected abstract int getLayoutId();
}
