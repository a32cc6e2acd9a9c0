package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.galleza.windmoon.EdgeEffectResources;
import com.galleza.windmoon.MethodTrace;

public class ContextWrapperEdgeEffect extends ContextWrapper {
	
	/**
	 * Static and shared across instances. It is rebuilt when a context reaches the constructor
	 * whose metrics or configuration differ from the ones it was built with.
	 */
	private static EdgeEffectResources sharedResources;

    public ContextWrapperEdgeEffect(Context context) {
        super(context);
        MethodTrace.enter(93017);
        Resources res = context.getResources();
        if (sharedResources == null
        		|| !sharedResources.getConfiguration().equals(res.getConfiguration())
        		|| !sharedResources.getDisplayMetrics().equals(res.getDisplayMetrics())) {
        	sharedResources = new EdgeEffectResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        }
        MethodTrace.exit(93017);
    }

    /**
     * Always returns the shared EdgeEffectResources, never the wrapped context's own resources.
     */
    @Override
    public Resources getResources () {
    	return sharedResources;
    }
}
