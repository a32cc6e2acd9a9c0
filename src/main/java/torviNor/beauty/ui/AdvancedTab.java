/*
 * Runs the advanced beauty tab. A preset index (gear) selects an AdvancedConfig from tabConfig and
 * builds a list of UiOptions with that preset's default strengths; the seek bar then writes the
 * selected option's strength into the config and the VideoManager. setGear drives loading in
 * order: loadConfig, then new adapter items, then applyOptions to reselect the stored key. When a
 * drag ends, or the tab hides, the config is saved back under the store's preset if that preset is
 * nonzero, and each finished drag also reports every option value as a tracking event.
 */
package torviNor.beauty.ui;

import android.text.TextUtils;
import android.widget.SeekBar;

import torviNor.beauty.track.TrackBeautyClick;

import com.galleza.windmoon.AdvancedConfig;
import com.galleza.windmoon.ConfigStore;
import com.galleza.windmoon.OptionAdapter;
import com.galleza.windmoon.TabConfig;
import com.galleza.windmoon.TabController;
import com.galleza.windmoon.Tracer;
import com.galleza.windmoon.Tracker;
import com.galleza.windmoon.UiOption;
import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the listener of the first seek bar and as the source the adapter asks for each
 * option's current strength.
 */
public class AdvancedTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, OptionAdapter.ValueProvider {

    private boolean configApplied; //是否已按配置选中过选项
    /**
     * Set by setGear; trackChange rebuilds the option list from it when reporting values.
     */
    private int gear; //选择的美颜挡位
    private int selectedIndex; //选择的特效tab项

    /**
     * Told showReset=true whenever applyOptions selects an option whose name equals the config
     * key.
     */
    private AdvancedTabListener listener;


    public void setAdvancedTabListener(AdvancedTabListener listener) {
        this.listener = listener;
    }


    /**
     * Checked for null in applyOptions and onProgressChanged; setGear uses it directly.
     */
    private OptionAdapter adapter;


    /**
     * Returns the controller through getTabConfig, which casts the one BaseTab creates lazily.
     */
    @Override
    public Object getConfig() {
        Tracer.enter(93472);
        TabConfig config = getTabConfig();
        Tracer.exit(93472);
        return config;
    }

    // 挡位调整
    public void setGear(int gear) {
        // Order matters: loadConfig must run first so that applyOptions and getValue read the new
        // preset's config; the adapter then gets fresh options whose defaults come from
        // buildPresetOptions, and applyOptions reselects the stored key.
        Tracer.enter(93452);
        this.gear = gear;
        loadConfig(gear);
        List<UiOption> options = buildPresetOptions(gear);
        adapter.setItems(options);
        applyOptions();
        Tracer.exit(93452);
    }


    private SeekBar progressBar; //滚动条button
    private SeekBar valueBar; //滚动条

    /**
     * 设置进度条，并监听其拖动
     */
    public void setProgressView(SeekBar progress, SeekBar value) {
        // Only the first bar gets this listener; the second is only written, in applyOptions, to
        // show the selected option's preset default.
        Tracer.enter(93453);
        progressBar = progress;
        progress.setOnSeekBarChangeListener(this);
        valueBar = value;
        Tracer.exit(93453);
    }

    /**
     * 根据已设置的美颜强度赋值
     *
     * @param name         项目名称
     * @param defaultValue 默认值
     * @return 强度
     */
    @Override
    public int getValue(String name, int defaultValue) {
        // Looks the name up in the current config's values map and falls back when absent: a name
        // never dragged returns defaultValue, one stored as 35 returns 35. loadConfig must have
        // set a non-null config first.
        Tracer.enter(93455);
        Integer value = getAdvancedConfig().values.get(name);
        int i = value != null ? value : defaultValue;
        Tracer.exit(93455);
        return i;
    }


    /**
     * 获取美颜tab选项
     */
    public static List<UiOption> getOptions(ConfigStore config) {
        Tracer.enter(93457);
        // Uses the preset index held in the store's state, so the list matches the store's current
        // gear.
        List<UiOption> options = buildPresetOptions(config.getState().presetIndex);
        Tracer.exit(93457);
        return options;
    }

