/*
 * Combines a ListView and a side AlphabetView in one RelativeLayout inflated from alphabet_list,
 * and links them. Touching a side letter looks the letter up in an index map supplied by the
 * caller, jumps the list to that row and briefly shows an optional overlay TextView with the
 * letter. A Handler then runs HideOverlayTask after a delay to hide the overlay again. The caller
 * sets both the index map and the overlay, and either may be absent. The remaining setters forward
 * styling, adapters and listeners to the two inner views.
 */
package com.quavatro.tenon.login.ui.dialog.country;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.widget.alphabetlistview.AlphabetView;
import com.quavatro.tenon.login.R;

import java.util.HashMap;

public class AlphabetListView extends RelativeLayout
        implements AlphabetView.OnTouchingLetterChangedListener {

    public ListView listView;
    public AlphabetView alphabetView;
    /**
     * Maps a side letter to the adapter position of its first row, not counting list headers. It
     * stays null until setAlphabetIndex is called, and until then letter touches do nothing.
     */
    private HashMap<String, Integer> alphabetIndex;
    private TextView overlay;
    private Handler handler;
    /**
     * One task instance is reused, so removeCallbacks can cancel the pending hide before a new one
     * is posted.
     */
    private HideOverlayTask hideOverlayTask;

    public AlphabetListView(Context context) {
        super(context);
        MethodTrace.begin(93717);
        initViews(context);
        MethodTrace.end(93717);
    }

    public AlphabetListView(Context context,
                            AttributeSet attr) {
        super(context, attr);
        MethodTrace.begin(93718);
        initViews(context);
        MethodTrace.end(93718);
    }

    public AlphabetListView(Context context,
                            AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        MethodTrace.begin(93719);
        initViews(context);
        MethodTrace.end(93719);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true places the layout's views
     * under this RelativeLayout, which is why findViewById on this view finds the list and the
     * alphabet bar. Registering this view as the letter listener is what routes side-bar touches
     * into onTouchingLetterChanged.
     */
    private void initViews(Context context) {
        MethodTrace.begin(93720);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.alphabet_list, this, true);
        listView = findViewById(R.id.tal_list_view);
        alphabetView = findViewById(R.id.tal_alphabet_view);
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        alphabetView.setOnTouchingLetterChangedListener(this);
        MethodTrace.end(93720);
    }

    /**
     * 设置快速滚动字母指示器
     */
    public void setOverlay(TextView overlay) {
        MethodTrace.begin(93721);
        this.overlay = overlay;
        // The overlay passed in must not be null, because it is hidden at once. Hiding it keeps it
        // out of sight until the first letter touch.
        this.overlay.setVisibility(View.INVISIBLE);
        MethodTrace.end(93721);
    }

    /**
     * Called by the AlphabetView for each letter touched. A letter found in the index scrolls to
     * its row. The "其他" entry, when it has no index, scrolls to the top and uses a longer overlay
     * delay. Any other letter is ignored.
     */
    @Override
    public void onTouchingLetterChanged(String sideLetter) {
        MethodTrace.begin(93722);
        // With no index, no letter can be mapped, so the touch is dropped. The trace is closed
        // before returning so that begin and end stay paired.
        if (alphabetIndex == null) {
            MethodTrace.end(93722);
            return;
        }
        Integer index = alphabetIndex.get(sideLetter);
        if (index != null) {
            if (overlay != null) {
                overlay.setText(sideLetter);
                overlay.setVisibility(View.VISIBLE);
            }
            // The index counts adapter rows only, so the header count is added to reach the same
            // row: index 5 with 2 headers selects list position 7.
            listView.setSelection(index + listView.getHeaderViewsCount());
            // Cancelling the pending hide before posting a new one restarts the timer. While the
            // finger moves across letters, the overlay stays up until 1000 ms after the last
            // change.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1000);
        } else if ("其他".equals(sideLetter)) {
            if (overlay != null) {
                overlay.setText("其");
                overlay.setVisibility(View.VISIBLE);
            }
            listView.setSelection(0);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1500);
        }
        MethodTrace.end(93722);
    }

    /**
     * 设置字母位置索引HashMap
     */
    public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
        // The map is read on every touch, so it must match the adapter the list currently shows.
        // Swapping the adapter without a matching map sends letters to the wrong rows.
        this.alphabetIndex = alphabetIndex;
    }

    /**
     * 设置ListView的背景
     */
    public void setListViewBackgroundResource(int resid) {
        MethodTrace.begin(93723);
        if (listView != null) {
            listView.setBackgroundResource(resid);
        }
        MethodTrace.end(93723);
    }

    /**
     * 设置ListView的背景
     */
    public void setListViewBackgroundDrawable(Drawable background) {
        MethodTrace.begin(93724);
        if (listView != null) {
            listView.setBackgroundDrawable(background);
        }
        MethodTrace.end(93724);
    }

    /**
     * 设置ListView的divider
     */
    public void setListViewDivider(Drawable divider) {
        MethodTrace.begin(93725);
        if (listView != null) {
            listView.setDivider(divider);
        }
        MethodTrace.end(93725);
    }

    /**
     * 为ListView设置Adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        MethodTrace.begin(93726);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        MethodTrace.end(93726);
    }

    /**
     * 设置ListView的可见性
     */
    public void setListViewsetVisibility(int visibility) {
        MethodTrace.begin(93727);
        if (listView != null) {
            listView.setVisibility(visibility);
        }
        MethodTrace.end(93727);
    }

    /**
     * 设置侧边字母的默认字体颜色
     */
    public void setDefaultColor(int color) {
        MethodTrace.begin(93728);
        if (alphabetView != null) {
            alphabetView.setDefaultColor(color);
        }
        MethodTrace.end(93728);
    }

    /**
     * 设置侧边字母选中颜色
     */
    public void setSelectColor(int color) {
        MethodTrace.begin(93729);
        if (alphabetView != null) {
            alphabetView.setSelectColor(color);
        }
        MethodTrace.end(93729);
    }

    /**
     * 设置开启搜索功能的图标
     */
    public void setShowSearchIcon(boolean isShow) {
        MethodTrace.begin(93730);
        if (alphabetView != null) {
            alphabetView.setShowSearchIcon(isShow);
        }
        MethodTrace.end(93730);
    }

    /**
     * 设置快速滚动的指定字母的大小
     */
    public void setOverlayTextSize(float size) {
        MethodTrace.begin(93731);
        if (overlay != null) {
            overlay.setTextSize(size);
        }
        MethodTrace.end(93731);
    }

    /**
     * 设置快速滚动的指定字母颜色
     */
    public void setOverlayTextColor(int color) {
        MethodTrace.begin(93732);
        if (overlay != null) {
            overlay.setTextColor(color);
        }
        MethodTrace.end(93732);
    }

    /**
     * 设置快速滚动指定字母的背景
     */
    public void setOverlayBackground(int resid) {
        MethodTrace.begin(93733);
        if (overlay != null) {
            overlay.setBackgroundResource(resid);
        }
        MethodTrace.end(93733);
    }

    /**
     * 设置列表项点击监听器
     */
    public void setOnItemClickListener(final ItemClickListener
                                               listener) {
        MethodTrace.begin(93734);
        if (listView != null) {
            // Each call replaces the list's click listener with a new wrapper. A null argument
            // still installs a wrapper, one that does nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    MethodTrace.begin(93742);
                    if (listener != null) {
                        listener.onItemClick4(parent, view, position, id);
                    }
                    MethodTrace.end(93742);
                }
            });
        }
        MethodTrace.end(93734);
    }

    /**
     * 设置列表项长按监听器
     */
    public void setOnItemLongClickListener(final ItemLongClickListener
                                                   longClickListener) {
        MethodTrace.begin(93735);
        if (listView != null) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    MethodTrace.begin(95131);
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick2(parent, view,
                                position, id);
                    }
                    MethodTrace.end(95131);
                    // Returns false whatever the listener does, so the ListView always treats the
                    // long press as not handled.
                    return false;
                }
            });
        }
        MethodTrace.end(93735);
    }

    public void setAlphabetViewVisibility(int visibility) {
        MethodTrace.begin(93736);
        if (alphabetView != null) {
            alphabetView.setVisibility(visibility);
        }
        MethodTrace.end(93736);
    }

    public void setAlphabetViewMargin(int top, int bottom) {
        MethodTrace.begin(93737);
        // The cast expects the alphabet bar's parent in alphabet_list to use RelativeLayout
        // parameters. Setting the params back makes the new margins apply on the next layout.
        LayoutParams params = (LayoutParams) alphabetView.getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        alphabetView.setLayoutParams(params);
        MethodTrace.end(93737);
    }

    public interface ItemClickListener {
        void onItemClick4(AdapterView<?> parent, View view, int position,
                          long id);
    }

    public interface ItemLongClickListener {
        void onItemLongClick2(AdapterView<?> parent, View view, int position,
                              long id);
    }

    /**
     * As a non-static inner class, it reads the current overlay field when it runs. It hides the
     * overlay with GONE, whereas setOverlay starts it as INVISIBLE.
     */
    public class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            MethodTrace.begin(94315);
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            MethodTrace.end(94315);
        }

    }

}
