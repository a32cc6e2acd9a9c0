/*
 * Abstract FrameLayout base that builds its content during construction. It calls readAttributes,
 * creates the inflater, inflates getLayoutId() into itself unless that id is -1, and then calls
 * initViews. These hooks run from the base constructor, so a subclass's field initializers have
 * not run yet when the hooks execute.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galleza.windmoon.Logger;

/**
 * 
 * @title    自定义View基础类.
 */

public abstract class CustomBaseViewFrameLayout extends FrameLayout {
	
	public LayoutInflater inflater; // 资源填充
	
	public CustomBaseViewFrameLayout(Context context) {
        this(context, null);
    }
	
	/**
	 * An OutOfMemoryError during inflation is logged and rethrown, so initViews never runs after a
	 * failed inflate.
	 */
	public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs); 
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this);
            }
        } catch (OutOfMemoryError oom) {
            Logger.logError(oom.getMessage());
            throw oom;
        }
        initViews();
	}
	
	/**
     * 子类重写此方法。返回的是要显示的xml layout id
     */
    protected abstract int getLayoutId();
    
    /**
     * 读取配置属性
     */
    protected void readAttributes(Context context, AttributeSet attrs) { }
    
    /** 子类重写此方法来进行基础的初始化.
     */
    protected abstract void initViews();

}
