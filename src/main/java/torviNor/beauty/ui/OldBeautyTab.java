/*
 * Controls a beauty tab with an off state (level -1) and four preset levels (0 to 3). A radio
 * group picks the level, and seek bars adjust whiteness, skin smoothing, big eye and face shrink.
 * Level changes load the bars and the OldBeautyConfig from per-level tables. Bar changes go to the
 * VideoManager in one of two ways, chosen by the manager's sending check: combined beauty params,
 * or separate per-parameter calls. After level changes, finished drags and hiding, the config is
 * saved to the ConfigStore through onUnbind. The initialized flag holds back tracking until the
 * first config has been applied to the views.
 */
package torviNor.beauty.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import torviNor.beauty.track.TrackBeautyClick;

import com.galleza.windmoon.TabConfig;
import com.galleza.windmoon.Tracker;
import com.galleza.windmoon.ConfigStore;
import com.galleza.windmoon.OldBeautyConfig;
import com.galleza.windmoon.Trace;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldBeautyTab extends BaseTab implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Per-level tables indexed by level 0 to 3. whiteLevels and skinLevels seed the bars, while
     * contourLevels and faceLevels feed only the combined beauty-param call.
     */
    public static final int[] whiteLevels = new int[]{10, 46, 74, 86};
    public static final int[] skinLevels = new int[]{40, 50, 60, 66};
    public static final int[] contourLevels = new int[]{20, 52, 64, 100};
    public static final int[] faceLevels = new int[]{16, 16, 23, 40};

    /**
     * Indexed by level in the same way as the static tables. They seed the big-eye and face-shrink
     * bars.
     */
    int[] bigEyeLevels;
    int[] shrinkFaceLevels;

    private RadioButton levelOffRadio,level0Radio,level1Radio,level2Radio,level3Radio;
    private SeekBar whiteSeekBar;
    private SeekBar bigEyeSeekBar;
    private SeekBar faceSeekBar;
    private ViewGroup reshapeContainer;
    private ViewGroup faceContainer;

    private SeekBar skinSeekBar;

    /**
     * Gates the reshape container, the reshape bars in applyConfigToViews, and the reshape calls.
     */
    private boolean hasSTBeauty;
    /**
     * Stays false until applyInitialConfig finishes. trackBeautyClick sends nothing while it is
     * false.
     */
    private boolean initialized;
    /**
     * onBind applies the stored config only while this is true, and clears it afterwards.
     */
    private boolean firstResume;

    @Override
    public Object getConfig() {
        Trace.enter(95284);
        OldBeautyConfig config = getTabConfig();
        Trace.exit(95284);
        return config;
    }

    private void applyInitialConfig() {
        Trace.enter(95259);
        OldBeautyConfig config = getTabConfig();
        // A level of -2 or lower is treated as unset and becomes level 2.
        if (config.level <= -2) {
            config.level = 2;
        }
        SDKToolkit.INKELOGE("ljc", "huangyao  set initData ******* config.level==" + config.level);
        // The config is applied to views only when all five radio buttons exist, but initialized
        // is set either way.
        if (this.levelOffRadio != null && this.level0Radio != null && this.level1Radio != null && this.level2Radio != null && this.level3Radio != null) {
            int level = config.level;

            //白嫩
            int whiteValue = config.white;
            // A stored value of -1 or lower is filled from the level's table, and the off level
            // gives 0. For example, at level 2 an unset white becomes whiteLevels[2] = 74 and an
            // unset skin becomes skinLevels[2] = 60.
            if (whiteValue <= -1) {
                whiteValue = level > -1 ? whiteLevels[level] : 0;
            }
            //磨皮
            int skinValue = config.skin;
            if (skinValue <= -1) {
                skinValue = level > -1 ? skinLevels[level] : 0;
            }
            //大眼
            int bigEyeValue = config.bigEye;
            if (bigEyeValue <= -1) {
                bigEyeValue = level > -1 ? bigEyeLevels[level] : 0;
            }
            //瘦脸
            int faceValue = config.shrinkFace;
            if (faceValue <= -1) {
                faceValue = level > -1 ? shrinkFaceLevels[level] : 0;
            }
            applyConfigToViews(level, whiteValue, skinValue, bigEyeValue, faceValue);
        }
        this.initialized = true;
        Trace.exit(95259);
    }

    @Override
    public void onBind() {
        Trace.enter(95260);
        super.onBind();
        VideoManager videoManager=this.videoManager;

        // Zeroes whitening (2) and smoothing (1) under beauty mode 1, then switches the manager to
        // mode 0.
        if (this.videoManager != null) {
            getTabConfig();
            videoManager.setBeautyMode(1);

            videoManager.setParamBeauty(2, 0f);//美白
            videoManager.setParamBeauty(1, 0f);//磨皮
        }
        if (this.videoManager != null) {
            this.videoManager.setBeautyMode(0);
        }
        if (this.firstResume) {
            applyInitialConfig();
            this.firstResume = false;
            SDKToolkit.INKELOGE("ljc", "huangyao  -------mFirstResume--------");
        } else {
            SDKToolkit.INKELOGE("ljc", "huangyao  ----------- mWhiteSkinSeekBar==" + this.whiteSeekBar.getProgress());
            SDKToolkit.INKELOGE("ljc", "huangyao  ----------- mSoftSkinSeekBar==" + this.skinSeekBar.getProgress());
            changeWhite(this.whiteSeekBar.getProgress());
            changeSkin(this.skinSeekBar.getProgress());
            if (this.hasSTBeauty) {
                changeFaceReshape();
            }
        }
        Trace.exit(95260);
    }


    @Override
    public void onHide() {
        Trace.enter(95261);
        super.onHide();
        // Hiding saves the current config.
        onUnbind();
        Trace.exit(95261);
    }

    private void applyConfigToViews(int level, int white, int skin, int bigEye, int shrinkFace) {
        Trace.enter(95263);
        OldBeautyConfig config = getTabConfig();
        // The config takes the values before any view changes, so callbacks started by the views
        // below read them.
        config.white = white;
        config.skin = skin;
        config.bigEye = bigEye;
        config.shrinkFace = shrinkFace;
        SDKToolkit.INKELOGE("ljc", "huangyao  set changeCheckState ******* white==" + white);
        SDKToolkit.INKELOGE("ljc", "huangyao  set changeCheckState ******* skin==" + skin);
        SDKToolkit.INKELOGE("ljc", "huangyao  set changeCheckState ******* bigEye==" + bigEye);
        SDKToolkit.INKELOGE("ljc", "huangyao  set changeCheckState ******* shrinkFace==" + shrinkFace);
        switch (level) {
            case 0:
                this.level0Radio.setChecked(true);
                this.whiteSeekBar.setProgress(white);
                this.skinSeekBar.setProgress(skin);
                break;
            case 1:
                this.level1Radio.setChecked(true);
                this.whiteSeekBar.setProgress(white);
                this.skinSeekBar.setProgress(skin);
                break;
            case 2:
                this.level2Radio.setChecked(true);
                this.whiteSeekBar.setProgress(white);
                this.skinSeekBar.setProgress(skin);
                break;
            case 3:
                this.level3Radio.setChecked(true);
                this.whiteSeekBar.setProgress(white);
                this.skinSeekBar.setProgress(skin);
                break;
            // A level outside 0 to 3 checks the off button and leaves the white and skin bars as
            // they are.
            default:
                this.levelOffRadio.setChecked(true);
                break;
        }

        if (this.hasSTBeauty) {
            this.bigEyeSeekBar.setProgress(bigEye);
            this.faceSeekBar.setProgress(shrinkFace);
        }

        Trace.exit(95263);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Trace.enter(95265);
        boolean wasInitialized = this.initialized;
        // initialized is cleared during changeLevel and restored only if it was already set, so
        // the tracking call below still follows its earlier state.
        this.initialized = false;
        SDKToolkit.INKELOGE("ljc", "huangyao  onCheckedChanged!!!! checkedId==" + checkedId);
        if (checkedId == this.levelOffRadio.getId()) {
            changeLevel(-1);
        } else if (checkedId == this.level0Radio.getId()) {
            changeLevel(0);
        } else if (checkedId == this.level1Radio.getId()) {
            changeLevel(1);
        } else if (checkedId == this.level2Radio.getId()) {
            changeLevel(2);
        } else if (checkedId == this.level3Radio.getId()) {
            changeLevel(3);
        }
        if (wasInitialized) {
            this.initialized = true;
        }
        trackBeautyClick("level_choose");
        Trace.exit(95265);
    }

    // level -1 turns beauty off, 0..3 select a preset level
    private void changeLevel(int level) {
        Trace.enter(95266);
        OldBeautyConfig config = getTabConfig();
        // The level is stored before the manager check. With no manager, the views and the save
        // are skipped, but the new level stays in memory.
        int oldLevel = config.level;
        config.level = level;
        if (this.videoManager == null) {
            Trace.exit(95266);
            return;
        }
        if (level > -1) {
            this.faceContainer.setVisibility(View.VISIBLE);
            if (this.hasSTBeauty) {
                this.reshapeContainer.setVisibility(View.VISIBLE);
            }
            // Choosing the level that is already active keeps the user's bar values. Otherwise
            // everything resets to the table row; for level 1 that is white 46 and skin 50.
            if (oldLevel != level) {
                this.whiteSeekBar.setProgress(whiteLevels[level]);
                this.skinSeekBar.setProgress(skinLevels[level]);
                this.bigEyeSeekBar.setProgress(bigEyeLevels[level]);
                this.faceSeekBar.setProgress(shrinkFaceLevels[level]);
                OldBeautyConfig config2 = getTabConfig();
                config2.white = whiteLevels[level];
                config2.skin = skinLevels[level];
                config2.bigEye = bigEyeLevels[level];
                config2.shrinkFace = shrinkFaceLevels[level];
            }
        } else {
            this.whiteSeekBar.setProgress(0);
            this.skinSeekBar.setProgress(0);
            this.bigEyeSeekBar.setProgress(0);
            this.faceSeekBar.setProgress(0);
            this.faceContainer.setVisibility(View.GONE);
            this.reshapeContainer.setVisibility(View.GONE);
            // Reshape parameters 1 (big eye) and 0 (face shrink) are zeroed directly because
            // hasSTBeauty does not gate this branch.
            this.videoManager.setParamFaceReshape(1, 0.0f);
            this.videoManager.setParamFaceReshape(0, 0.0f);

            OldBeautyConfig config3 = getTabConfig();
            config3.white = 0;
            config3.skin = 0;
            config3.bigEye = 0;
            config3.shrinkFace = 0;
        }
        // Every level change, including off, saves the config.
        onUnbind();
        Trace.exit(95266);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Trace.enter(95268);
        // fromUser is ignored, so programmatic setProgress calls from this class also send values
        // to the video manager.
        if (seekBar == this.whiteSeekBar) {
            changeWhite(progress);
        } else if (seekBar == this.skinSeekBar) {
            changeSkin(progress);
        } else if (seekBar == this.bigEyeSeekBar) {
            changeFaceReshape();
        } else if (seekBar == this.faceSeekBar) {
            changeFaceReshape();
        }
        Trace.exit(95268);
    }

    private void trackBeautyClick(String str) {
        Trace.enter(95271);
        // Tracking needs both the trackEnabled flag and a finished initial apply.
        if (!this.trackEnabled || !this.initialized) {
            Trace.exit(95271);
            return;
        }
        TrackBeautyClick click = new TrackBeautyClick();
        click.live_id = this.liveId;
        click.type = "beauty";
        // Distinguishes a live session from the pre-live stage.
        click.living = this.living ? "living" : "pre";
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject();
            // The level is reported one-based, so off (-1) becomes 0 and level 3 becomes 4.
            jSONObject2.put("level", getTabConfig().level + 1);
            jSONObject2.put("select", str);
            JSONArray jSONArray = new JSONArray();
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("name", "白皙");
            jSONObject3.put("value", this.whiteSeekBar.getProgress());
            jSONArray.put(jSONObject3);
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("name", "磨皮");
            jSONObject4.put("value", this.skinSeekBar.getProgress());
            jSONArray.put(jSONObject4);
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("name", "大眼");
            jSONObject5.put("value", this.bigEyeSeekBar.getProgress());
            jSONArray.put(jSONObject5);
            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("name", "瘦脸");
            jSONObject6.put("value", this.faceSeekBar.getProgress());
            jSONArray.put(jSONObject6);
            jSONObject2.put("para", jSONArray);
            jSONObject.put("beauty", jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        click.para = jSONObject.toString();
        // Without a sink, the event is built and then dropped.
        Tracker tracker = this.menuButton.getSink();
        if (tracker != null) {
            tracker.track(click);
        }
        Trace.exit(95271);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Trace.enter(95274);
        if (seekBar == this.whiteSeekBar) {
            trackBeautyClick("白皙");
        } else if (seekBar == this.skinSeekBar) {
            trackBeautyClick("磨皮");
        } else if (seekBar == this.bigEyeSeekBar) {
            trackBeautyClick("大眼");
        } else if (seekBar == this.faceSeekBar) {
            trackBeautyClick("瘦脸");
        }
        // Saves the config after each finished drag, whether or not a click was tracked.
        onUnbind();
        Trace.exit(95274);
    }

    private void changeWhite(int white) {
        Trace.enter(95275);
        OldBeautyConfig config = getTabConfig();
        boolean isZegoSending = this.videoManager.isZegoSending();
        int level = config.level;
        if (level > -1) {
            // On the sending path, the other three combined params come from the level's table
            // rows, not from the current bars. At level 0 with white 30 this sends skin 40,
            // contour 20, white 30, face 16.
            if (isZegoSending) {
                setBeautyParams(skinLevels[level], contourLevels[level], white, faceLevels[level]);
            } else {
                // Progress from 0 to 100 is scaled to a fraction, so 74 becomes 0.74.
                this.videoManager.setParamBeauty(2, white / 100.0f);
            }
            config.white = white;
            this.videoManager.enableBeauty(true);
        } else if (isZegoSending) {
            config.white = white;
            setBeautyParams(0, 0, white, 0);
        } else {
            config.white = 0;
            this.videoManager.setParamBeauty(2, 0.0f);
        }
        Trace.exit(95275);
    }

    private void changeSkin(int skin) {
        Trace.enter(95276);
        OldBeautyConfig config = getTabConfig();
        boolean isZegoSending = this.videoManager.isZegoSending();
        int level = config.level;
        if (level > -1) {
            if (isZegoSending) {
                // Mirrors changeWhite, with skin taken from the argument and the other params from
                // the level's tables.
                setBeautyParams(skin, contourLevels[level], whiteLevels[level], faceLevels[level]);
            } else {
                this.videoManager.setParamBeauty(1, skin / 100.0f);
            }
            config.skin = skin;
            this.videoManager.enableBeauty(true);
        } else if (isZegoSending) {
            config.skin = skin;
            setBeautyParams(skin, 0, 0, 0);
        } else {
            config.skin = 0;
            this.videoManager.setParamBeauty(1, 0.0f);
        }
        Trace.exit(95276);
    }

    private void changeFaceReshape() {
        Trace.enter(95277);
        if (this.videoManager.isZegoSending()) {
            // On the sending path, both reshape values go through setStBeauty, which does nothing
            // without hasSTBeauty.
            setStBeauty(this.bigEyeSeekBar.getProgress() / 100.0f, this.faceSeekBar.getProgress() / 100.0f);
        } else {
            SDKToolkit.INKELOGE("ljc", "huangyao  ***** mSTBigEyeSeekBar.getProgress()==" + this.bigEyeSeekBar.getProgress());
            SDKToolkit.INKELOGE("ljc", "huangyao  ***** mSTSkrinFaceSeekBar.getProgress()==" + this.faceSeekBar.getProgress());
            // Parameter 1 carries the big-eye amount and 0 the face-shrink amount, each scaled
            // from 0 to 100 down to 0.0 to 1.0.
            this.videoManager.setParamFaceReshape(1, this.bigEyeSeekBar.getProgress() / 100.0f);
            this.videoManager.setParamFaceReshape(0, this.faceSeekBar.getProgress() / 100.0f);
        }
        OldBeautyConfig config = getTabConfig();
        // The config follows the bars whichever path applied them.
        config.bigEye = this.bigEyeSeekBar.getProgress();
        config.shrinkFace = this.faceSeekBar.getProgress();
        Trace.exit(95277);
    }

    private void setBeautyParams(int skin, int contour, int white, int face) {
        Trace.enter(95279);
        // Argument order is skin, contour, white, face.
        this.videoManager.setBeautyParam(skin, contour, white, face);
        Trace.exit(95279);
    }

    /**
     * Receives the big-eye and face-shrink fractions from changeFaceReshape; the third argument is
     * fixed at 0.
     */
    private void setStBeauty(float leftEye, float rightEye) {
        Trace.enter(95280);
        if (this.hasSTBeauty) {
            videoManager.setSTBeauty(leftEye, rightEye, 0.0f);
        }
        Trace.exit(95280);
    }

    public OldBeautyConfig getTabConfig() {
        Trace.enter(95281);
        // The base config is expected to be an OldBeautyConfig, which setup supplies from the
        // store.
        OldBeautyConfig config = (OldBeautyConfig) super.getConfig();
        Trace.exit(95281);
        return config;
    }

    @Override
    public TabConfig setup() {
        Trace.enter(95282);
        ConfigStore store = this.tabConfig;
        // Null while no ConfigStore is attached.
        OldBeautyConfig config = store == null ? null : store.getOldBeautyConfig();
        Trace.exit(95282);
        return config;
    }

    @Override
    protected void onUnbind() {
        Trace.enter(95283);
        OldBeautyConfig config = getTabConfig();
        ConfigStore store = this.tabConfig;
        // Without a store the in-memory config stays unsaved.
        if (store != null) {
            store.saveOldBeautyConfig(config);
        }
        Trace.exit(95283);
    }
}
