/*
 * Loading indicator that inflates a progress-bar layout into itself and makes the bar a centred
 * square one fifteenth of the screen width. show and hide only switch visibility between VISIBLE
 * and GONE.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ScreenUtils;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseView;

/**
 * @title    自定义加载视图
 * @describe 自定义加载视图-加载进度基类:用于各种场合的加载示意
 */

public class InkeLoadingView extends IngKeeBaseView {

	public InkeLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
        MethodTrace.enter(102800);
		// Integer division, so a 1080 px wide screen gives a 72 px square.
		int progressbarSize = ScreenUtils.getScreenWidth(context) / 15; //1/15的宽度
        // 设置视图
		LayoutInflater inflater  	    = LayoutInflater.from(context);
		// inflate is given this view as its root, so it returns this view itself, not the layout's
		// top element.
		FrameLayout fl_loading 	 		= (FrameLayout) inflater.inflate(R.layout.inke_loading_progress_view, this);
		ProgressBar progressbar         = fl_loading.findViewById(R.id.loading_progressbar);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressbarSize, progressbarSize);
		params.gravity 		= Gravity.CENTER ;
		progressbar.setLayoutParams(params);
		// The same params object, with the square size and centre gravity, goes to both the bar
		// and the view returned by inflate.
		fl_loading.setLayoutParams(params);

        if (this.getVisibility() == View.VISIBLE) {
            show();
        }
        MethodTrace.exit(102800);
	}

	public void show() {
        MethodTrace.enter(102801);
        setVisibility(View.VISIBLE);
        MethodTrace.exit(102801);
    }

    public void hide() {
        MethodTrace.enter(102802);
        setVisibility(View.GONE);
        MethodTrace.exit(102802);
    }

}
