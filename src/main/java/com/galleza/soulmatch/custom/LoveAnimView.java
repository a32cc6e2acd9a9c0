/*
 * A like button with three SVGA players: loveAnim plays once when the liked state is first shown,
 * while firstLoveAnim and lastLoveAnim play the repeating heart burst. Until the view is loved, a
 * click only calls onFirstLoveClick, once per reset. After setFirstLoved(true), each click adds to
 * clickCount and keeps the burst running. A 60-second CountDownTimer ticks every 500 ms, and the
 * first check that finds clickCount unchanged since the previous one calls stopAndUpload, which
 * reports the count through onMoreLoveClick and resets the counters. The click handler, timer and
 * SVGA callbacks all share the flags and counters below.
 */
package com.galleza.soulmatch.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.LogUtil;
import com.galleza.windmoon.MethodTrace;
import com.opensource.iksvgaplayer.IKSVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 喜欢动画View
 *
 */
public class LoveAnimView extends ConstraintLayout {

    /**
     * Kept so hasVideoItems can check that both entities were supplied; playback uses the copies
     * handed to the players.
     */
    private SVGAVideoEntity btnVideoItem;
    private SVGAVideoEntity heartVideoItem;

    private ImageView loveButton;
    private IKSVGAImageView loveAnim;
    private IKSVGAImageView firstLoveAnim;
    private IKSVGAImageView lastLoveAnim;
    private boolean loved = false;
    /**
     * Limits onFirstLoveClick to one call until setDefault or setFirstLoved(false) sets it back to
     * true.
     */
    private boolean firstClick = true;
    /**
     * Set by stopAndUpload and cleared when a new burst starts; the heart players' onRepeat
     * callbacks stop their animation while it is true, so a burst ends at a loop boundary.
     */
    private boolean uploadPending = false;
    private boolean timerRunning = false; // 计时器是否在运行中
    /**
     * Snapshot of clickCount from the previous check; two equal snapshots in a row mean no click
     * arrived in that interval.
     */
    private int lastCheckedCount = 0; // 上一次点击的次数
    private int clickCount = 0; // 点击的次数
    private int pendingClicks = 0;
    private Context context;
    private CountDownTimer countDownTimer;

    private LinkModel onLoveClickListener;

    public LoveAnimView(Context context) {
        super(context);
        MethodTrace.enter(1342);
        initView(context);
        MethodTrace.exit(1342);
    }

