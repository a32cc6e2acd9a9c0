/*
 * Shows gallery media in a RecyclerView as square thumbnails and keeps a numbered, capped
 * multi-selection of images. Rows come from the base adapter's getItems(). getItemViewType returns
 * each item's own type, and createItemHolder picks the matching holder, whose bind refreshes the
 * row. Selection state is split between each item's isSelected and disable flags and the adapter's
 * ordered selectedItems list. A tap on a select badge updates both, refreshes as many rows as the
 * change affects, and reports the new count to the listener. Video rows are covered and disabled
 * while any image is selected, while selectMode is nonzero, or when the item has a duration limit.
 */
package com.quavatro.ingkee.common.widget.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.soulmatch.R;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.ClickThrottle;
import com.galleza.windmoon.CollectionUtils;
import com.galleza.windmoon.InkeViewHolder;
import com.galleza.windmoon.ScreenUtils;
import com.galleza.windmoon.ToastUtils;
import com.galleza.windmoon.Trace;
import com.galleza.windmoon.DraweeImageLoader;
import com.galleza.windmoon.ViewHelper;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * com.quavatro.ingkee.common.widget.gallery.GalleryAdapter
 */
public class GalleryAdapter extends BaseRecyclerAdapter {

    private CompositeSubscription subscriptions;
    private VideoManager videoManager;
    /**
     * Edge length in pixels used for both thumbnail width and height.
     */
    private int thumbnailSize;

    /**
     * 0 by default; any other value disables every video row and lowers the cap through
     * setSelectMode.
     */
    private int selectMode;
    /**
     * When selectedItems.size() equals this, every unselected image is covered and disabled.
     */
    private int maxSelectCount;
    /**
     * Kept in selection order, so index + 1 is the number shown on a selected image; select clicks
     * add to and remove from this very list.
     */
    private List<GalleryMediaItem> selectedItems;

    private OnItemClickListener itemListener;

    /**
     * onItemClick fires on any row tap, disabled rows included, so the receiver must check
     * item.disable itself; onSelectionChanged gets the list size after each toggle.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GalleryMediaItem mediaItem);
        void onSelectionChanged(int size);
    }


    public GalleryAdapter(Context context) {
        super(context);
        Trace.begin(355);
        subscriptions = new CompositeSubscription();

        // One sixth of the screen width, for example 1080 / 3 / 2 = 180 px.
        thumbnailSize = ScreenUtils.getScreenWidth(AppContext.getContext()) / 3 / 2;
        selectedItems = new ArrayList<>();
        selectMode = 0;
        maxSelectCount = 9;
        Trace.end(355);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Trace.begin(615);
        bindHolder((ImageHolder) holder, position);
        Trace.end(615);
    }

    @Override
    public InkeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        Trace.begin(360);
        ImageHolder holder;
        // 1: selectable image, 2: video, anything else: plain image
        switch (viewType) {
            case 1:
                holder = new ImageSelectHolder(inflater.inflate(R.layout.gallery_item_image, parent, false));
                break;
            case 2:
                holder = new VideoHolder(inflater.inflate(R.layout.gallery_item_video, parent, false));
                break;
            default:
                holder = new ImageHolder(inflater.inflate(R.layout.gallery_item_image, parent, false));
                break;
        }
        Trace.end(360);
        return holder;
    }

    /**
     * Returns null for a null or empty list or a position past the end; the position must not be
     * negative.
     */
    public GalleryMediaItem getItem(int position) {
        Trace.begin(363);
        List<GalleryMediaItem> items = getItems();
        if (CollectionUtils.isNullOrEmpty(items) || position >= items.size()) {
            Trace.end(363);
            return null;
        }
        GalleryMediaItem item = items.get(position);
        Trace.end(363);
        return item;
    }

    /**
     * The item may be null; the subclass binds then stop after the base click setup.
     */
    public void bindHolder(ImageHolder holder, int position) {
        Trace.begin(364);
        holder.bind(getItem(position), position);
        Trace.end(364);
    }

    @Override
    public int getItemViewType(int position) {
        Trace.begin(606);
        List<GalleryMediaItem> items = getItems();
        if (CollectionUtils.isNullOrEmpty(items) || position >= items.size()) {
            Trace.end(606);
            return 0;
        }
        GalleryMediaItem item = items.get(position);
        if (item == null) {
            Trace.end(606);
            return 0;
        }
        int type = item.type;
        Trace.end(606);
        return type;
    }

    @Override
    public int getItemCount() {
        Trace.begin(609);
        List<GalleryMediaItem> items = getItems();
        int count = items == null ? 0 : items.size();
        Trace.end(609);
        return count;
    }

    /** A count of 0 (the page was given none) keeps the default cap of nine. */
    public void setMaxSelectCount(int count) {
        if (count > 0) maxSelectCount = count;
    }

