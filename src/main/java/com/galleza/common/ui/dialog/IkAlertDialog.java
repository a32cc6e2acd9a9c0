/*
 * Builds and shows a themed alert dialog on top of BaseDialog, with an AlertController doing the
 * layout and holding the title, message, buttons and colours. The nested Builder collects settings
 * in an AlertParams object; create() builds the dialog with the resolved theme, applies the params
 * to the dialog's controller, and then wires up cancel, dismiss and key listeners. When the dialog
 * is constructed, it fills the controller's colours from colour resources, which the ikDialogTheme
 * style can override. Each method brackets its body in MethodTrace.enter/exit calls with one id,
 * and calls exit before every return.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.galleza.common.ui.R;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ShowListenerWrapper;

public class IkAlertDialog extends BaseDialog implements DialogInterface {

    /**
     * Created once in the constructor and shared with Builder.create(), which fills it through
     * AlertParams.apply before the dialog is shown.
     */
    final AlertController alertController;

    public IkAlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0 is swapped for the context theme's alertDialogTheme before it reaches the
     * superclass, so both constructors end up with the same default.
     */
    public IkAlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        MethodTrace.enter(32011);
        // The controller needs the window, so it can only be built after the superclass
        // constructor has run.
        alertController = new AlertController(context, this, getWindow());
        // Must follow the controller's creation, because the colours are pushed straight into it.
        applyThemeColors(alertController);
        MethodTrace.exit(32011);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(32015);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the controller installs its layout into a window that is
        // already set up; nothing is inflated before the dialog is first created.
        alertController.installContent();
        MethodTrace.exit(32015);
    }

    public Button getButton(int whichButton) {
        MethodTrace.enter(32016);
        Button button = alertController.getButton(whichButton);
        MethodTrace.exit(32016);
        return button;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        MethodTrace.enter(32019);
        // The superclass receives the wrapper bound to this dialog, not the caller's listener
        // itself.
        ShowListenerWrapper listenerProxy = new ShowListenerWrapper(listener);
        listenerProxy.bindDialog(this);
        super.setOnShowListener(listenerProxy);
        MethodTrace.exit(32019);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        MethodTrace.enter(32021);
        super.setOnDismissListener(listener);
        MethodTrace.exit(32021);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        MethodTrace.enter(32023);
        super.setOnCancelListener(listener);
        MethodTrace.exit(32023);
    }

    @Override
    public void setTitle(CharSequence title) {
        MethodTrace.enter(32025);
        super.setTitle(title);
        // Sets both the superclass title and the controller's title, so the two stay in step.
        alertController.setTitle(title);
        MethodTrace.exit(32025);
    }

    public void setView(View view) {
        MethodTrace.enter(32032);
        alertController.setCustomView(view);
        MethodTrace.exit(32032);
    }

    /**
     * Returns the given id if it is already a resource id, otherwise the theme's alertDialogTheme.
     */
    public static int resolveDialogTheme(Context context, int resId) {
        MethodTrace.enter(32038);
        // Reads the top byte of the id; any non-zero value means a real resource id, e.g.
        // 0x7f0e0123 has top byte 0x7f and is returned as is, while 0 has top byte 0 and falls
        // through to the theme lookup.
        if (((resId >>> 24) & 0x0ff) >= 0x01) {
            MethodTrace.exit(32038);
            return resId;
        } else {
            // The lookup resolves references (true), so resourceId holds the final style id the
            // attribute points to.
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(
                    R.attr.alertDialogTheme, outValue, true);
            MethodTrace.exit(32038);
            return outValue.resourceId;
        }
    }


    /**
     * 设置样式
     */
    private void applyThemeColors(AlertController controller) {
        // The colours start from fixed colour resources, and any attribute set in the style named
        // by ikDialogTheme overrides them one by one.
        MethodTrace.enter(32039);
        Context context = getContext();

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ikDialogTheme, typedValue, true);

        int titleTextColor = context.getResources().getColor(R.color.ik_alert_dialog_title);
        int messageColor = context.getResources().getColor(R.color.ik_alert_dialog_message);
        int messageColorNoTitle = context.getResources().getColor(R.color.ik_alert_dialog_message_no_title);
        int backgroundColor = context.getResources().getColor(R.color.ik_alert_dialog_background);
        int accentColor = context.getResources().getColor(R.color.ik_ui_theme_color);
        int dividerColor = context.getResources().getColor(R.color.ik_alert_dialog_divider);
        int buttonPressColor = context.getResources().getColor(R.color.ik_alert_dialog_button_press);
        int buttonTextColor = context.getResources().getColor(R.color.ik_alert_dialog_button_text);
        // A resourceId of 0 means the theme has no ikDialogTheme style, so all eight resource
        // defaults are kept.
        if(typedValue.resourceId != 0) {
            int ikDialogStyleId = typedValue.resourceId;
            // Each getColor below falls back to the value already held when the style leaves that
            // attribute unset.
            TypedArray typedArray = getContext().obtainStyledAttributes(ikDialogStyleId, R.styleable.IkAlertDialogTheme);
            titleTextColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogTitleTextColor, titleTextColor);
            messageColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogMessageColor, messageColor);
            messageColorNoTitle = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogMessageNoTitleColor, messageColorNoTitle);
            backgroundColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogBackgroundColor, backgroundColor);
            accentColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogAccentColor, accentColor);
            dividerColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogDividerColor, dividerColor);
            buttonPressColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogButtonPressColor, buttonPressColor);
            buttonTextColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogButtonTextColor, buttonTextColor);
            // The TypedArray is recycled once all colours are read; no read may come after this.
            typedArray.recycle();
        }

        // All eight colours are set in one call, whether or not a style was found.
        controller.setColors(accentColor, titleTextColor, messageColor, messageColorNoTitle, backgroundColor, dividerColor, buttonPressColor, buttonTextColor);
        MethodTrace.exit(32039);
    }

    public static class Builder {
        /**
         * Holds every setting until create(); the setters only write here and never touch a
         * dialog.
         */
        private final AlertController.AlertParams params;
        /**
         * Already resolved when Builder(Context) is used, and passed unchanged to the dialog
         * constructor.
         */
        private final int themeResId;


        public Builder(Context context) {
            this(context, resolveDialogTheme(context, 0));
            // The delegated constructor has already traced its own enter/exit by now, because
            // this(...) has to come first.
            MethodTrace.enter(31639);
            MethodTrace.exit(31639);
        }

        public Builder(Context context, int themeResId) {
            MethodTrace.enter(31641);
            params = new AlertController.AlertParams(context);
            this.themeResId = themeResId;
            MethodTrace.exit(31641);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            MethodTrace.enter(31648);
            // getText keeps any styling held in the string resource.
            params.message = params.context.getText(messageId);
            MethodTrace.exit(31648);
            return this;
        }

        public Builder setMessageWithColor(CharSequence message, int textColor) {
            params.message = message;
            params.messageGravity = textColor;
            return this;
        }

        public Builder setMessageText(CharSequence message, int gravity) {
            params.message = message;
            // The gravity is stored as given and applied when the params are applied to the
            // controller.
            params.messageGravity = gravity;
            return this;
        }

        /** The dialog has two button slots; a lone neutral button takes the positive one. */
        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31655);
            Builder builder = setPositiveButton(text, true, listener);
            MethodTrace.exit(31655);
            return builder;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31656);
            Builder builder = setPositiveButton(textId, true, listener);
            MethodTrace.exit(31656);
            return builder;
        }

        public Builder setPositiveButton(int textId, boolean dismissDialog, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31657);
            // Resolves the text through the params' context and then delegates to the CharSequence
            // overload with the same dismiss flag.
            CharSequence text = params.context.getText(textId);
            Builder builder = setPositiveButton(text, dismissDialog, listener);
            MethodTrace.exit(31657);
            return builder;
        }

        public Builder setPositiveButton(CharSequence text, boolean dismissDialog, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            params.negativeDismisses = dismissDialog;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31658);
            Builder builder = setNegativeButton(text, true, listener);
            MethodTrace.exit(31658);
            return builder;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31659);
            Builder builder = setNegativeButton(textId, true, listener);
            MethodTrace.exit(31659);
            return builder;
        }

        public Builder setNegativeButton(CharSequence text, boolean dismissDialog, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            params.positiveDismisses = dismissDialog;
            return this;
        }

        public Builder setNegativeButton(int textId, boolean dismissDialog, final DialogInterface.OnClickListener listener) {
            MethodTrace.enter(31660);
            // Resolves the text through the params' context and then hands off to the CharSequence
            // overload.
            CharSequence text = params.context.getText(textId);
            Builder builder = setNegativeButton(text, dismissDialog, listener);
            MethodTrace.exit(31660);
            return builder;
        }

        public Builder setOnCancelListener2(DialogInterface.OnCancelListener onCancelListener) {
            params.cancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.keyListener = onKeyListener;
            return this;
        }

        /**
         * Also decides in create() whether a touch outside the dialog cancels it.
         */
        public Builder setCancelable(boolean cancelable) {
            params.defaultCancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View view) {
            params.customView = view;
            params.viewSpacingSpecified = 0;
            return this;
        }

        /**
         * Each call builds a new dialog from the same params, so calling it twice gives two
         * separate dialogs.
         */
        public IkAlertDialog create() {
            MethodTrace.enter(31661);
            final IkAlertDialog dialog = new IkAlertDialog(params.context, themeResId);
            // The params are applied before any listener is set, and before onCreate installs the
            // content.
            params.apply(dialog.alertController);
            dialog.setCancelable(params.defaultCancelable);
            // A cancelable dialog is also made to cancel on an outside touch; when cancelable is
            // false, that call is skipped.
            if (params.defaultCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Set even when the value is null, so a null listener is passed straight through to
            // the overridden setter.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            // Only a non-null key listener is set; otherwise the dialog keeps whatever key
            // handling it already has.
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            MethodTrace.exit(31661);
            return dialog;
        }

        public IkAlertDialog show() {
            MethodTrace.enter(31662);
            // Showing triggers onCreate, which installs the content the params have just
            // configured.
            IkAlertDialog dialog = create();
            dialog.show();
            MethodTrace.exit(31662);
            return dialog;
        }

    }
}