    public LoveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(1343);
        initView(context);
        MethodTrace.exit(1343);
    }

    public LoveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(1344);
        initView(context);
        MethodTrace.exit(1344);
    }

    private void initView(Context context) {
        MethodTrace.enter(1345);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_love_anim, this, true);
        loveButton = findViewById(R.id.btn_love_anim_love);
        firstLoveAnim = findViewById(R.id.sv_love_anim_first);
        lastLoveAnim = findViewById(R.id.sv_love_anim_last);
        loveAnim = findViewById(R.id.sv_love_anim_love);

        // loveAnim plays one loop so its onFinished fires. The heart players use loop count 0 and
        // are stopped from onRepeat instead.
        loveAnim.setLoops(1);
        firstLoveAnim.setLoops(0);
        lastLoveAnim.setLoops(0);

        bindCallbacks();

        findViewById(R.id.btn_love_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(1328);
                // Before loved is set, clicks are not counted: the first calls the listener and
                // later ones do nothing until firstClick is reset.
                if (!loved) { //没有设置过喜欢
                    LogUtil.log("LoveAnimView:没有设置已喜欢");
                    if (firstClick) { //是首次点击喜欢，调用回调处理
                        LogUtil.log("LoveAnimView:是首次点击");
                        firstClick = false;
                        if (onLoveClickListener != null) {
                            LogUtil.log("LoveAnimView:回调外面处理首次喜欢点击");
                            onLoveClickListener.onFirstLoveClick();
                        }
                    }
                } else { //设置过喜欢了，计数并播放动画
                    clickCount++;
                    playLoveAnim();
                }
                MethodTrace.exit(1328);
            }
        });
        MethodTrace.exit(1345);
    }

    /**
     * 设置初始喜欢状态
     */
    public void setFirstLoved(boolean value) {
        MethodTrace.enter(1347);
        // false resets only firstClick; loved, the counters and any running timer are left as they
        // are.
        if (!value) {//关系是拉黑的，重置首次点击
            LogUtil.log("LoveAnimView:用户关系是拉黑，重置第一次点击");
            firstClick = true;
            MethodTrace.exit(1347);
            return;
        }

        // Without both entities the icon switches with no animation. With them, the one-shot
        // animation plays only on the first transition and a burst starts, even though clickCount
        // is not incremented here. That burst starts with clickCount 0, so the first check that
        // sees 0 again calls stopAndUpload, which skips the callback.
        if (hasVideoItems()) {
            if (!loved) { //第一次设置喜欢
                LogUtil.log("LoveAnimView:首次设置喜欢");
                showLoved();
            }
            playLoveAnim();
            loved = true;
        } else {
            setLovedWithoutAnim(true);
        }
        MethodTrace.exit(1347);
    }

    //连续播放动画
    private void playLoveAnim() {
        MethodTrace.enter(1348);
        // While the timer runs, the hearts are already looping, so a click during a burst only
        // adds to the count, and startCountDown does nothing.
        if (!timerRunning) { //计时器未运行，开始播放动画
            uploadPending = false;
            firstLoveAnim.startAnimation();
            // lastLoveAnim starts 660 ms after firstLoveAnim, so the two heart loops play out of
            // step.
            firstLoveAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(1325);
                    lastLoveAnim.startAnimation();
                    MethodTrace.exit(1325);
                }
            }, 660);
        }
        startCountDown();
        MethodTrace.exit(1348);
    }

    //重置状态
    public void setDefault() {
        MethodTrace.enter(1350);
        // The timer is cancelled first so a pending tick cannot upload counts that are being
        // discarded; clicks not yet reported are dropped without calling the listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerRunning = false;
        setLovedWithoutAnim(false);
        clickCount = 0;
        lastCheckedCount = 0;
        firstClick = true;
        uploadPending = false;
        lastLoveAnim.stopAnimation();
        firstLoveAnim.stopAnimation();
        loveAnim.stopAnimation();
        MethodTrace.exit(1350);
    }

    //开始倒计时
    private void startCountDown() {
        MethodTrace.enter(1351);
        if (!timerRunning) { //计时器没有运行
            timerRunning = true; //设置成运行中
            // Example: if clickCount is 3 at one tick and still 3 at the next, checkClickCount
            // calls stopAndUpload and onMoreLoveClick(3) fires.
            countDownTimer = new CountDownTimer(60 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MethodTrace.enter(1329);
                    LogUtil.log("LoveAnimView:检查点击次数");
                    checkClickCount();
                    MethodTrace.exit(1329);
                }

                @Override
                public void onFinish() {
                    MethodTrace.enter(1331);
                    LogUtil.log("LoveAnimView:onCountDownFinish");
                    // If clicks were still arriving when the 60 s ran out, the same timer restarts
                    // for another round before the final check.
                    if (clickCount != lastCheckedCount) { //上次点击计数和这次不一样，还在计数中
                        countDownTimer.start();
                    }
                    checkClickCount();  //检视倒计时结束后的点击情况
                    MethodTrace.exit(1331);
                }
            }.start();
        }
        MethodTrace.exit(1351);
    }

    //停止计数，立即上传数据
    public void stopAndUpload() {
        MethodTrace.enter(1352);
        LogUtil.log("LoveAnimView:停止播放并立即上传");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerRunning = false;
        // Only a positive count is reported. Clearing timerRunning means the next counted click
        // restarts both the heart animation and the timer.
        if (onLoveClickListener != null && clickCount > 0) {
            LogUtil.log("LoveAnimView:回调onMoreLoveClick，上传更多点击次数" + clickCount);
            onLoveClickListener.onMoreLoveClick(clickCount); //回调当前的点击次数
        }
        clickCount = 0;
        // Makes the looping hearts stop at their next repeat.
        uploadPending = true;
        lastCheckedCount = 0;
        MethodTrace.exit(1352);
    }

    //检查点击次数是否改变
    private void checkClickCount() {
        MethodTrace.enter(1354);
        if (clickCount == lastCheckedCount) { //上次计数和这次是一样的，没有再次点击，直接上传当前点击计数
            LogUtil.log("LoveAnimView:当前点击计数与上次相同");
            stopAndUpload();
        }
        // Runs after any upload, so the snapshot becomes 0, matching the reset clickCount.
        lastCheckedCount = clickCount;
        MethodTrace.exit(1354);
    }

    //显示爱心动画
    private void showLoved() {
        MethodTrace.enter(1356);
        loveAnim.startAnimation();
        // The button stays hidden while loveAnim plays. Its onFinished callback shows it again and
        // marks the view as loved.
        loveButton.setVisibility(View.INVISIBLE);
        MethodTrace.exit(1356);
    }

    private void bindCallbacks() {
        MethodTrace.enter(1357);

        loveAnim.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                MethodTrace.enter(1336);
                // Restores the button hidden by showLoved and switches it to the loved icon once
                // the one-shot animation ends.
                loveButton.setVisibility(VISIBLE);
                setLovedWithoutAnim(true);
                MethodTrace.exit(1336);
            }

            @Override
            public void onStep(int i, double duration) {

            }

            @Override
            public void onPause() {

            }
        });

        firstLoveAnim.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                MethodTrace.enter(1326);
                // Stops at a loop boundary rather than cutting the heart off mid-play.
                if (uploadPending) {
                    firstLoveAnim.stopAnimation();
                }
                MethodTrace.exit(1326);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStep(int i, double duration) {

            }

            @Override
            public void onPause() {

            }
        });

        lastLoveAnim.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                MethodTrace.enter(1349);
                if (uploadPending) {
                    lastLoveAnim.stopAnimation();
                }
                MethodTrace.exit(1349);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStep(int i, double duration) {

            }

            @Override
            public void onPause() {

            }
        });
        MethodTrace.exit(1357);
    }

    /**
     * 设置心动状态，没有播放动画
     **/
    public void setLovedWithoutAnim(boolean love) {
        MethodTrace.enter(1358);
        loved = love;
        // Only flips the flag and swaps the icon; counters, timer and players are untouched.
        loveButton.setImageResource(love ? R.mipmap.ic_home_love_pressed : R.mipmap.ic_home_love_normal);
        MethodTrace.exit(1358);
    }


    private boolean hasVideoItems() {
        return btnVideoItem != null && heartVideoItem != null;
    }

    public void setLoveBtnEntity(SVGAVideoEntity entity) {
        MethodTrace.enter(1361);
        this.btnVideoItem = entity;
        loveAnim.setVideoItem(entity);
        MethodTrace.exit(1361);
    }

    public void setLoveHeartEntity(SVGAVideoEntity heartEntity) {
        MethodTrace.enter(1362);
        this.heartVideoItem = heartEntity;
        // Both heart players share one entity, and only their start times differ.
        firstLoveAnim.setVideoItem(heartEntity);
        lastLoveAnim.setVideoItem(this.heartVideoItem);
        MethodTrace.exit(1362);
    }

    /**
     * 首次喜欢点击，获取点击回调
     *
     */
    public interface LinkModel {
        void onFirstLoveClick();

        void onMoreLoveClick(int clickCount);

    }

    public void setOnLoveClickListener(LinkModel listener) {
        this.onLoveClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTrace.enter(1363);
        // Each player is paused if it is running and its drawable is dropped before the superclass
        // detaches.
        if (firstLoveAnim.isAnimating()) {
            firstLoveAnim.pauseAnimation();
        }
        firstLoveAnim.setImageDrawable(null);

        if (lastLoveAnim.isAnimating()) {
            lastLoveAnim.pauseAnimation();
        }
        lastLoveAnim.setImageDrawable(null);

        if (loveAnim.isAnimating()) {
            loveAnim.pauseAnimation();
        }
        loveAnim.setImageDrawable(null);
        super.onDetachedFromWindow();
        MethodTrace.exit(1363);
    }
}
