/*
 * Shows one user's profile card: avatar, name, age, zodiac, a sex icon and location, all inflated
 * into this layout. Every constructor calls initViews first, so the child-view fields are set
 * before any setter runs. setInfo derives the age and zodiac from a parsed birthday and uses fixed
 * fallbacks when parsing fails. The wave animation is handed to WavyAvatarView, and the waving
 * flag records whether startWave or stopWave ran last so resetWave knows whether to stop before
 * clearing.
 */
package com.galleza.soulmatch.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.BirthdayUtil;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ZodiacSign;
import com.galleza.windmoon.ZodiacUtil;

import com.opensource.svgaplayer.SVGAVideoEntity;
import java.util.Calendar;

/**
 * 动态页大头像
 *
 */
public class HomeBigAvatarView extends ConstraintLayout {

    private TextView zodiacText;
    private TextView ageText;
    private TextView locationText;
    private TextView nameText;
    private WavyAvatarView avatarView;
    /**
     * Changes only through startWave, stopWave and resetWave, so it reflects the calls made on
     * this class, not the avatar view's own playback state.
     */
    private boolean waving = false;

    public HomeBigAvatarView(Context context) {
        super(context);
        MethodTrace.enter(1385);
        initViews();
        MethodTrace.exit(1385);
    }

    public HomeBigAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(1386);
        initViews();
        MethodTrace.exit(1386);
    }

    public HomeBigAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(1387);
        initViews();
        MethodTrace.exit(1387);
    }

    private void initViews() {
        MethodTrace.enter(1390);
        // Passing attachToRoot true makes the inflated children children of this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_big_avatar, this, true);
        zodiacText = findViewById(R.id.tv_timeline_big_zodiac);
        ageText = findViewById(R.id.tv_timeline_big_age);
        locationText = findViewById(R.id.tv_timeline_big_location);
        nameText = findViewById(R.id.tv_timeline_big_name);
        avatarView = findViewById(R.id.dv_timeline_big_avatar);
        MethodTrace.exit(1390);
    }

    public void setZodiac(@DrawableRes int resId, @StringRes int textRes) {
        MethodTrace.enter(1391);
        zodiacText.setText(textRes);
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws the drawable within its current bounds, so the bounds are
        // first set to the drawable's minimum size; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        zodiacText.setCompoundDrawables(drawable, null, null, null);
        MethodTrace.exit(1391);
    }

    public void setAvatar(String url, int placeholder) {
        MethodTrace.enter(1392);
        avatarView.setPortrait(url, placeholder);
        MethodTrace.exit(1392);
    }

    public void setWaveSvga(SVGAVideoEntity videoItem) {
        MethodTrace.enter(1393);
        // A null entity is ignored, so the previously set animation stays in place.
        if (videoItem == null) {
            MethodTrace.exit(1393);
            return;
        }
        avatarView.setWavyAnimation(videoItem);
        MethodTrace.exit(1393);
    }

    @SuppressLint("SetTextI18n")
    public void setInfo(String name, String birthday, int sex) {
        MethodTrace.enter(1396);

        if (!TextUtils.isEmpty(name)) {
            nameText.setVisibility(VISIBLE);
            nameText.setText(name);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the layout, so the other texts
            // do not shift.
            nameText.setVisibility(INVISIBLE);
        }

        Calendar calendar = BirthdayUtil.parseBirthday(birthday);

        // A birthday that cannot be parsed shows the fixed age "18" and, below, the fixed
        // home_star_shizi zodiac pair instead of derived values.
        if (calendar == null) {
            ageText.setText("18");
        } else {
            // The age is concatenated into a String because setText(int) would treat the number as
            // a string resource id.
            ageText.setText("" + BirthdayUtil.getAge(calendar));
        }
        ZodiacSign zodiac;
        if (calendar == null) {
            zodiac = new ZodiacSign(R.string.home_star_shizi, R.mipmap.ic_home_shizi);
        } else {
            zodiac = ZodiacUtil.getZodiacSign(calendar);
        }
        // A null sign leaves the zodiac text and icon as they were.
        if (zodiac != null) {
            setZodiac(zodiac.iconRes, zodiac.nameRes);
        }

        // Only 1 and 3 pick other icons; any other value, for example 0 or 2, shows
        // ic_home_female.
        int sexRes = R.mipmap.ic_home_female;
        if (sex == 1) {
            sexRes = R.mipmap.ic_home_male;
        } else if (sex == 3) {
            sexRes = R.mipmap.ic_home_unlimited;
        }
        Drawable sexDrawable = getContext().getResources().getDrawable(sexRes);
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        ageText.setCompoundDrawables(sexDrawable, null, null, null);

        MethodTrace.exit(1396);
    }

    public void setLocation(String location) {
        MethodTrace.enter(1399);
        // A null or empty location is replaced by fixed placeholder text, so the label is never
        // blank.
        location = TextUtils.isEmpty(location) ? "未知" : location;
        locationText.setText(location);
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_home_location);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        locationText.setCompoundDrawables(drawable, null, null, null);
        MethodTrace.exit(1399);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        MethodTrace.enter(1400);
        avatarView.setOnClickListener(listener);
        MethodTrace.exit(1400);
    }

    public boolean isWaving() {
        return waving;
    }

    public void startWave() {
        MethodTrace.enter(1401);
        avatarView.startWavyAnimation();
        waving = true;
        MethodTrace.exit(1401);
    }

    public void stopWave() {
        MethodTrace.enter(1402);
        avatarView.stopWavyAnimation();
        waving = false;
        MethodTrace.exit(1402);
    }

    public void resetWave() {
        MethodTrace.enter(1403);
        // Stops only if a wave was started here, then always clears the animation.
        if (isWaving()) {
            avatarView.stopWavyAnimation();
            waving = false;
        }
        avatarView.clearWavyAnimation();
        MethodTrace.exit(1403);
    }

}
