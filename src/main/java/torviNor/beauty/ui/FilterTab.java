/*
 * Drives the filter tab of a beauty panel. A seek bar sets the strength of the selected filter;
 * the value is stored per filter in a FilterConfig, applied to the video pipeline, and saved when
 * the drag ends or the tab is released. When the tab is shown with an empty adapter, filter
 * materials are requested from a BeautyService on a background thread, with a delayed retry on the
 * tab's handler while the service is missing. A user drag that changed the value also sends a
 * click-tracking event.
 */
package torviNor.beauty.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.SeekBar;

import torviNor.beauty.track.TrackBeautyClick;

import com.galleza.windmoon.MaterialCallback;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.FilterConfig;
import com.galleza.windmoon.BeautyService;
import com.galleza.windmoon.TabConfig;
import com.galleza.windmoon.ConfigStore;
import com.galleza.windmoon.FilterAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, FilterAdapter.ValueProvider {
    private Handler handler;
    private FilterAdapter adapter;

    private boolean isLoading;
    private boolean filterChanged;

    /**
     * Static accessor that lets the anonymous loader reach the handler for its retry.
     */
    static Handler getTabHandler(FilterTab filterTab) {
        return filterTab.handler;
    }

    @Override
    public Object getConfig() {
        MethodTracer.enter(94777);
        FilterConfig config = getFilterConfig();
        MethodTracer.exit(94777);
        return config;
    }

    @Override
    public int getValue(String component, int defaultValue) {
        MethodTracer.enter(94731);
        // Falls back to defaultValue when no level has been stored for that filter name.
        Integer value = getFilterConfig().filterLevels.get(component);
        int result = value != null ? value : defaultValue;
        MethodTracer.exit(94731);
        return result;
    }

    private void loadFilters() {
        MethodTracer.enter(94762);
        
        // Prevents parallel loads. Only retryLoad clears the flag, so once the service call has
        // been made, later calls return at once.
        if (isLoading) {
            MethodTracer.exit(94762);
            return;
        }
        isLoading = true;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(94642);
                BeautyService service = menuButton.getService();
                if (service != null) {
                    service.loadMaterials(0, new MaterialCallback() {});
                } else {
                    // Service not ready yet, try again later
                    FilterTab.getTabHandler(FilterTab.this).postDelayed(() -> retryLoad(), 3000);
                }
                MethodTracer.exit(94642);
            }

            private void retryLoad() {
                MethodTracer.enter(94644);
                isLoading = false;
                // The retry is dropped if the tab was released or hidden during the 3 s wait.
                if (!isReleased() && isShowing()) {
                    loadFilters();
                }
                MethodTracer.exit(94644);
            }
        });
        MethodTracer.exit(94762);
    }

    @Override
    public void onShow() {
        MethodTracer.enter(94764);
        super.onShow();
        if (adapter != null) {
            // Loads only when the list is empty, but refreshes the list on every show.
            if (adapter.getItemCount() < 1) {
                loadFilters();
            }
            adapter.notifyDataSetChanged();
        }
        MethodTracer.exit(94764);
    }

    @Override
    public void release() {
        MethodTracer.enter(94765);
        super.release();
        saveConfig();
        if (handler != null) {
            // Clearing all messages also cancels a pending 3 s retry.
            handler.removeCallbacksAndMessages(null);
        }
        MethodTracer.exit(94765);
    }

    private void applyFilterLevel(int progress) {
        MethodTracer.enter(94767);
        // Divides progress by 100, so 65 becomes 0.65 for parameter 0.
        videoManager.setParamBeauty(0, progress / 100f);
        MethodTracer.exit(94767);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MethodTracer.enter(94769);
        if (adapter != null) adapter.setProgress(progress);
        // Only user drags mark a change, so progress set by code is applied and stored but not
        // tracked.
        if (fromUser) filterChanged = true;
        // The level is stored only when a filter is selected, but it is applied to the video in
        // either case.
        if (!TextUtils.isEmpty(getFilterConfig().selectedFilter)) {
            getFilterConfig().filterLevels.put(getFilterConfig().selectedFilter, progress);
        }
        applyFilterLevel(progress);
        MethodTracer.exit(94769);
    }

    private void trackFilterClick(String filterId, int progress) {
        MethodTracer.enter(94771);
        TrackBeautyClick trackBeautyClick = new TrackBeautyClick();
        trackBeautyClick.live_id = liveId;
        trackBeautyClick.type = "filter";
        trackBeautyClick.living = living ? "living" : "pre";

        // The parameter becomes a JSON string such as {"filter":{"name":id,"value":progress}}. The
        // event is dropped when the service is not available.
        JSONObject para = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            filter.put("name", filterId);
            filter.put("value", progress);
            para.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackBeautyClick.para = para.toString();

        BeautyService service = menuButton.getService();
        if (service != null) {
            service.trackClick(trackBeautyClick);
        }
        MethodTracer.exit(94771);
    }

    @Override

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override

    public void onStopTrackingTouch(SeekBar seekBar) {
        MethodTracer.enter(94772);
        FilterConfig config = getFilterConfig();
        // Tracking needs a connection, a user change and a selected filter. The config is saved
        // and the change flag is reset whatever the outcome.
        if (connected && filterChanged && config != null && !TextUtils.isEmpty(config.selectedFilter)) {
            trackFilterClick(config.selectedFilter, seekBar.getProgress());
        }
        saveConfig();
        filterChanged = false;
        MethodTracer.exit(94772);
    }

    public FilterConfig getFilterConfig() {
        MethodTracer.enter(94773);
        FilterConfig config = (FilterConfig) super.getConfig();
        MethodTracer.exit(94773);
        return config;
    }

    @Override
    public TabConfig setup() {
        MethodTracer.enter(94774);
        ConfigStore configStore = tabConfig;
        FilterConfig filterConfig = null;
        // Returns null when no config store is set.
        if (configStore != null) {
            filterConfig = configStore.loadFilterConfig();
        }
        MethodTracer.exit(94774);
        return filterConfig;
    }

    @Override
    protected void saveConfig() {
        MethodTracer.enter(94775);
        FilterConfig config = getFilterConfig();
        tabConfig.saveFilterConfig(config);
        MethodTracer.exit(94775);
    }
}
