/*
 * Builds an alert dialog whose body is a password layout. The constructors inflate that layout and
 * wire its widgets. The password widget's change callback switches the action button on only while
 * the input is complete. show() registers a show listener that opens the soft keyboard on the
 * password field. The action button starts disabled, so it stays off until the first
 * completed-input callback. setTitle writes to the inflated title view.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.common.ui.widget.PasswordEditText;
import com.galleza.windmoon.KeyboardUtils;
import com.galleza.windmoon.MethodTracer;

public class IkPasswordInputDialog extends IkAlertDialog {
    private TextView titleView, hintView, tipsView;
    private PasswordEditText passwordEditText;
    private Button actionButton;
    private int hintColor = 0xff999999;
    private int screenValue;
    /**
     * Enables the button when hasCompleted is true and disables it otherwise, on every change, so
     * deleting a character after completion turns it off again.
     */
    private PasswordEditText.OnPasswordChangeListener passwordListener = new PasswordEditText.OnPasswordChangeListener() {
        @Override
        public void onPasswordChanged(boolean hasCompleted, String password) {
            MethodTracer.enter(33245);
            if (actionButton != null) {
                actionButton.setEnabled(hasCompleted);
            }
            MethodTracer.exit(33245);
        }
    };

    public IkPasswordInputDialog(Context context) {
        this(context, 0);
    }

    public IkPasswordInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        MethodTracer.enter(33318);
        initViews(context);
        MethodTracer.exit(33318);
    }

    @Override
    public void show() {
        MethodTracer.enter(33320);
        // Registered on each show() call and replaces any show listener a caller set earlier. The
        // keyboard request is made only once the dialog's window is showing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MethodTracer.enter(33225);
                if (passwordEditText != null) {
                    KeyboardUtils.showKeyboard(passwordEditText);
                }
                MethodTracer.exit(33225);
            }
        });
        super.show();
        MethodTracer.exit(33320);
    }

    private void initViews(Context context) {
        MethodTracer.enter(33321);
        View root = LayoutInflater.from(context).inflate(R.layout.ik_password_dialog, null);
        // The view is inflated with no parent and handed to the dialog before the child lookups.
        // Every later method assumes these lookups found their views.
        setView(root);
        titleView = root.findViewById(R.id.title);
        passwordEditText = root.findViewById(R.id.passwordEdit);
        hintView = root.findViewById(R.id.inputHint);
        actionButton = root.findViewById(R.id.action_button);
        tipsView = root.findViewById(R.id.tv_input_tips);
        screenValue = ScreenUtil.getScreenWidth(context);
        passwordEditText.setListener(passwordListener);
        // Set after the listener is attached, so the button stays disabled until the widget first
        // reports a completed password.
        actionButton.setEnabled(false);
        MethodTracer.exit(33321);
    }

    @Override
    public void setTitle(CharSequence title) {
        MethodTracer.enter(33322);
        // Writes only to the custom title view in the inflated layout; the superclass setTitle is
        // not called.
        titleView.setText(title);
        MethodTracer.exit(33322);
    }
}
