package com.galleza.windmoon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Background of the recording overlay's time text: a pill outlined in the state's colour over a
 * light fill of it, so the text in that colour stays readable. States as {@link VoiceIconDrawable}.
 */
public class TimeTipsDrawable extends VoiceIconDrawable {
    private final RectF rect = new RectF();

    public TimeTipsDrawable(int mainColor, int warningColor) {
        super(mainColor, warningColor);
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.max(1f, getBounds().height() / 16f);
        rect.set(getBounds());
        rect.inset(stroke / 2, stroke / 2);
        float radius = rect.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        applyColor(0.15f);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        applyColor(1f);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
