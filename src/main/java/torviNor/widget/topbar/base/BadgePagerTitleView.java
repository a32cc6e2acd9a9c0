/*
 * FrameLayout that hosts one inner title view and forwards the setOverflowIcon callbacks to it.
 * Optional badge and follow-badge views are layered at its top-right corner. The inner view is
 * shown either directly or in a horizontal row with a small icon, and both setters clear all
 * children when given a new view. When a cell is removed, the badge is dropped unless
 * setAutoCancelBadge(false) was called. Each view setter returns early when handed the view it
 * already holds.
 */
package torviNor.widget.topbar.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galleza.windmoon.DensityUtil;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.setOverflowIcon;
import com.quavatro.meelivevideo.R;

public class BadgePagerTitleView extends FrameLayout implements setOverflowIcon {

    /**
     * May be a non-View implementation; callbacks are still forwarded to it, but nothing is added
     * to the layout for it.
     */
    private setOverflowIcon innerPagerTitleView;
    private View badgeView;
    /**
     * Tracked only by this reference because it gets no id, so setFollowBadgeView removes it by
     * reference.
     */
    private View followBadgeView;

    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onCellRemoved(int index, int totalCount) {
        MethodTracer.enter(96483);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onCellRemoved(index, totalCount);
        }
        // Only the badge is cleared here; a follow badge stays until setFollowBadgeView is called
        // with null.
        if (autoCancelBadge) {
            setBadgeView(null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        MethodTracer.exit(96483);
    }

    @Override
    public void onCellUpdated(int index, int cellCount) {
        MethodTracer.enter(96485);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onCellUpdated(index, cellCount);
        }
        MethodTracer.exit(96485);
    }

    @Override
    public void onCellMoved(int index, int totalCount, float enterPercent, boolean leftToRight) {
        MethodTracer.enter(96486);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onCellMoved(index, totalCount, enterPercent, leftToRight);
        }
        MethodTracer.exit(96486);
    }

    @Override
    public void onCellAnimated(int index, int totalCount, float enterPercent, boolean leftToRight) {
        MethodTracer.enter(96487);
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onCellAnimated(index, totalCount, enterPercent, leftToRight);
        }
        MethodTracer.exit(96487);
    }

    public setOverflowIcon getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(setOverflowIcon pagerTitleView, int width, int height) {
        MethodTracer.enter(96488);
        // On a repeat call with the same view, the new width and height are ignored, because the
        // method returns before building params.
        if (innerPagerTitleView == pagerTitleView) {
            MethodTracer.exit(96488);
            return;
        }
        innerPagerTitleView = pagerTitleView;
        // Removes every child, badges included, so badges are meant to be added after the inner
        // view.
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            ((View) innerPagerTitleView).setId(R.id.top_title_txt);
            LayoutParams params = new LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            addView((View) innerPagerTitleView, params);
        }
        MethodTracer.exit(96488);
    }

    public void setInnerPagerTitleView(setOverflowIcon pagerTitleView) {
        MethodTracer.enter(96489);
        setInnerPagerTitleView(pagerTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        MethodTracer.exit(96489);
    }

    public void setInnerPagerTitleIconView(setOverflowIcon pagerTitleView) {
        MethodTracer.enter(96490);
        if (innerPagerTitleView == pagerTitleView) {
            MethodTracer.exit(96490);
            return;
        }
        innerPagerTitleView = pagerTitleView;
        removeAllViews();
        // The inner view is wrapped in a horizontal row with an icon of side dp2px(12) to its
        // right. The row, not the inner view, is centered in the frame, and the caller cannot
        // choose the inner view's size here.
        if (innerPagerTitleView instanceof View) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams linearlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearlayoutParams.gravity = Gravity.CENTER;

            ((View) innerPagerTitleView).setId(R.id.top_title_txt);
            LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER;
            linearLayout.addView((View) innerPagerTitleView, tvParams);

            ImageView provinceImageView = new ImageView(getContext());
            provinceImageView.setId(R.id.top_title_province);
            provinceImageView.setImageResource(R.drawable.nav_hot_icon);
            provinceImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int dp12 = DensityUtil.dp2px(getContext(), 12.0f);
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(dp12, dp12);
            ivParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ivParams.rightMargin = DensityUtil.dp2px(getContext(), 10.0f);
            linearLayout.addView(provinceImageView, ivParams);

            addView(linearLayout, linearlayoutParams);
        }
        MethodTracer.exit(96490);
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView, int width, int height) {
        MethodTracer.enter(96491);
        if (this.badgeView == badgeView) {
            MethodTracer.exit(96491);
            return;
        }
        this.badgeView = badgeView;

        // The old badge is found by its fixed id rather than through the field, so any child
        // carrying that id is removed; passing null only removes it.
        View oldBadgeView = findViewById(R.id.top_title_badge);
        if (oldBadgeView != null) {
            removeView(oldBadgeView);
        }
        if (badgeView != null) {
            badgeView.setId(R.id.top_title_badge);
            LayoutParams params = new LayoutParams(width, height);
            // Placed top-right with the same gravity and top margin as the follow badge, so the
            // two overlap when both are set.
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.topMargin = DensityUtil.dp2px(getContext(), 13.5f);
            addView(this.badgeView, params);
        }
        MethodTracer.exit(96491);
    }

    public void setFollowBadgeView(View followBadgeView, int width, int height) {
        MethodTracer.enter(96492);
        if (this.followBadgeView == followBadgeView) {
            MethodTracer.exit(96492);
            return;
        }
        // null with an existing follow badge removes it. null with none has already hit the early
        // return above, since both values are null.
        if(this.followBadgeView != null && followBadgeView == null) {
            removeView(this.followBadgeView);
            this.followBadgeView = null;
            MethodTracer.exit(96492);
            return;
        }

        if(this.followBadgeView != null ) {
            removeView(this.followBadgeView);
        }

        this.followBadgeView = followBadgeView;
        // Reached only with a non-null view. Any old follow badge was removed first, so this
        // method leaves at most one attached.
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DensityUtil.dp2px(this.getContext(), 13.5f);
        addView(this.followBadgeView, params);
        MethodTracer.exit(96492);
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        // Read only in onCellRemoved; false keeps the badge after a cell-removed callback.
        this.autoCancelBadge = autoCancelBadge;
    }
}
