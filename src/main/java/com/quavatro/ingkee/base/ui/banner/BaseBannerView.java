/*
 * Abstract auto-scrolling banner built on a looping pager adapter. Subclasses supply the pager,
 * adapter, height and indicator, and initView wires them together. setData loads items and starts
 * or stops the loop, and a nested Handler moves to the next page every five seconds. Pager
 * callbacks feed back into that handler: a page selection records the new position, scroll idle
 * re-arms the timer and dragging sends MSG_STOP. The handler reaches the view only through a
 * WeakReference, and its stopped flag is set by stopLoop and cleared by startLoop.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.DebugLog;
import com.galleza.windmoon.LoopPagerAdapter;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public abstract class BaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener,
        LoopPagerAdapter.OnItemClickListener {

    private static final String TAG = BaseBannerView.class.getSimpleName();
    /**
     * The handler is a static nested class holding a weak reference, so queued delayed messages do
     * not keep this view strongly reachable.
     */
    private final BannerLoopHandler loopHandler = new BannerLoopHandler(new WeakReference<>(this));

    public InkeViewPager viewPager;
    public LoopPagerAdapter<T> pagerAdapter;

    protected SlidingIndicator indicator;

    public BaseBannerView(Context context) {
        this(context, null);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }


    @Override
    public void initView() {
        // Subclass factories must return non-null; requireNonNull throws with the given message
        // otherwise.
        viewPager = Objects.requireNonNull(createViewPager(), "BaseBannerView viewPager is null");

        pagerAdapter = createPagerAdapter();
        Objects.requireNonNull(pagerAdapter, "BaseBannerView pagerAdapter is null");
        // An adapter that already has a click listener keeps it; this view is only the fallback.
        if (pagerAdapter.getOnItemClickListener() == null) {
            pagerAdapter.setOnItemClickListener(this);
        }
        int height = getReallyHeight();
        DebugLog.log("initView:getReallyHeight:" + height);
        viewPager.setAdapter(pagerAdapter);
        // The pager must already have layout params, since only their height is overwritten here.
        viewPager.getLayoutParams().height = height;
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);

        // The indicator may be null, which is why every later use checks it.
        indicator = createIndicator();
    }

    protected abstract LoopPagerAdapter<T> createPagerAdapter();

    protected abstract int getReallyHeight();

    public abstract InkeViewPager createViewPager();

    public abstract SlidingIndicator createIndicator();

    public void setOnRequestDisallowInterceptTouchEventListener(
            InkeViewPager.DisallowInterceptListener onRequestDisallowInterceptTouchEventListener) {
        // Only valid after initView, because viewPager is null until then.
        this.viewPager.setOnRequestDisallowInterceptTouchEventListener(onRequestDisallowInterceptTouchEventListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null) return;
        int realPosition = pagerAdapter.getRealPosition(position);
        if (indicator != null) {
            indicator.setSelectedIndex(realPosition);
        }
        // Message 3 is MSG_UPDATE_POSITION and carries the raw pager position in arg1, so the next
        // automatic step continues from the page the user landed on.
        loopHandler.sendMessage(Message.obtain(loopHandler, 3, position, 0));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Removing first keeps a single loop message queued, even when the handler's own step
            // has already queued one and the smooth scroll then settles here.
            case ViewPager.SCROLL_STATE_IDLE:
                loopHandler.removeMessages(BannerLoopHandler.MSG_BANNER_SCROLL_LOOP);
                loopHandler.sendEmptyMessageDelayed(BannerLoopHandler.MSG_BANNER_SCROLL_LOOP, BannerLoopHandler.DELAY_TIME);
                Log.d(TAG, "onPageScrollStateChanged() ViewPagerHandler sendMsg " + BannerLoopHandler.MSG_BANNER_SCROLL_LOOP);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                Log.d(TAG, "onPageScrollStateChanged() ViewPagerHandler sendMsg " + BannerLoopHandler.MSG_STOP);
                loopHandler.sendEmptyMessage(BannerLoopHandler.MSG_STOP);
                break;
        }
    }

    public void setData(List<T> list) {
        Log.d(TAG, "setData():" + list);
        // The loop is stopped before the items change, so no step runs against the old count.
        stopLoop();
        pagerAdapter.setItems(list);
        if (list == null || list.isEmpty()) {
            // Null and empty lists still reach the adapter before the banner is hidden.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int size = list.size();
        if (indicator != null) {
            indicator.setCount(size);
        }
        int crrentIndex = viewPager.getCurrentItem();
        // A pager still at item 0 jumps to the middle of the looping range, rounded down to a
        // multiple of size so the real position is 0. With a loop factor of 5 and 4 items: 5 * 4 /
        // 2 = 10, 10 % 4 = 2, so the jump goes to item 8.
        if (crrentIndex == 0 && size > 1) {
            int realItem = pagerAdapter.getLoopFactor() * size / 2;
            int mod = realItem % size;
            if (mod != 0) {
                realItem -= mod;
            }
            viewPager.setCurrentItem(realItem, false);
            crrentIndex = realItem;
        }
        int realPosition = pagerAdapter.getRealPosition(crrentIndex);
        if (indicator != null) {
            indicator.setSelectedIndex(realPosition);
        }
        Log.d(TAG, "setData() size:" + size + " current=" + crrentIndex + "  real position=" + realPosition);
        if (size == 1) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            stopLoop();
        } else {
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
            // Set directly because the stopped handler ignores every message, including position
            // updates from onPageSelected.
            loopHandler.position = crrentIndex;
            startLoop();
        }
    }

    public void startLoop() {
        if (loopHandler == null) return;
        Log.d(TAG, "startLoop()===" + hashCode());
        // Clearing the stopped flag must come before sending, or handleMessage would drop the
        // message. Removing pending loop messages keeps repeated calls from stacking timers.
        loopHandler.resume();
        loopHandler.removeMessages(BannerLoopHandler.MSG_BANNER_SCROLL_LOOP);
        boolean result = loopHandler.sendEmptyMessageDelayed(BannerLoopHandler.MSG_BANNER_SCROLL_LOOP, BannerLoopHandler.DELAY_TIME);
        Log.d(TAG, "startLoop()===send msg " + BannerLoopHandler.MSG_BANNER_SCROLL_LOOP + " is success=" + result);
    }

    public void stopLoop() {
        Log.d(TAG, "stopLoop()===" + hashCode());
        if (loopHandler == null) return;
        // Sets stopped and resets position to 0. A message still queued for another purpose is
        // dropped when it arrives.
        loopHandler.stop();
        loopHandler.removeMessages(BannerLoopHandler.MSG_BANNER_SCROLL_LOOP);
    }

    /**
     * Drives the automatic paging. Each MSG_BANNER_SCROLL_LOOP advances one page and re-posts
     * itself after DELAY_TIME, while MSG_UPDATE_POSITION only resynchronises the position.
     */
    static class BannerLoopHandler extends Handler {
        private static final String TAG;

        static {
            MethodTracer.enter(88431);
            TAG = BannerLoopHandler.class.getSimpleName();
            MethodTracer.exit(88431);
        }

        public void resume() {
            this.stopped = false;
        }

        public void stop() {
            this.stopped = true;
            this.position = 0;
        }

        private boolean stopped = false;
        /**
         * Pager index of the page last shown or scheduled. It advances by one per step and wraps
         * modulo getCount2().
         */
        private int position = 0;

        /**
         * ViewPager循环消息
         */
        private static final int MSG_BANNER_SCROLL_LOOP = 1;
        /**
         * 更新Position的消息标志
         */
        private static final int MSG_UPDATE_POSITION = 3;
        /**
         * 轮询间隔 5秒
         */
        private static final int DELAY_TIME = 5 * 1000;
        private static final int MSG_STOP = 2;
        private WeakReference<BaseBannerView> bannerRef;

        protected BannerLoopHandler(WeakReference<BaseBannerView> ref) {
            this.bannerRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTracer.enter(88429);
            Log.d(BaseBannerView.TAG, "receive message " + msg.what + ",isStopped=" + stopped);
            // While stopped, every message is discarded, not just loop steps.
            if (stopped) {
                MethodTracer.exit(88429);
                return;
            }
            BaseBannerView baseBannerView = bannerRef.get();
            if (baseBannerView == null) {
                Log.d(BaseBannerView.TAG, "baseBannerView == null,return");
                MethodTracer.exit(88429);
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_POSITION:
                    position = msg.arg1;
                    break;
                case MSG_BANNER_SCROLL_LOOP:
                    position++;
                    int loopCount = baseBannerView.pagerAdapter.getCount2();
                    //count大于1才能轮询
                    if (loopCount < 2) {
                        MethodTracer.exit(88429);
                        return;
                    }
                    // For example, with getCount2() at 300, position 300 wraps to 0.
                    if (position >= loopCount) {
                        position = position % loopCount;
                    }

                    if (baseBannerView.viewPager != null) {
                        baseBannerView.viewPager.setCurrentItem(position, true);
                    }

                    // Re-posts itself, which keeps the loop running; the settle that follows in
                    // onPageScrollStateChanged replaces this message rather than adding a second
                    // one.
                    baseBannerView.loopHandler.sendEmptyMessageDelayed(MSG_BANNER_SCROLL_LOOP, DELAY_TIME);
                    break;
                default:
                    break;
            }
            MethodTracer.exit(88429);
        }
    }
}
