/*
 * Shows a mutual-like screen with two avatars, a background image, two SVGA animations and two
 * buttons. launch puts a feed bean into an intent under "data". onCreate reads the bean back and
 * finishes at once if it is missing; otherwise it loads the avatars and background, the SVGA
 * assets and the buttons, then starts the entry animations. That order matters because the
 * animations and their end listener use views assigned by the three earlier steps. The chat button
 * opens the message list for the feed's user, the other button posts a CloseEvent, and both close
 * this screen. onDestroy releases the background load and the SVGA views.
 */
package com.galleza.soulmatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.soulmatch.base.BaseActivity;
import com.galleza.soulmatch.bean.VoiceCardFeedBean;
import com.galleza.soulmatch.repository.entity.UserModelEntity;
import com.galleza.windmoon.AccessibilityHelper;
import com.galleza.windmoon.AppEventBus;
import com.galleza.windmoon.BitmapHelper;
import com.galleza.windmoon.ClickThrottle;
import com.galleza.windmoon.CloseEvent;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.UserRepository;
import com.galleza.windmoon.ViewAnimations;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView;
import com.opensource.iksvgaplayer.IKSVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import rx.Subscription;

public class BothLikeActivity extends BaseActivity {

    /**
     * A null bean makes this a no-op, so no screen starts without data.
     */
    public static void launch(Context context, VoiceCardFeedBean feedBean) {
        MethodTrace.enter(1687);
        if (feedBean == null) {
            MethodTrace.exit(1687);
            return;
        }
        Intent starter = new Intent();
        // The "data" key must match the one read in onCreate, and the bean must be Parcelable for
        // getParcelableExtra to return it.
        starter.putExtra("data", feedBean);
        starter.setClass(context, BothLikeActivity.class);
        context.startActivity(starter);
        MethodTrace.exit(1687);
    }