    /**
     * 构造美颜tab选项
     *
     * @param presetIndex 预设索引
     * @return 美颜tab选项
     */
    public static List<UiOption> buildPresetOptions(int presetIndex) {
        // presetIndex must be 0 to 4. Any other value leaves the map empty, and unboxing the
        // missing Integer in createOption throws NullPointerException.
        Tracer.enter(93458);
        // Each case fills all eleven slider names; the first option, with the reset icon, is not
        // in the map and always gets value 0.
        List<UiOption> options = new ArrayList<>();
        Map<String, Integer> values = new HashMap<>();
        // Higher presets raise the strengths: the first key goes 0, 10, 20, 40, 80 across presets
        // 0 to 4, while two keys stay at 50 in every preset.
        switch (presetIndex) {
            case 0:
                values.put("\u7f8e\u767d", 0);
                values.put("\u78e8\u76ae", 0);
                values.put("\u7626\u8138", 0);
                values.put("\u5927\u773c", 0);
                values.put("\u5c0f\u8138", 0);
                values.put("\u7a84\u8138", 0);
                values.put("\u7626\u9f3b", 0);
                values.put("\u5634\u5f62", 50);
                values.put("\u4e0b\u5df4", 50);
                values.put("\u7626\u98a7\u9aa8", 0);
                values.put("\u7626\u4e0b\u988c", 0);
                break;
            case 1:
                values.put("\u7f8e\u767d", 10);
                values.put("\u78e8\u76ae", 30);
                values.put("\u7626\u8138", 15);
                values.put("\u5927\u773c", 30);
                values.put("\u5c0f\u8138", 0);
                values.put("\u7a84\u8138", 0);
                values.put("\u7626\u9f3b", 0);
                values.put("\u5634\u5f62", 50);
                values.put("\u4e0b\u5df4", 50);
                values.put("\u7626\u98a7\u9aa8", 0);
                values.put("\u7626\u4e0b\u988c", 0);
                break;
            case 2:
                values.put("\u7f8e\u767d", 20);
                values.put("\u78e8\u76ae", 50);
                values.put("\u7626\u8138", 40);
                values.put("\u5927\u773c", 40);
                values.put("\u5c0f\u8138", 0);
                values.put("\u7a84\u8138", 0);
                values.put("\u7626\u9f3b", 10);
                values.put("\u5634\u5f62", 50);
                values.put("\u4e0b\u5df4", 50);
                values.put("\u7626\u98a7\u9aa8", 0);
                values.put("\u7626\u4e0b\u988c", 0);
                break;
            case 3:
                values.put("\u7f8e\u767d", 40);
                values.put("\u78e8\u76ae", 60);
                values.put("\u7626\u8138", 50);
                values.put("\u5927\u773c", 50);
                values.put("\u5c0f\u8138", 15);
                values.put("\u7a84\u8138", 0);
                values.put("\u7626\u9f3b", 20);
                values.put("\u5634\u5f62", 50);
                values.put("\u4e0b\u5df4", 50);
                values.put("\u7626\u98a7\u9aa8", 10);
                values.put("\u7626\u4e0b\u988c", 0);
                break;
            case 4:
                values.put("\u7f8e\u767d", 80);
                values.put("\u78e8\u76ae", 70);
                values.put("\u7626\u8138", 70);
                values.put("\u5927\u773c", 60);
                values.put("\u5c0f\u8138", 30);
                values.put("\u7a84\u8138", 0);
                values.put("\u7626\u9f3b", 30);
                values.put("\u5634\u5f62", 50);
                values.put("\u4e0b\u5df4", 50);
                values.put("\u7626\u98a7\u9aa8", 20);
                values.put("\u7626\u4e0b\u988c", 0);
                break;
        }
        // Options are added in a fixed order, which is the adapter position order applyOptions
        // walks; the fourth argument is 50 for two options and 0 for the rest.
        options.add(createOption("\u9884\u8bbe", R.drawable.beauty_custom_reset, 0, 0));

        options.add(createOption("\u7f8e\u767d", R.drawable.beauty_custom_white, values.get("\u7f8e\u767d"), 0));

        options.add(createOption("\u78e8\u76ae", R.drawable.beauty_custom_skin_grinding, values.get("\u78e8\u76ae"), 0));

        options.add(createOption("\u7626\u8138", R.drawable.beauty_custom_face_lift, values.get("\u7626\u8138"), 0));

        options.add(createOption("\u5c0f\u8138", R.drawable.beauty_custom_little_face, values.get("\u5c0f\u8138"), 0));

        options.add(createOption("\u7a84\u8138", R.drawable.beauty_custom_narrow_face, values.get("\u7a84\u8138"), 0));

        options.add(createOption("\u5927\u773c", R.drawable.beauty_custom_eye, values.get("\u5927\u773c"), 0));

        options.add(createOption("\u7626\u9f3b", R.drawable.beauty_custom_nose, values.get("\u7626\u9f3b"), 0));

        options.add(createOption("\u5634\u5f62", R.drawable.beauty_custom_lips, values.get("\u5634\u5f62"), 50));

        options.add(createOption("\u4e0b\u5df4", R.drawable.beauty_custom_chin, values.get("\u4e0b\u5df4"), 50));

        options.add(createOption("\u7626\u98a7\u9aa8", R.drawable.beauty_custom_cheek, values.get("\u7626\u98a7\u9aa8"), 0));

        options.add(createOption("\u7626\u4e0b\u988c", R.drawable.beauty_custom_jaw, values.get("\u7626\u4e0b\u988c"), 0));

        Tracer.exit(93458);
        return options;
    }

