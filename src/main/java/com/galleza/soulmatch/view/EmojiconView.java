/*
 * Shows emojicons as swipeable grid pages with a page indicator and forwards cell clicks to
 * listeners. After inflation the view finds its pager and indicator, then posts loading, which
 * splits the EmojiData list into pages of rows*columns-1 emojicons, each padded and ended with a
 * delete cell. Clicking a page's last cell calls the backspace listener, and any other cell calls
 * the emojicon listener. The static insertEmoji and sendBackspace helpers let callers apply those
 * events to an EditText, and listeners are dropped when the view detaches.
 */
package com.galleza.soulmatch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.BasePageAdapter;
import com.galleza.windmoon.EmojiData;
import com.galleza.windmoon.Tracer;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;
import com.quavatro.ingkee.common.widget.CustomBaseViewLinear;
import com.quavatro.ingkee.common.widget.emoji.EmojiIndicatorView;
import com.quavatro.ingkee.common.widget.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the view holding the paged grid of emojicons.
 */
public class EmojiconView extends CustomBaseViewLinear {
    public EmojiconView(Context context) {
        super(context);
        Tracer.enter(1131);
        Tracer.exit(1131);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracer.enter(1133);
        Tracer.exit(1133);
    }

    private List<Emojicon> emojicons;
    private InkeViewPager viewPager;
    private EmojiIndicatorView indicator;
    /**
     * Grid is 7 columns by 3 rows, so each page has 21 cells: 20 emojicons plus the delete cell.
     * Changing either value changes page size, page count and which position counts as backspace.
     */
    private int columns = 7;
    private int rows = 3;