    /**
     * The view fields are assigned inside loadAvatars, loadSvgAnimations and setupButtons rather
     * than directly in onCreate, so they stay null if onCreate finishes early.
     */
    private VoiceCardFeedBean feedBean;
    private SafetySimpleDraweeView leftHeadView;
    private SafetySimpleDraweeView rightHeadView;
    private SafetySimpleDraweeView backgroundView;
    private TextView chatButton;
    private TextView lookingButton;
    private IKSVGAImageView heartSvgView;
    private IKSVGAImageView bravoSvgView;
    /**
     * Kept so onDestroy can unsubscribe the background image load.
     */
    private Subscription backgroundSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(1689);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bothlike);
        feedBean = getIntent().getParcelableExtra("data");
        // Covers starts that bypass launch or carry no bean. The activity closes without touching
        // any view.
        if (feedBean == null) {
            finish();
            MethodTrace.exit(1689);
            return;
        }
        // Must run before startEntryAnimations, which uses the head views, both buttons and both
        // SVGA views assigned by these calls.
        loadAvatars();
        loadSvgAnimations();
        setupButtons();
        startEntryAnimations();
        MethodTrace.exit(1689);
    }

    /**
     * The left and right heads get mirrored arguments (-15f/15f, -130/130), and the title,
     * description and both buttons fade in with the same numbers.
     */
    private void startEntryAnimations() {
        MethodTrace.enter(1693);
        ViewAnimations.rotate(leftHeadView, 300, 300, 0, null, -15f, 0f);
        ViewAnimations.rotate(rightHeadView, 300, 300, 0, null, 15f, 0f);
        ViewAnimations.translate(leftHeadView, -130,0, 300, 300, null);
        // Only the right head's translate carries a listener. When it ends, both SVGA views get
        // handleMessage(), so loadSvgAnimations must already have assigned them.
        ViewAnimations.translate(rightHeadView, 130,0, 300, 300, new AnimatorListenerAdapter(){


            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(1683);
                super.onAnimationEnd(animation);
                heartSvgView.handleMessage();
                bravoSvgView.handleMessage();
                MethodTrace.exit(1683);
            }
        });
        ViewAnimations.fadeIn(leftHeadView, 300, 300, null);
        ViewAnimations.fadeIn(rightHeadView, 300, 300, null);
        ViewAnimations.fadeIn(findViewById(R.id.tv_bothlike_title), 300, 300, null);
        ViewAnimations.fadeIn(findViewById(R.id.tv_bothlike_desc), 300, 300, null);
        ViewAnimations.fadeIn(chatButton, 300, 300, null);
        ViewAnimations.fadeIn(lookingButton, 300, 300, null);

        // Two more translate calls per head, with the right head's offsets sign-flipped from the
        // left's (0/-20 then -20/-10 against 0/20 then 20/10).
        ViewAnimations.translate(leftHeadView, 0, -20, 300, 600, null);
        ViewAnimations.translate(leftHeadView, -20, -10, 200, 900, null);

        ViewAnimations.translate(rightHeadView, 0, 20, 300, 600, null);
        ViewAnimations.translate(rightHeadView, 20, 10, 200, 900, null);
        MethodTrace.exit(1693);
    }

    private void setupButtons() {
        MethodTrace.enter(1697);
        if (feedBean == null) {
            MethodTrace.exit(1697);
            return;
        }
        chatButton = findViewById(R.id.btn_bothlike_chat);
        lookingButton = findViewById(R.id.btn_bothlike_looking);
        AccessibilityHelper.installAccessibilityClick(chatButton);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(1323);
                // Repeated clicks that ClickThrottle rejects return without opening a chat or
                // finishing.
                if (ClickThrottle.shouldThrottle(v)) {
                    MethodTrace.exit(1323);
                    return;
                }
                // With no user on the feed, no chat screen opens, but the activity still finishes
                // below.
                UserModel model = feedBean.getUser();
                if (model != null) {
                    Intent intent = new Intent(BothLikeActivity.this, IMMessageListActivity.class);

                    // The extras carry the user's id, nick, portrait and gender under the keys
                    // "id", "name", "avatar" and "gender".
                    intent.putExtra("id", model.id);
                    intent.putExtra("name", model.nick);
                    intent.putExtra("avatar", model.portrait);
                    intent.putExtra("gender", model.gender);
                    startActivity(intent);
                }
                BothLikeActivity.this.finish();
                MethodTrace.exit(1323);
            }
        });
        AccessibilityHelper.installAccessibilityClick(lookingButton);
        lookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(1688);
                // The CloseEvent is posted on the app-wide bus before this activity finishes, so
                // other listeners can react to the same dismissal.
                AppEventBus.getDefault().post(new CloseEvent());
                finish();
                MethodTrace.exit(1688);
            }
        });
        MethodTrace.exit(1697);
    }

    private void loadAvatars() {
        MethodTrace.enter(1700);
        if (feedBean == null) {
            MethodTrace.exit(1700);
            return;
        }
        backgroundView = findViewById(R.id.dv_bothlike_bg);
        String backgroundImageUrl = "";
        // Background type 1 uses the feed's background URL and type 2 its cover URL. Any other
        // type keeps the initial empty string.
        if (feedBean.getBackgroundType() == 1) {
            backgroundImageUrl = feedBean.getBackgroundUrl();
        } else if (feedBean.getBackgroundType() == 2) {
            backgroundImageUrl = feedBean.getCoverUrl();
        }
        backgroundSubscription = BitmapHelper.loadInto(backgroundView, backgroundImageUrl, 25);

        leftHeadView = findViewById(R.id.dv_bothlike_head_left);

        rightHeadView = findViewById(R.id.dv_timeline_avatar_right);

        // The left head shows the signed-in user's portrait only when it is non-empty. The right
        // head shows the feed user's portrait when that user exists.
        UserModelEntity user = UserRepository.Companion.getCurrent().loadUserModel();
        if (user != null) {
            String portrait = user.getPortrait();
            if (!TextUtils.isEmpty(portrait)) {
                leftHeadView.setImageURI(portrait);
            }
        }
        if (feedBean.getUser() != null) {
            rightHeadView.setImageURI(feedBean.getUser().portrait);
        }
        MethodTrace.exit(1700);
    }

    private void loadSvgAnimations() {
        MethodTrace.enter(1703);
        heartSvgView = findViewById(R.id.iv_bothlike_svga_heart);
        bravoSvgView = findViewById(R.id.iv_bothlike_svga_2);
        // A single parser instance parses both assets. Each callback's one-argument K0 sets the
        // parsed entity on its own view, and the no-argument K0 does nothing.
        com.opensource.svgaplayer.SVGAParser parser = com.opensource.svgaplayer.SVGAParser.kM.kM();
        parser.K0$XI("home/home_heart_1.svga", new com.opensource.svgaplayer.SVGAParser.handleMessage() {


            @Override
            public void K0() {

            }

            @Override
            public void K0( SVGAVideoEntity videoItem) {
                MethodTrace.enter(1310);
                heartSvgView.setVideoItem(videoItem);
                MethodTrace.exit(1310);
            }
        });
        parser.K0$XI("home/home_bravo.svga", new com.opensource.svgaplayer.SVGAParser.handleMessage() {


            @Override
            public void K0( SVGAVideoEntity videoItem) {
                MethodTrace.enter(1702);
                bravoSvgView.setVideoItem(videoItem);
                MethodTrace.exit(1702);
            }

            @Override
            public void K0() {

            }
        });
        MethodTrace.exit(1703);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(1704);
        super.onPause();
        MethodTrace.exit(1704);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(1706);
        super.onDestroy();
        feedBean = null;
        if (backgroundSubscription != null) {
            backgroundSubscription.unsubscribe();
        }
        if (heartSvgView != null) {
            heartSvgView.K0$XI();
        }
        if (bravoSvgView != null) {
            bravoSvgView.K0$XI();
        }
        MethodTrace.exit(1706);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTrace.onWindowFocusChanged(this,hasFocus);
    }

}
