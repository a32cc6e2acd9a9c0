/*
 * Base dialog that shows centered at wrap-content size and closes on an outside touch or the back
 * key. It reports which of the two caused the close to an optional DismissListener: 0 for an
 * outside touch, 1 for the back key. Window setup runs from the constructor through the
 * overridable setupWindow, and onTouchEvent relies on isTouchOutside. onClick is an empty hook for
 * subclasses.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private DismissListener cancelListener;

    public CommonDialog(Context context) {
        // setupWindow runs inside this constructor, so a subclass override executes before the
        // subclass constructor body.
        super(context, R.style.CommonDialog);
        MethodTracer.enter(96254);
        setupWindow(context);
        MethodTracer.exit(96254);
    }

    public void setDismissListener(DismissListener listener) {
        cancelListener = listener;
    }

    protected void setupWindow(Context context) {
        MethodTracer.enter(96257);
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Writing the in-place edited attributes back is what makes the window apply them.
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                MethodTracer.enter(96250);
                // Requiring repeat count 0 keeps a held back key from notifying the listener
                // repeatedly. Returning false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (cancelListener != null)
                        cancelListener.onDismissRequest(1);
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                MethodTracer.exit(96250);
                return false;
            }
        });
        MethodTracer.exit(96257);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTracer.enter(96260);
        // Every touch event that reaches the dialog is tested, whatever its action, so one outside
        // gesture can notify the listener more than once.
        if (isTouchOutside(getContext(), event)) {
            if (null != cancelListener) {
                cancelListener.onDismissRequest(0);
            }
        }

        boolean handled = super.onTouchEvent(event);
        MethodTracer.exit(96260);
        return handled;
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        MethodTracer.enter(96265);
        final Window window = getWindow();
        if (window == null) {
            MethodTracer.exit(96265);
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Inside means the decor view's bounds widened by the window slop. For example, with slop
        // 8 and width 300, x = 305 counts as inside and x = 309 as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        boolean outside = (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
        MethodTracer.exit(96265);
        return outside;
    }

    /**
     * alert 对话框用户交互监听器。
     */
    public interface DismissListener {

        /**
         * alert对话框消失。
         * @param hitWho 触发方式：0 点击对话框外部，1 返回键
         */
        void onDismissRequest(int hitWho);
    }

}