    private OnEmojiconBackspaceClickedListener backspaceListener;
    private OnEmojiconClickedListener emojiconListener;
    /**
     * One prebuilt view per page; the pager adapter holds this same list, and setupViewPager
     * clears and refills it.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Sets the listener for when the Backspace button on the emojicon popup is clicked.
     */
    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceListener = listener;
    }

    /**
     * Sets the listener for when an emojicon is clicked on the popup.
     */
    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        emojiconListener = listener;
    }

    private void loadEmojicons() {
        Tracer.enter(1136);
        // Arrays.asList gives a fixed-size list backed by the shared EmojiData array, so it must
        // not be resized.
        emojicons = Arrays.asList(EmojiData.emojicons);
        setupViewPager(emojicons);
        Tracer.exit(1136);
    }

    /**
     * 加载数据
     */
    private void setupViewPager(List<Emojicon> emojiconDatas) {
        Tracer.enter(1137);
        // Indicator dots are created from the same page count used below, so dot positions match
        // pager positions.
        updateIndicator(emojiconDatas);

        // Cleared first so a repeated call rebuilds the pages instead of appending to the old
        // ones.
        pageViews.clear();
        for (int i = 0; i < getPageCount(emojiconDatas); i++) {
            pageViews.add(createPage(i, emojiconDatas));
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the previously selected page so the indicator can animate from it to the
            // new one; starts at 0, the pager's first page.
            int currentPage = 0;

            @Override
            public void onPageSelected(final int pageIndex) {
                Tracer.enter(1141);
                indicator.animateSwitch(currentPage, pageIndex);
                currentPage = pageIndex;
                Tracer.exit(1141);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Tracer.exit(1137);
    }

    private void updateIndicator(List<Emojicon> emojiconDatas) {
        Tracer.enter(1138);
        indicator.createIndicators(getPageCount(emojiconDatas));
        Tracer.exit(1138);
    }

    private int getPageCount(List<Emojicon> emojiconDatas) {
        Tracer.enter(1139);
        int itemCount = emojiconDatas.size();
        // the last cell of each page holds the delete button
        int pageItemCount = (rows * columns) - 1;
        // Ceiling division: with 20 emojicons per page, 45 items gives 45/20=2 plus one for the
        // remainder of 5, so 3 pages; 40 items gives exactly 2, and an empty list gives 0 pages.
        int pageCount = itemCount / pageItemCount;
        if (itemCount % pageItemCount != 0) {
            pageCount++;
        }
        Tracer.exit(1139);
        return pageCount;
    }

    @SuppressLint("InflateParams")
    private View createPage(int pageIndex, List<Emojicon> emojiconDatas) {
        Tracer.enter(1554);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_emoji_page_grid, null);
        GridView emojiGridView = ((GridView) view.findViewById(R.id.chart_face_gv));

        // Start index of this page's slice. With 45 emojicons, page 2 starts at 40 and its end is
        // capped from 60 to 45, so the slice holds 5 items.
        int itemCount = pageIndex * (rows * columns - 1);
        int end = (pageIndex + 1) * (rows * columns - 1) > emojiconDatas.size() ? emojiconDatas.size() : (pageIndex + 1) * (rows * columns - 1);
        // Copied into a new ArrayList because the subList view of a fixed-size list cannot grow to
        // take the padding and delete cell added below.
        List<Emojicon> subList = new ArrayList<>(emojiconDatas.subList(itemCount, end));
        // A short last page is padded with null cells up to 20, so the delete cell always lands at
        // position 20, the final cell of the 3x7 grid; the example above gets 15 nulls.
        if (subList.size() < (rows * columns - 1)) {
            for (int i = subList.size(); i < rows * columns - 1; i++) {
                subList.add(null);
            }
        }
        Emojicon iconDelete = new Emojicon();
        iconDelete.isDelete = true;
        subList.add(iconDelete);
        EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(subList, context);
        emojiGridView.setAdapter(emojiGridAdapter);
        emojiGridView.setNumColumns(columns);
        // Every page shares one click handler, which tells cells apart only by their position
        // within the page.
        emojiGridView.setOnItemClickListener((parent, view1, position1, id) -> onEmojiconItemClick(parent, view1, position1, id));

        Tracer.exit(1554);
        // The grid found inside the inflated layout is what becomes the page view.
        return emojiGridView;
    }

    private void onEmojiconItemClick(AdapterView parent, View view, int position, long id) {
        Tracer.enter(1563);
        // Position rows*columns-1 (20) is the delete cell appended by createPage. Other positions,
        // including null padding cells, pass whatever item the grid adapter holds there to the
        // emojicon listener.
        if (position == rows * columns - 1) {
            if (backspaceListener != null) {
                backspaceListener.onBackspaceClicked();
            }
            Tracer.exit(1563);
            return;
        }

        if (emojiconListener != null) {
            emojiconListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
        Tracer.exit(1563);
    }

    @Override
    protected void onDetachedFromWindow() {
        Tracer.enter(1556);
        super.onDetachedFromWindow();
        // Dropping the listeners on detach releases this view's references to them.
        backspaceListener = null;
        emojiconListener = null;
        Tracer.exit(1556);
    }

    public static void insertEmoji(EditText editText, Emojicon emojicon) {
        Tracer.enter(1559);
        if (editText == null || emojicon == null) {
            Tracer.exit(1559);
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the emoji is appended to
        // the end of the text.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max handle a backwards selection. When start equals end the emoji is
            // inserted at the cursor; otherwise it replaces the selected text.
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
        Tracer.exit(1559);
    }

    public static void sendBackspace(EditText editText) {
        Tracer.enter(1560);
        // Builds a DEL key press with action 0 (ACTION_DOWN) and dispatches it to the field, so
        // the EditText deletes as if the soft keyboard's delete key were pressed; only the down
        // event is sent.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
        Tracer.exit(1560);
    }

    /**
     * Adapts one page's cell list, which may hold null padding entries and one delete marker, to
     * grid item views.
     */
    @SuppressLint("InflateParams")
    class EmojiGridAdapter extends BaseAdapter {
        private Context context;
        private List<Emojicon> emojicons;

        public EmojiGridAdapter(List<Emojicon> emojicons, Context context) {
            this.emojicons = emojicons;
            this.context = context;
        }

        class ViewHolder {
            ImageView deleteIcon;
            TextView emojiconText;
        }

        @Override
        public Object getItem(int position) {
            Tracer.enter(869);
            Object item = emojicons.get(position);
            Tracer.exit(869);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            Tracer.enter(868);
            int count = emojicons.size();
            Tracer.exit(868);
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Tracer.enter(874);
            ViewHolder holder;
            // A cell is inflated only when no recycled view is offered, and its two child views
            // are cached in a ViewHolder tag so reuse skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_emojicon_item, null);

                holder.emojiconText = (TextView) convertView.findViewById(R.id.emojicon_icon);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.emojicon_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Emojicon emojicon = emojicons.get(position);
            // Null padding cells leave the visibility settings untouched. A delete marker shows
            // only the delete image, and any other emojicon shows only its text.
            if (emojicon != null) {

                if (emojicon.isDelete) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.emojiconText.setVisibility(View.GONE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.emojiconText.setVisibility(View.VISIBLE);
                    holder.emojiconText.setText(emojicon.getEmoji());
                }
            }

            Tracer.exit(874);
            return convertView;

        }
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onBackspaceClicked();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }


    /**
     * Serves the prebuilt page views; the page object returned by instantiateItem is the view
     * itself.
     */
    class EmojiPagerAdapter extends BasePageAdapter {

        private List<View> pages;

        public EmojiPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Tracer.enter(1147);
            ((ViewPager) container).removeView((View) object);
            Tracer.exit(1147);
        }

        @Override
        public int getCount2() {
            Tracer.enter(1148);
            int count = pages.size();
            Tracer.exit(1148);
            return count;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Tracer.enter(1149);
            ((ViewPager) container).addView(pages.get(position));
            Object page = pages.get(position);
            Tracer.exit(1149);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the same View it added.
            return view == object;
        }

    }

    @Override
    public void afterInflate() {
        Tracer.enter(1561);
        viewPager = findViewById(R.id.face_viewPager);
        indicator = findViewById(R.id.face_indicator);
        // Loading is posted rather than run directly, so it runs later from the view's message
        // queue. By then viewPager and indicator have been found, and setupViewPager and
        // updateIndicator need both.
        post(() -> loadEmojiconsLater());
        Tracer.exit(1561);
    }

    private void loadEmojiconsLater() {
        Tracer.enter(1562);
        loadEmojicons();
        Tracer.exit(1562);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_emojicon;
    }
}
