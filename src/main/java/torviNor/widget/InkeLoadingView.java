/*
 * Loading spinner that inflates a progress layout into itself. It sizes both the spinner and
 * itself to a centered square one fifteenth of the screen width.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.R;

public class InkeLoadingView extends IngKeeBaseView {

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(96130);
        // Integer division: a 1080px-wide screen gives a 72px square.
        int width = DisplayUtil.getScreenWidth(context) / 15;
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar progressBar = view.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        // inflate returns the root when a root is given, so view is this view itself, and it gets
        // the same centered square params as the progress bar.
        view.setLayoutParams(params);
        if (getVisibility() == View.VISIBLE) {
            show();
        }
        MethodTracer.exit(96130);
    }

    public void show() {
        MethodTracer.enter(96131);
        setVisibility(VISIBLE);
        MethodTracer.exit(96131);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
