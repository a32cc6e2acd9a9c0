package com.galleza.windmoon;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast whose text view is drawn with a given style. Durations above 2000 ms show as
 * Toast.LENGTH_LONG, others as LENGTH_SHORT. Must be made and shown on a thread with a Looper.
 */
public class CustomToast {

    private final Context context;
    private final CharSequence message;
    private final Toast toast;

    private CustomToast(Context context, CharSequence message, int duration) {
        this.context = context;
        this.message = message;
        this.toast = Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static CustomToast make(Context context, CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public CustomToast setStyle(int styleRes) {
        TextView view = new TextView(context, null, 0, styleRes);
        view.setText(message);
        toast.setView(view);
        return this;
    }

    public void show() {
        toast.show();
    }

    public void showWithGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public void showWithOffset(int yOffset) {
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