    /**
     * The value argument becomes the option's defaultValue, and the last argument is stored as its
     * sortOrder.
     */
    private static UiOption createOption(String name, int icon, int value, int defaultValue1) {
        Tracer.enter(93460);
        UiOption option = new UiOption();
        option.name = name;
        option.icon = icon;
        option.defaultValue = value;
        option.sortOrder = defaultValue1;
        Tracer.exit(93460);
        return option;
    }

    /**
     * 根据当前配置选中对应的选项
     */
    private void applyOptions() {
        // Walks every adapter item and selects at most the one matching the config key, or the
        // reset option when no key applies.
        Tracer.enter(93461);

        if (adapter != null) {
            final int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                UiOption option = adapter.getItem(i);
                // Selection works one of two ways. If the key is set and is not the reset option's
                // name, or this option is not the reset option, the option is selected only when
                // its name equals the key, and then both bars are set. Otherwise, that is, for the
                // reset option when the key is empty or equals its name, it is selected without
                // touching the bars. With an empty key, only the reset option ends up selected.
                if (!TextUtils.isEmpty(getAdvancedConfig().key) && !"\u9884\u8bbe".equals(getAdvancedConfig().key)
                        || !"\u9884\u8bbe".equals(option.name)) {
                    if (option.name.equals(getAdvancedConfig().key)) {
                        adapter.setSelectedPosition(i);
                        selectedIndex = i;
                        listener.onStateChanged(true);
                        int progress = getValue(option.name, option.defaultValue);
                        // Firing onProgressChanged here pushes the stored value back to the
                        // VideoManager.
                        progressBar.setProgress(progress);
                        valueBar.setProgress(option.defaultValue);

                    }
                } else {
                    adapter.setSelectedPosition(i);
                    selectedIndex = i;
                }
            }
        }
        // Set even when there is no adapter; from now on trackChange is allowed to send events.
        configApplied = true;
        Tracer.exit(93461);
    }

    @Override
    public void onHide() {
        // After the base marks the tab hidden, the current config is saved under the store's
        // preset, as in onStopTrackingTouch.
        Tracer.enter(93462);
        super.onHide();
        ConfigStore store = tabConfig;
        if (store != null) {
            int gear = store.getState().presetIndex;
            // Preset 0 is never saved from here; any other preset gets the current config written
            // back via applyGear.
            if (gear != 0) {
                applyGear(gear);
            }
        }
        Tracer.exit(93462);
    }

    /**
     * 设置具体美颜数值，赋值到videoManager中
     *
     * @param videoManager videoManager
     * @param key          设置的选项
     * @param progress     设置的数值 0-100
     */
    public static void setVideoParams(VideoManager videoManager, String key, int progress) {
        // Routes by option name: two names go to setParamBeauty and the other nine to
        // setParamFaceReshape, each with its own index. Unknown names, including the reset option
        // and an empty key, set nothing.
        Tracer.enter(93463);
        if (videoManager == null || key == null) {
            Tracer.exit(93463);
            return;
        }
        // Float division maps 0-100 to 0.0-1.0, for example 35 becomes 0.35; integer division
        // would give 0 for anything below 100.
        float value = progress / 100f;
        switch (key) {
            case "\u7f8e\u767d":
                videoManager.setParamBeauty(2, value);
                break;
            case "\u78e8\u76ae":
                videoManager.setParamBeauty(1, value);
                break;
            case "\u7626\u8138":
                videoManager.setParamFaceReshape(0, value);
                break;
            case "\u5927\u773c":
                videoManager.setParamFaceReshape(1, value);
                break;
            case "\u5c0f\u8138":
                videoManager.setParamFaceReshape(5, value);
                break;
            case "\u7a84\u8138":
                videoManager.setParamFaceReshape(7, value);
                break;
            case "\u7626\u9f3b":
                videoManager.setParamFaceReshape(3, value);
                break;
            case "\u5634\u5f62":
                videoManager.setParamFaceReshape(4, value);
                break;
            case "\u4e0b\u5df4":
                videoManager.setParamFaceReshape(6, value);
                break;
            case "\u7626\u98a7\u9aa8":
                videoManager.setParamFaceReshape(8, value);
                break;
            case "\u7626\u4e0b\u988c":
                videoManager.setParamFaceReshape(9, value);
                break;
        }
        Tracer.exit(93463);
    }

    /**
     * 更改美颜数值，同步赋值到videoManager中
     *
     * @param seekBar  滚动条
     * @param progress 进度
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for changes made in code too, including the setProgress calls in applyOptions,
        // because fromUser is ignored. The value is stored under the current key only when a key
        // is set, then pushed to the VideoManager.
        Tracer.enter(93464);
        if (adapter != null) adapter.updateValue(progress);
        if (!TextUtils.isEmpty(getAdvancedConfig().key)) {
            getAdvancedConfig().values.put(getAdvancedConfig().key, progress);
        }
        setVideoParams(videoManager, getAdvancedConfig().key, progress);
        Tracer.exit(93464);
    }

    /**
     * Callback for the tab's owner about whether a reset control should show.
     */
    public interface AdvancedTabListener {
        void onStateChanged(boolean showReset);
    }

    /**
     * Nothing happens when a touch starts; saving and tracking wait for it to end.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 埋点：上报当前选中项和各项美颜数值。
     */
    private void trackChange(String name) {
        // Sends nothing until tracking is enabled and applyOptions has run once, so selections
        // made while loading are not reported.
        Tracer.enter(93465);
        if (!trackEnabled) {
            Tracer.exit(93465);
            return;
        }
        if (!configApplied) {
            Tracer.exit(93465);
            return;
        }
        TrackBeautyClick item = new TrackBeautyClick();
        item.live_id = liveId;
        item.type = "newbeauty";
        item.living = living ? "living" : "pre";
        // Builds {"newbeauty": {"select": name, "para": [{"name": ..., "value": ...}, ...]}}, with
        // one entry per option of the current gear and values taken from getValue.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject beautyConfig = new JSONObject();
            beautyConfig.put("select", name);
            JSONArray array = new JSONArray();
            List<UiOption> options = buildPresetOptions(gear);
            for (UiOption option : options) {
                int value = getValue(option.name, option.defaultValue);
                JSONObject object = new JSONObject();
                object.put("name", option.name);
                object.put("value", value);
                array.put(object);
            }
            beautyConfig.put("para", array);
            jsonObject.put("newbeauty", beautyConfig);
        } catch (JSONException e) {
            // The event is still sent after a JSON error; para may then be just {}.
            e.printStackTrace();
        }
        item.para = jsonObject.toString();
        Tracker sink = menuButton.getSink();
        // Without a sink, nothing is sent.
        if (sink != null)
            sink.send(item);
        Tracer.exit(93465);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Produces one event and at most one save per drag, not per progress step: trackChange
        // reports the final key, then the config is saved for a nonzero preset.
        Tracer.enter(93466);
        trackChange(getAdvancedConfig().key);
        ConfigStore store = tabConfig;
        if (store != null) {
            int gear = store.getState().presetIndex;
            if (gear != 0) {
                applyGear(gear);
            }
        }
        Tracer.exit(93466);
    }

    /**
     * 获取配置。
     */
    public TabConfig getTabConfig() {
        // Casts the controller BaseTab creates on first use; the result is null if setup returned
        // null.
        Tracer.enter(93467);
        TabConfig config = (TabConfig) super.getConfig();
        Tracer.exit(93467);
        return config;
    }

    /**
     * Config of the currently loaded preset: key is the selected option name, and values maps
     * option names to strengths. Replaced on every loadConfig.
     */
    private AdvancedConfig advancedConfig;

    /**
     * 从 config 中取出对应索引的配置
     *
     * @param presetIndex 预设索引
     * @return 对应的配置
     */
    private TabController loadConfig(int presetIndex) {
        // Sets advancedConfig from tabConfig at the given preset, or to null when there is no
        // store, and returns it as a TabController.
        Tracer.enter(93468);
        ConfigStore store = this.tabConfig;
        advancedConfig = (store == null) ? null : store.getConfigAt(presetIndex);
        Tracer.exit(93468);
        return advancedConfig;
    }

    private AdvancedConfig getAdvancedConfig() {
        return advancedConfig;
    }

    protected void applyGear(int presetIndex) {
        // Writes the current config into tabConfig under presetIndex; with no store it does
        // nothing.
        Tracer.enter(93469);
        if (tabConfig != null)
            tabConfig.saveConfig(getAdvancedConfig(), presetIndex);
        Tracer.exit(93469);
    }

    /**
     * Overrides the base hook with an empty body.
     */
    @Override
    protected void onUnbind() {

    }

    /**
     * Supplies no controller of its own to BaseTab's lazy getConfig.
     */
    @Override
    public TabController setup() {
        return null;
    }
}
