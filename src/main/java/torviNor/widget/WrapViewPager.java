/*
 * ViewPager whose height follows the current page and whose swiping can be switched off.
 * setAdapter accepts only a WrapPagerAdapter or null. The adapter records the page ViewPager marks
 * as primary in contentView. onMeasure measures that page with unlimited height and fixes the
 * pager to exactly that height. When the primary page changes, the adapter posts requestLayout on
 * the container so the next measure uses the new page. canScroll gates the horizontal scroll check
 * and both touch handlers.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.MethodTracer;
import androidx.viewpager.widget.PagerAdapter;

public class WrapViewPager extends ViewPager {
    /**
     * The same object passed to super.setAdapter. It is null until an adapter is set, and again
     * after setAdapter(null).
     */
    private WrapPagerAdapter pagerAdapter = null;

    public WrapViewPager(Context context) {
        this(context, null);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, canScrollHorizontally and both touch handlers return false without calling
     * super, so the pager neither swipes nor takes touches from its children.
     */
    private boolean canScroll = true;

    public void setCanScrollHorizontally(boolean canScroll) {
        this.canScroll = canScroll;
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        MethodTracer.enter(96225);
        boolean can = canScroll && super.canScrollHorizontally(direction);
        MethodTracer.exit(96225);
        return can;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTracer.enter(96226);
        // The && short-circuits, so ViewPager's drag tracking never sees the event while scrolling
        // is off.
        boolean can = canScroll && super.onTouchEvent(event);
        MethodTracer.exit(96226);
        return can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MethodTracer.enter(96228);
        boolean can = canScroll && super.onInterceptTouchEvent(event);
        MethodTracer.exit(96228);
        return can;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTracer.enter(96230);
        // contentView stays null until setPrimaryItem has received a View, so until then the pager
        // uses the height spec its parent gave it.
        View contentView = pagerAdapter == null ? null : pagerAdapter.getContentView();
        if (contentView != null) {
            // Wrap the pager's height to the current page's measured height
            contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The page's full content height becomes an EXACTLY spec, so a page measuring 240px
            // makes the pager 240px tall whatever height the parent offered.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        MethodTracer.exit(96230);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        MethodTracer.enter(96232);
        // A null adapter passes this check; casting null succeeds and clears pagerAdapter.
        if (adapter == null || adapter instanceof WrapPagerAdapter) {
            pagerAdapter = (WrapPagerAdapter) adapter;
            super.setAdapter(adapter);
        } else {
            // Other adapters are rejected before super.setAdapter runs, so the pager keeps its
            // previous adapter.
            IllegalArgumentException exception = new IllegalArgumentException("Please use WarpPagerAdapter");
            MethodTracer.exit(96232);
            throw exception;
        }
        MethodTracer.exit(96232);
    }


    /**
     * Wrapping works only when instantiateItem returns the page View itself as the key object.
     * Other key objects never become contentView, and the pager then keeps its parent's height
     * spec.
     */
    public static abstract class WrapPagerAdapter extends PagerAdapter {

        /**
         * The last View received as the primary item; primary objects that are not Views leave it
         * unchanged.
         */
        private View contentView = null;

        public View getContentView() {
            return contentView;
        }

        /**
         * Both overloads are final, so subclasses react to page changes through onContentChanged
         * instead.
         */
        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Captured before super is called so the identity comparison below sees the old page.
            View previousView = contentView;
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                View startView = (View) object;
                boolean changed = previousView != startView;
                contentView = startView;
                final ViewGroup viewGroup = container;
                if (viewGroup != null && changed) {
                    // Posted so the relayout runs after this call returns, and onMeasure then sees
                    // the new contentView (only when it is new: populate() calls this on every measure).
                    viewGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTracer.enter(96189);
                            viewGroup.requestLayout();
                            MethodTracer.exit(96189);
                        }
                    });
                }
            }
            onContentChanged(container, position, object);
        }

        /**
         * Unlike the ViewGroup overload, this one updates contentView but posts no relayout and
         * does not call onContentChanged.
         */
        @Override
        public final void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                View startView = (View) object;
                contentView = startView;
            }
        }

        /**
         * Called after setPrimaryItem for every object, whether or not it is a View.
         */
        public void onContentChanged(ViewGroup container, int position, Object object) {

        }
    }
}
