/*
 * A three-column grid screen for picking media items. onCreate reads the selection limit, video
 * flag, delivery mode and token from intent extras. It then starts an RxJava job that calls
 * ImageLoader.loadImages() on the io scheduler, and each item the loader reports through
 * onImageLoaded is added to the grid on the main thread. The complete button either posts a
 * SelectedItemsEvent carrying the token or sets result code 101 with a GalleryResultParam.
 * onActivityResult handles request code 0xC8: code 100 merges a returned selection into the grid,
 * and code 101 forwards it and closes. finish cancels the loader, releases the shared
 * GallerySelection singleton and the adapter, and clears every subscription.
 */
package com.quavatro.ingkee.common.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galleza.soulmatch.base.BaseActivity;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.ClickThrottle;
import com.galleza.windmoon.CollectionUtils;
import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.GallerySelection;
import com.galleza.windmoon.DimensionUtils;
import com.galleza.windmoon.ImageLoader;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.ViewClickHelpers;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GalleryActivity extends BaseActivity implements View.OnClickListener, GalleryAdapter.OnItemClickListener, ImageLoader.OnImageLoadedListener {

    private TextView cancelView;
    private TextView completeView;
    private GalleryAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * This list becomes the adapter's item list in onCreate; onActivityResult either refills it in
     * place or reassigns it, so the adapter only sees changes made to this same instance.
     */
    private List<GalleryMediaItem> selectedItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private SafeGridLayoutManager layoutManager;
    /**
     * Read from the "select_image_num" extra (default 0); it is passed to the adapter and copied
     * into the result param in onItemClick.
     */
    private int maxSelectCount = 0;

    /**
     * Every Rx subscription made by this screen is added here. clear() in finish and onDestroy
     * unsubscribes them all, so no main-thread callback touches the adapter after teardown.
     */
    private CompositeSubscription subscriptions2 = new CompositeSubscription();
    private boolean showVideo = true;
    /**
     * When true, results go out as a SelectedItemsEvent on the EventBus instead of through
     * setResult; both the complete button and the 101 result path check it.
     */
    private boolean useEvent = false;
    /**
     * Copied unchanged from "extra.token" into each SelectedItemsEvent this screen posts.
     */
    private int token = 0;

    public GalleryActivity() {
        MethodTracer.enter(343);
        MethodTracer.exit(343);
    }

    @Override
    public int primaryColor() {
        MethodTracer.enter(344);
        // "#FF131325" is an ARGB hex string whose FF alpha makes the colour fully opaque.
        int color = Color.parseColor("#FF131325");
        MethodTracer.exit(344);
        return color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(349);
        super.onCreate(savedInstanceState);
        setContentView(com.galleza.soulmatch.R.layout.activity_gallery);
        // This must follow setContentView, because bindViews looks up views from the inflated
        // layout and would get null before it.
        bindViews();
        Intent intent = getIntent();
        // If there is no intent, the field defaults stay: limit 0, video shown, result delivered
        // through setResult, token 0.
        if (intent != null) {
            maxSelectCount = intent.getIntExtra("select_image_num", 0);
            showVideo = intent.getBooleanExtra("extra.show.video", true);
            useEvent = intent.getBooleanExtra("extra.use.event", false);
            token = intent.getIntExtra("extra.token", 0);
        }
        // The span of 3 must match the position % 3 column logic in ItemSpacingDecoration.
        layoutManager = new SafeGridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // These two animator calls must run before setItemAnimator(null) below; after that,
        // getItemAnimator() returns null and the cast would throw.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new GalleryAdapter(this);
        adapter.setMaxSelectCount(maxSelectCount);
        // The adapter receives the selectedItems instance itself, which is empty at this point;
        // items arrive later through onImageLoaded.
        adapter.setItems(selectedItems);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(adapter, this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        imageLoader = new ImageLoader();
        imageLoader.setListener(this);
        overridePendingTransition(com.wellara.apm.R.anim.slide_right_in, com.galleza.soulmatch.R.anim.empyt_anim);
        // This runs last because loadSelectedItems captures the imageLoader field when it is
        // called, so the loader and its listener must already be set.
        subscribeData();
        MethodTracer.exit(349);
    }

    @Override
    public void onResume() {
        MethodTracer.enter(350);
        super.onResume();
        MethodTracer.exit(350);
    }

    private void bindViews() {
        MethodTracer.enter(351);
        cancelView = findViewById(com.galleza.soulmatch.R.id.tv_cancel);
        completeView = findViewById(com.galleza.soulmatch.R.id.tv_complete);
        recyclerView = findViewById(com.galleza.soulmatch.R.id.recycle_view);
        ViewClickHelpers.K0(cancelView);
        cancelView.setOnClickListener(this);
        ViewClickHelpers.K0(completeView);
        completeView.setOnClickListener(this);
        MethodTracer.exit(351);
    }

    @Override
    public void initWindowExitAnim() {
        MethodTracer.enter(353);
        overridePendingTransition(com.galleza.soulmatch.R.anim.empyt_anim, com.wellara.apm.R.anim.slide_right_out);
        MethodTracer.exit(353);
    }

    @Override
    public void onClick(View view) {
        MethodTracer.enter(356);
        // A throttled click returns at once but still closes the tracer frame, keeping enter/exit
        // calls paired.
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTracer.exit(356);
            return;
        }

        int id = view.getId();
        if (id == com.galleza.soulmatch.R.id.tv_cancel) {
            finish();
        } else if (id == com.galleza.soulmatch.R.id.tv_complete) {
            if (useEvent) {
                // The adapter's selection goes out with the launch token, and the screen then
                // closes without setting a result.
                EventBus.getInstance().post(new SelectedItemsEvent(adapter.getSelectedItems(), token));
            } else {
                Intent intent = new Intent();
                GalleryResultParam resultParam = new GalleryResultParam();
                resultParam.mediaItems = adapter.getSelectedItems();
                intent.putExtra("select_data", resultParam);
                // Result code 101 is the same code the 101 branch of onActivityResult forwards
                // when this screen sits in a chain.
                setResult(101, intent);
            }
            finish();
        }

        MethodTracer.exit(356);
    }

    private void subscribeData() {
        MethodTracer.enter(358);
        // This is the subscription that actually runs loadImages() on the io thread; the
        // DefaultSubscriber label names this call site.
        subscriptions2.add(loadSelectedItems().subscribe(new DefaultSubscriber("GalleryActivity-->loadSelectedItems")));
        if (showVideo) {
            // emptySource() only completes, so subscribing to it emits no items.
            subscriptions2.add(emptySource().subscribe());
        }
        MethodTracer.exit(358);
    }

    @Override
    public void onImageLoaded(GalleryMediaItem mediaItem) {
        MethodTracer.enter(362);
        // An index of -1 tells insertItem to append instead of inserting at a position.
        addItemAt(mediaItem, -1);
        MethodTracer.exit(362);
    }

    private void addItemAt(GalleryMediaItem mediaItem, int index) {
        MethodTracer.enter(821);
        if (mediaItem == null) {
            MethodTracer.exit(821);
            return;
        }

        // The insertion is moved onto the main thread because adapter changes must happen on the
        // UI thread, whatever thread the loader calls back on.
        Subscription subscription = Observable.just(mediaItem)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(item -> insertItem(index, item))
                .subscribe(new DefaultSubscriber("GalleryActivity-->addData"));
        subscriptions2.add(subscription);
        MethodTracer.exit(821);
    }

    private void insertItem(int index, GalleryMediaItem mediaItem) {
        MethodTracer.enter(847);
        // For -1 the item is appended to the adapter, and also to the shared GallerySelection
        // list, but only if that list already has entries. A null or empty shared list is left
        // untouched.
        if (index == -1) {
            adapter.addItem(mediaItem);
            if (!CollectionUtils.isNullOrEmpty(GallerySelection.getInstance().getSelectedItems(false))) {
                GallerySelection.getInstance().getSelectedItems(false).add(mediaItem);
            }
        } else {
            adapter.addItem(mediaItem, index);
            List<GalleryMediaItem> keySelectedItems = GallerySelection.getInstance().getSelectedItems(false);
            if (!CollectionUtils.isNullOrEmpty(keySelectedItems)) {
                // The shared list gets the item only when index is below its size. With 5 shared
                // items, index 3 inserts there, while index 5 updates only the adapter and the two
                // lists drift apart.
                if (keySelectedItems.size() > index) {
                    keySelectedItems.add(index, mediaItem);
                }
            }
        }

        MethodTracer.exit(847);
    }

    private Observable<List<GalleryMediaItem>> emptySource() {
        MethodTracer.enter(823);
        Observable<List<GalleryMediaItem>> result = Observable.empty();
        MethodTracer.exit(823);
        return result;
    }

    private Observable<List<GalleryMediaItem>> loadSelectedItems() {
        MethodTracer.enter(824);
        // just(imageLoader) takes the current reference; observeOn(io) moves the flatMap onto an
        // io thread, so the blocking loadImages() call stays off the UI thread. Its list is
        // wrapped into a one-item Observable.
        Observable<List<GalleryMediaItem>> result = Observable.just(imageLoader)
                .observeOn(Schedulers.io())
                .flatMap((Func1<ImageLoader, Observable<List<GalleryMediaItem>>>) imageLoader -> {
                    MethodTracer.enter(844);
                    Observable<List<GalleryMediaItem>> result1 = Observable.just(imageLoader.loadImages());
                    MethodTracer.exit(844);
                    return result1;
                });
        MethodTracer.exit(824);
        return result;
    }

    @Override
    public void finish() {
        MethodTracer.enter(828);
        // Cancelling the loader first stops further onImageLoaded callbacks while the rest is
        // released.
        if (imageLoader != null) {
            imageLoader.cancel();
        }

        // The singleton's selection state is discarded whenever this screen finishes, so later
        // reads through getSelectedItems see whatever release() leaves.
        GallerySelection.getInstance().release();

        if (adapter != null) {
            adapter.release();
        }
        if (subscriptions2 != null) {
            subscriptions2.clear();
        }

        // overridePendingTransition in initWindowExitAnim takes effect only when called right
        // after super.finish(), so this order matters.
        super.finish();
        initWindowExitAnim();
        MethodTracer.exit(828);
    }

    @Override
    public void onItemClick(int mediaType, GalleryMediaItem galleryMediaItem) {
        MethodTracer.enter(831);
        // A null item or an unset adapter ends the method before any state changes.
        if (galleryMediaItem == null || adapter == null) {
            MethodTracer.exit(831);
            return;
        }

        GalleryResultParam resultParam = new GalleryResultParam();
        resultParam.title = "from_choice";
        resultParam.mediaType = mediaType;
        resultParam.selectedCount = maxSelectCount;
        // The adapter's full item list is stored in the GallerySelection singleton; the param
        // built here stays local to this method.
        GallerySelection.getInstance().setItems(adapter.getItems());
        resultParam.mediaItems = adapter.getSelectedItems();
        MethodTracer.exit(831);
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        MethodTracer.enter(833);
        // A zero or negative count disables the button and shows the plain label. A count of 3
        // sets the formatted label with 3 and enables it.
        if (selectedCount <= 0) {
            completeView.setText(AppContext.getString(com.galleza.soulmatch.R.string.inke_complete));
            completeView.setEnabled(false);
        } else {
            completeView.setText(AppContext.getString(com.galleza.soulmatch.R.string.issue_choice_complete, Integer.valueOf(selectedCount)));
            completeView.setEnabled(true);
        }
        MethodTracer.exit(833);
    }

    /**
     * 处理图片选择页返回的选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTracer.enter(838);
        // 0x000000C8 is 200 in decimal; results for any other request code skip straight to the
        // superclass.
        if (requestCode == 0x000000C8) {
            switch (resultCode) {
                case 100:
                    // Each early return in this branch (no intent, no param, or no item list) also
                    // skips super.onActivityResult below.
                    if (intent == null) {
                        MethodTracer.exit(838);
                        return;
                    }
                    GalleryResultParam resultParam = intent.getParcelableExtra("select_data");
                    if (resultParam == null) {
                        MethodTracer.exit(838);
                        return;
                    }
                    List<GalleryMediaItem> resultItems = resultParam.mediaItems;
                    if (resultItems == null) {
                        MethodTracer.exit(838);
                        return;
                    }
                    List<GalleryMediaItem> galleryMediaItems = GallerySelection.getInstance().getSelectedItems(false);
                    // If the shared list is empty, the selected flags are recomputed from the
                    // current list off the UI thread. Otherwise, in the else branch, the shared
                    // list replaces the grid contents directly.
                    if (CollectionUtils.isNullOrEmpty(galleryMediaItems)) {
                        Subscription subscription = Observable.just(selectedItems)
                                .observeOn(Schedulers.computation())
                                .map(new Func1<List<GalleryMediaItem>, List<GalleryMediaItem>>() {
                                    @Override
                                    public List<GalleryMediaItem> call(List<GalleryMediaItem> galleryMediaItems) {
                                        MethodTracer.enter(354);
                                        List<GalleryMediaItem> result = filterSelection(galleryMediaItems);
                                        MethodTracer.exit(354);
                                        return result;
                                    }

                                    public List<GalleryMediaItem> filterSelection(List<GalleryMediaItem> mediaItems) {
                                        MethodTracer.enter(352);
                                        // The list is walked on the computation scheduler. With A,
                                        // B, C shown and result [B], A and C get isSelected false
                                        // and B gets true; an empty or null list yields null.
                                        if (!CollectionUtils.isNullOrEmpty(mediaItems)) {
                                            for (GalleryMediaItem mediaItem : mediaItems) {
                                                if (mediaItem == null) {
                                                    continue;
                                                }
                                                // contains() uses GalleryMediaItem.equals, so
                                                // matching depends on how that class defines
                                                // equality, and each check scans resultItems.
                                                mediaItem.isSelected = resultItems.contains(mediaItem);
                                            }
                                            MethodTracer.exit(352);
                                            return mediaItems;
                                        } else {
                                            MethodTracer.exit(352);
                                            return null;
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Action1<List<GalleryMediaItem>>() {
                                    @Override
                                    public void call(List<GalleryMediaItem> mediaItems) {
                                        MethodTracer.enter(348);
                                        applySelection(mediaItems);
                                        MethodTracer.exit(348);
                                    }

                                    public void applySelection(List<GalleryMediaItem> mediaItems) {
                                        MethodTracer.enter(346);
                                        // A null list from filterSelection lands here and leaves
                                        // the adapter and the button untouched.
                                        if (CollectionUtils.isNullOrEmpty(mediaItems)) {
                                            MethodTracer.exit(346);
                                            return;
                                        }
                                        adapter.setSelectedItems(resultItems);
                                        onSelectionChanged(resultItems.size());
                                        // mediaItems is the same instance that was passed in
                                        // through just(selectedItems), so this assignment keeps
                                        // the list the adapter already holds.
                                        selectedItems = mediaItems;
                                        adapter.notifyDataSetChanged();
                                        MethodTracer.exit(346);
                                    }
                                }).subscribe(new DefaultSubscriber("GalleryActivity-->onActivityResult"));
                        subscriptions2.add(subscription);
                    } else {
                        // The list is refilled in place rather than reassigned, so the reference
                        // the adapter holds stays valid before setItems is called again.
                        selectedItems.clear();
                        selectedItems.addAll(galleryMediaItems);
                        adapter.setSelectedItems(resultItems);
                        adapter.setItems(selectedItems);
                        // The button count comes from the returned selection, not the shared list.
                        // For example, 2 returned items out of 40 shown gives a count of 2.
                        onSelectionChanged(resultItems.size());
                        adapter.notifyDataSetChanged();
                        MethodTracer.exit(838);
                        return;
                    }
                    break;
                case 101:
                    if (useEvent) {
                        // With event delivery, only a param that has a non-null item list is
                        // posted. A missing param or list returns without finishing.
                        GalleryResultParam param = intent.getParcelableExtra("select_data");
                        if (param == null) {
                            MethodTracer.exit(838);
                            return;
                        }
                        List<GalleryMediaItem> items = param.mediaItems;
                        if (items == null) {
                            MethodTracer.exit(838);
                            return;
                        }
                        EventBus.getInstance().post(new SelectedItemsEvent(items, token));
                    } else {
                        // Without event delivery, the incoming intent is passed on unchanged as
                        // this screen's own 101 result, so a chain of screens relays it back to
                        // the first caller.
                        setResult(101, intent);
                    }
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        MethodTracer.exit(838);
    }

    @Override
    public void onDestroy() {
        MethodTracer.enter(841);
        // Adapter release and subscription clearing repeat here because the activity can be
        // destroyed without going through finish(); on the finish path both run twice.
        if (adapter != null) {
            adapter.release();
        }
        if (subscriptions2 != null) {
            subscriptions2.clear();
        }
        super.onDestroy();
        MethodTracer.exit(841);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.traceWindowFocus(this, hasFocus);
    }

    /**
     * A posted result: the chosen items plus the token value the launching intent supplied.
     */
    public static class SelectedItemsEvent {

        public List<GalleryMediaItem> items;
        public int token;

        public SelectedItemsEvent(List<GalleryMediaItem> items, int token) {
            this.items = items;
            this.token = token;
        }
    }

    protected static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private GalleryAdapter adapter;

        ItemSpacingDecoration(GalleryAdapter adapter, Context context) {
            MethodTracer.enter(415);
            // The spacing s is half a dp converted to pixels; every offset below is 0, s or 2s.
            spacing = DimensionUtils.dpToPx(context, 0.5f);
            this.adapter = adapter;
            MethodTracer.exit(415);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            MethodTracer.enter(418);
            if (adapter == null) {
                MethodTracer.exit(418);
                return;
            }

            // getChildAdapterPosition returns -1 for a view no longer bound to the adapter, and
            // the range check skips such views and any stale positions.
            final int itemCount = adapter.getItemCount();
            final int position = parent.getChildAdapterPosition(view);
            if (position < 0 || position >= itemCount) {
                MethodTracer.exit(418);
                return;
            }
            // Left column 0/2s, middle s/s, right 2s/0: each column gets 2s of horizontal inset in
            // total, so the three cells stay equal width while the gaps are 2s.
            switch (position % 3) {
                case 0:
                    outRect.left = 0;
                    outRect.right = spacing * 2;
                    break;
                case 1:
                    outRect.left = spacing;
                    outRect.right = outRect.left;
                    break;
                case 2:
                    outRect.left = spacing * 2;
                    outRect.right = 0;
                    break;
            }
            // Positions 0–2 form the first row and get no top gap; every later row is separated by
            // 2s.
            if (position < 3) {
                outRect.top = 0;
            } else {
                outRect.top = spacing * 2;
            }
            // The variable named rows actually holds the size of the last row. With 7 items, 7 % 3
            // = 1, so only position 6 gets the 2s bottom inset. With 9 items the remainder is 0,
            // the value stays 3, and positions 6–8 get it.
            int lastItemCount = 3;
            final int rows = itemCount % lastItemCount;
            if (rows > 0) {
                lastItemCount = rows;
            }
            if (position >= itemCount - lastItemCount) {
                outRect.bottom = spacing * 2;
            } else {
                outRect.bottom = 0;
            }

            MethodTracer.exit(418);
        }
    }
}