    /**
     * Resets the cap to 9 - mode, for example mode 3 gives 6, overwriting any earlier
     * setMaxSelectCount, so call this first.
     */
    public void setSelectMode(int mode) {
        selectMode = mode;
        maxSelectCount = 9 - mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public List<GalleryMediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The adapter keeps and mutates the given list and calls size() on it while binding images, so
     * it must not be null.
     */
    public void setSelectedItems(List<GalleryMediaItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void release() {
        Trace.begin(612);
        if (subscriptions != null) {
            // clear() unsubscribes the held subscriptions but leaves the composite usable for new
            // ones.
            subscriptions.clear();
        }
        if (videoManager != null) {
            videoManager = null;
        }
        Trace.end(612);
    }

    /**
     * Base holder: binding only wires the row tap, and the subclasses add thumbnail loading and
     * state.
     */
    public class ImageHolder extends InkeViewHolder {
        protected SimpleDraweeView image;
        protected View cover;

        public ImageHolder(View itemView) {
            super(itemView);
            Trace.begin(357);
            image = (SimpleDraweeView) findView(com.quavatro.ingkee.common.R.id.image);
            // Shown by the subclasses to dim a row they have disabled.
            cover = findView(com.quavatro.tenon.login.R.id.cover);
            Trace.end(357);
        }

        public void bind(GalleryMediaItem item, int index) {
            Trace.begin(359);
            ViewHelper.installAccessibilityClick(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Trace.begin(668);
                    // Taps that ClickThrottle reports as too soon are dropped.
                    if (ClickThrottle.shouldThrottle(v)) {
                        Trace.end(668);
                        return;
                    }
                    if (itemListener != null) {
                        // Reads the position at tap time rather than the bound index, so it stays
                        // correct after rows move; it can be RecyclerView.NO_POSITION while the
                        // row is being removed.
                        itemListener.onItemClick(getAdapterPosition(), item);
                    }
                    Trace.end(668);
                }
            });
            Trace.end(359);
        }
    }

    public class ImageSelectHolder extends ImageHolder {
        private TextView selectText;
        private FrameLayout selectFrame;

        public ImageSelectHolder(View itemView) {
            super(itemView);
            Trace.begin(336);
            selectFrame = (FrameLayout) findView(R.id.select_frame);
            selectText = (TextView) findView(R.id.tv_select);
            Trace.end(336);
        }

        @Override
        public void bind(GalleryMediaItem item, int index) {
            Trace.begin(339);
            super.bind(item, index);
            if (item == null) {
                Trace.end(339);
                return;
            }

            // picUrl is treated as a local file path and decoded at thumbnailSize square into the
            // small image cache.
            DraweeImageLoader.loadThumbnailImage(image, "file://" + item.picUrl, thumbnailSize, thumbnailSize, ImageRequest.CacheChoice.SMALL);

            // Read at bind time, so rows bound before the list fills keep stale covers until they
            // are rebound.
            boolean selectedFull = selectedItems.size() == maxSelectCount;
            // Holders are recycled, so the flag and cover are reset before being set again.
            item.disable = false;
            cover.setVisibility(View.GONE);
            if (!item.isSelected) {
                selectText.setSelected(false);
                selectText.setText("");
                if (selectedFull) {
                    item.disable = true;
                    cover.setVisibility(View.VISIBLE);
                }
            } else {
                selectText.setSelected(true);
                // indexOf matches by type and picUrl, so the third image chosen shows "3" even if
                // it is a different object with the same path.
                int selectionIndex = selectedItems.indexOf(item);
                selectText.setText(String.valueOf(selectionIndex + 1));
            }

            ViewHelper.installAccessibilityClick(selectFrame);
            selectFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Trace.begin(414);
                    if (ClickThrottle.shouldThrottle(v)) {
                        Trace.end(414);
                        return;
                    }
                    // Disabled only because the cap was reached; the limit toast appears only
                    // while the list is still full.
                    if (item.disable) {
                        if (maxSelectCount == selectedItems.size()) {
                            ToastUtils.postToast(AppContext.getString(R.string.issue_image_limit_tip, maxSelectCount));
                        }
                        Trace.end(414);
                        return;
                    }
                    boolean isSelected = !item.isSelected;
                    item.isSelected = isSelected;
                    if (isSelected) {
                        selectedItems.add(item);
                        int size = selectedItems.size();
                        // Reaching the cap must cover every other unselected image, and the first
                        // pick must disable every video row, so all rows refresh.
                        if (size == maxSelectCount || size == 1) {
                            notifyDataSetChanged();
                        } else {
                            // Only this row's badge changes; the index is the one captured at bind
                            // time.
                            notifyItemChanged(index);
                        }
                    } else {
                        int size = selectedItems.size();
                        int currentPosition = selectedItems.indexOf(item);
                        // Only dropping the last selected item leaves the other numbers unchanged
                        if (currentPosition != size - 1 || size == maxSelectCount || size == 1) {
                            selectedItems.remove(item);
                            notifyDataSetChanged();
                        } else {
                            selectedItems.remove(item);
                            notifyItemChanged(index);
                        }
                    }
                    if (itemListener != null) {
                        itemListener.onSelectionChanged(selectedItems.size());
                    }
                    Trace.end(414);
                }
            });
            Trace.end(339);
        }
    }

    public class VideoHolder extends ImageHolder {
        private TextView timeText;

        public VideoHolder(View itemView) {
            super(itemView);
            Trace.begin(429);
            timeText = (TextView) findView(R.id.tv_time);
            Trace.end(429);
        }

        @Override
        public void bind(GalleryMediaItem item, int index) {
            Trace.begin(431);
            super.bind(item, index);
            if (item == null) {
                Trace.end(431);
                return;
            }

            DraweeImageLoader.loadThumbnailImage(image, "file://" + item.picUrl, thumbnailSize, thumbnailSize, ImageRequest.CacheChoice.SMALL);
            item.disable = false;
            cover.setVisibility(View.GONE);
            // Unlike images, videos have no select badge here, so disable only covers the row and
            // is left for the listener to honour.
            if (!CollectionUtils.isNullOrEmpty(selectedItems) || selectMode != 0 || item.durationLimit) {
                item.disable = true;
                cover.setVisibility(View.VISIBLE);
            }
            Trace.end(431);
        }
    }
}
