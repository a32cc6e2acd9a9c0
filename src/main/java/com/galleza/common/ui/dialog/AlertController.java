/*
 * Builds and wires the content of a custom alert dialog. Callers such as AlertParams.apply store
 * the title, message, link, button and custom-view settings, then installContent inflates a fixed
 * layout and setupView fills each panel from those stored values. Clicks on the two buttons and
 * the link go through one shared View.OnClickListener. It copies a stored template Message and
 * posts it to ButtonHandler, which calls the caller's DialogInterface.OnClickListener and, when
 * dismissal is requested, dismisses the dialog. Setters called before installContent only record
 * state, and setColors must run before it because colors are read only during setup.
 */
package com.galleza.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.common.ui.widget.LineSpaceExtraTextView;
import com.galleza.windmoon.DensityUtils;
import com.galleza.windmoon.DetachableClickListener;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.StyleUtils;

import java.lang.ref.WeakReference;

/**
 * Holds state shared by the setters, the setup methods and the click listener. The view fields
 * stay null until installContent runs.
 */
class AlertController {

    private final Context context;
    private final Dialog dialog;
    private final Window window;

    /**
     * Created in the constructor as a ButtonHandler for this dialog, so it runs on the Looper of
     * the constructing thread and receives both click and dismiss messages.
     */
    private Handler handler;

    private int layoutId;

    private View customView;

    private TextView titleView;

    private int primaryColor;
    private int titleTextColor;
    private int messageTextColor;
    private int messageNoTitleTextColor;
    private int backgroundColor;
    private int dividerColor;
    private int buttonBackgroundColor;

    private Button positiveButton;
    private Button negativeButton;
    /**
     * -1 means no explicit gravity, so setupMessage picks center or start from the laid-out line
     * count.
     */
    private int messageGravity = -1;

    /**
     * Template messages built in setButton. Each click sends a copy, so these are never consumed.
     */
    private Message positiveButtonMessage;
    private Message negativeButtonMessage;

    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;

    private Message linkMessage;
    private TextView linkView;

    private int customLayoutId;

    private LineSpaceExtraTextView messageTextView;

    private CharSequence title;
    private CharSequence message;

    private int negativeButtonTextColor;

    private CharSequence linkContent;

    /**
     * Read only when the matching message is non-null. A click on a view without a message always
     * dismisses.
     */
    private boolean positiveDismisses;
    private boolean negativeDismisses;
    private boolean linkDismisses;

    /**
     * Set by setCancelable and passed with the message to
     * LineSpaceExtraTextView.setUseFullWidthText.
     */
    private boolean useFullWidthText;

    public AlertController(Context context, Dialog dialog, Window window) {
        MethodTrace.enter(31342);

        this.context = context;
        this.dialog = dialog;
        this.window = window;

        this.handler = new ButtonHandler(dialog);

        layoutId = R.layout.ik_alert_dialog;
        // The theme primary color is only a default, and setColors replaces it. The other colors
        // stay 0 until setColors runs.
        primaryColor = StyleUtils.getThemePrimaryColor(context);

        MethodTrace.exit(31342);
    }

    /**
     * Only stores values, which are applied during installContent. Calling this afterwards does
     * not recolor views that are already set up.
     */
    void setColors(int primaryColor, int titleTextColor, int messageTextColor, int messageNoTitleTextColor,
            int backgroundColor, int dividerColor, int buttonBackgroundColor,
            int negativeButtonTextColor) {
        this.primaryColor = primaryColor;
        this.titleTextColor = titleTextColor;
        this.messageTextColor = messageTextColor;
        this.messageNoTitleTextColor = messageNoTitleTextColor;
        this.backgroundColor = backgroundColor;
        this.dividerColor = dividerColor;
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.negativeButtonTextColor = negativeButtonTextColor;
    }

    /**
     * Before installContent only the field is set. Afterwards titleView is non-null only if the
     * title was non-empty at setup, so a title added later to an untitled dialog is stored but not
     * shown.
     */
    public void setTitle(CharSequence title) {
        MethodTrace.enter(31345);

        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }

        MethodTrace.exit(31345);
    }

    /**
     * The flag is not applied to the dialog itself. It only selects the full-width text mode
     * handed to the message view, and it takes effect at the next setMessage or installContent
     * call.
     */
    public void setCancelable(boolean cancelable) {
        useFullWidthText = cancelable;
    }

    /**
     * After installContent only the text of the bound view is updated. Gravity, colors, spacing
     * and visibility are fixed during setupMessage.
     */
    public void setMessage(CharSequence message, int gravity) {
        MethodTrace.enter(31347);

        this.message = message;
        this.messageGravity = gravity;

        if (messageTextView != null) {
            messageTextView.setUseFullWidthText(message, useFullWidthText);
        }

        MethodTrace.exit(31347);
    }

    public void setLink(CharSequence link, boolean dismisses,
            DialogInterface.OnClickListener listener) {
        MethodTrace.enter(31349);

        // handleMessage casts msg.obj back to DialogInterface.OnClickListener, so this wrapper
        // receives the link click with MSG_LINK_CLICK as its which argument.
        DetachableClickListener clickListener = new DetachableClickListener(listener);
        clickListener.attachDetachListener(dialog);
        this.linkContent = link;
        this.linkMessage = handler.obtainMessage(ButtonHandler.MSG_LINK_CLICK, clickListener);

        // Only the text changes after install. If no link was set at setup time, the view stays
        // hidden.
        if (linkView != null) {
            linkView.setText(link);
        }
        linkDismisses = dismisses;

        MethodTrace.exit(31349);
    }

    /**
     * Mutually exclusive with setCustomView: setting one clears the other.
     */
    public void setCustomLayoutId(int layoutId) {
        customView = null;
        customLayoutId = layoutId;
    }

    /**
     * Clearing customLayoutId means setupCustomPanel uses this view and inflates nothing.
     */
    public void setCustomView(View view) {
        customView = view;
        customLayoutId = 0;
    }

    public void setButton(int whichButton, CharSequence text, boolean dismissWhenClick,
            DialogInterface.OnClickListener listener, Message msg) {
        MethodTrace.enter(31350);

        DetachableClickListener clickListener = new DetachableClickListener(listener);
        clickListener.attachDetachListener(dialog);
        // A message supplied by the caller is used as is. With neither message nor listener the
        // stored message is null, so a click on that button skips the callback and always
        // dismisses, whatever dismissWhenClick says. Example: setButton(BUTTON_POSITIVE, "OK",
        // false, null, null) still closes the dialog on click.
        if (msg == null && listener != null) {
            // The message's what is the button id, which ButtonHandler uses to route it to the
            // wrapped listener.
            msg = handler.obtainMessage(whichButton, clickListener);
        }
        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                positiveDismisses = dismissWhenClick;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                negativeDismisses = dismissWhenClick;
                break;

            // BUTTON_NEUTRAL and any other id are rejected. The trace is exited before throwing so
            // enter and exit calls stay paired.
            default:
                IllegalArgumentException exception = new IllegalArgumentException("Button does not exist");
                MethodTrace.exit(31350);
                throw exception;
        }

        MethodTrace.exit(31350);
    }

    /**
     * Returns null before installContent and for any id other than positive or negative.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            default:
                break;
        }

        return null;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Depth-first search for a view that accepts text input. It checks the view itself, then
     * recurses into children from last to first, and returns on the first match. An empty group
     * yields false.
     */
    private static boolean hasTextEditor(View v) {
        MethodTrace.enter(31351);

        if (v.onCheckIsTextEditor()) {
            MethodTrace.exit(31351);
            return true;
        }

        if (!(v instanceof ViewGroup)) {
            MethodTrace.exit(31351);
            return false;
        }

        ViewGroup vg = (ViewGroup) v;
        for (int i = vg.getChildCount(); i > 0; ) {
            i--;
            if (hasTextEditor(vg.getChildAt(i))) {
                MethodTrace.exit(31351);
                return true;
            }
        }

        MethodTrace.exit(31351);
        return false;
    }

    public void installContent() {
        MethodTrace.enter(31352);
        
        // Must run after all setters, since setupView reads the stored fields once to configure
        // the inflated layout.
        dialog.setContentView(layoutId);
        setupView();

        MethodTrace.exit(31352);
    }

    private void setupView() {
        MethodTrace.enter(31353);

        ViewGroup parentPanel = (ViewGroup) window.findViewById(R.id.parentPanel);
        final int radiusPx = 15;
        // The window background is a rounded state-list drawable built from backgroundColor, so
        // that color must already be set.
        StateListDrawable windowBackground = StyleUtils.createButtonBackground(context, backgroundColor, DensityUtils.dpToPx(radiusPx), true);
        window.setBackgroundDrawable(windowBackground);

        // The title is set up last. setupMessage reads the title field rather than titleView, so
        // message spacing does not depend on this order.
        setupCustomPanel((ViewGroup) parentPanel.findViewById(R.id.customPanel));
        setupMessage((ViewGroup) parentPanel.findViewById(R.id.contentPanel));
        setupButtons((ViewGroup) parentPanel.findViewById(R.id.buttonPanel));
        setupTitle();

        MethodTrace.exit(31353);
    }

    private void setupTitle() {
        MethodTrace.enter(31354);

        // A null or empty title hides the title view and leaves titleView null, which later
        // setTitle calls check for.
        if (!TextUtils.isEmpty(title)) {
            titleView = (TextView) window.findViewById(R.id.tv_title);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
        } else {
            window.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        MethodTrace.exit(31354);
    }


    private void setupMessage(ViewGroup contentPanel) {
        MethodTrace.enter(31355);

        ScrollView scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        // The scroll view is made non-focusable and, on API 21 and above where the method exists,
        // left out of nested scrolling.
        scrollView.setFocusable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scrollView.setNestedScrollingEnabled(false);
        }

        LineSpaceExtraTextView messageView = (LineSpaceExtraTextView) contentPanel.findViewById(R.id.tv_message);
        // Bound even when no message is set, so setMessage after install still has a reference to
        // update.
        messageTextView = messageView;
        // Only a null message hides the view. An empty but non-null message is still shown with
        // its spacing.
        if (message != null && messageView != null) {
            messageView.setUseFullWidthText(message, useFullWidthText);
            View topSpace = contentPanel.findViewById(R.id.message_space_top);
            View bottomSpace = contentPanel.findViewById(R.id.message_space_bottom);

            // Spacer heights come from dimension resources, with separate values for dialogs with
            // and without a title. The text color also switches between messageTextColor and
            // messageNoTitleTextColor.
            if (!TextUtils.isEmpty(title)) {
                messageView.setTextColor(messageTextColor);
                LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
                topLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_top);
                topSpace.setLayoutParams(topLayoutParams);
                LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
                bottomLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_bottom);
                bottomSpace.setLayoutParams(bottomLayoutParams);
            } else {
                messageView.setTextColor(messageNoTitleTextColor);
                LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
                topLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_top_no_title);
                topSpace.setLayoutParams(topLayoutParams);
                LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomSpace.getLayoutParams();
                bottomLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.ik_alert_dialog_message_margin_bottom_no_title);
                bottomSpace.setLayoutParams(bottomLayoutParams);
            }

            if (messageGravity == -1) {
                // No explicit gravity: center single-line messages, start-align multi-line ones
                messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        MethodTrace.enter(31316);
                        // The line count is known only after layout, hence the global layout
                        // listener. Example: a message that wraps to two lines gets START, and a
                        // one-line message gets CENTER.
                        if (messageTextView.getLineCount() > 1) {
                            messageTextView.setGravity(Gravity.START);
                        } else {
                            messageTextView.setGravity(Gravity.CENTER);
                        }
                        // Removed on its first call, so gravity is chosen once and later layouts
                        // do not change it.
                        messageTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        MethodTrace.exit(31316);
                    }
                });
            } else {
                messageView.setGravity(messageGravity);
            }

        } else {
            // The view is hidden and removed from the scroll view, but messageTextView still
            // refers to the detached view.
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageTextView);
        }

        TextView linkText = (TextView) contentPanel.findViewById(R.id.tv_link);
        linkView = linkText;
        if (linkContent != null) {
            linkText.setText(linkContent);
            // The link is drawn in primaryColor with an underline and a pressed highlight. Its
            // clicks go through the shared buttonClickListener, which matches it against linkView.
            linkView.setTextColor(primaryColor);
            linkView.setBackground(createLinkBackground());
            Paint linkPaint = linkView.getPaint();
            // Paint.setFlags replaces the whole flag set, which is why anti-aliasing is turned
            // back on right after.
            linkPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkPaint.setAntiAlias(true);
            linkView.setOnClickListener(buttonClickListener);

            // Uses the same single-shot line-count rule as the message, but always, since the link
            // has no gravity setting of its own.
            linkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    MethodTrace.enter(31320);
                    if (linkView.getLineCount() > 1) {
                        linkView.setGravity(Gravity.START);
                    } else {
                        linkView.setGravity(Gravity.CENTER);
                    }
                    linkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MethodTrace.exit(31320);
                }
            });

        } else {
            linkText.setVisibility(View.GONE);
        }

        // The content panel is hidden only when both the message and the link are absent.
        if (message == null && linkContent == null) {
            contentPanel.setVisibility(View.GONE);
        }

        MethodTrace.exit(31355);
    }

    private void setupCustomPanel(ViewGroup customPanel) {
        MethodTrace.enter(31356);
        View custom = null;
        // customView wins over customLayoutId. The layout is inflated against customPanel without
        // being attached, then added to the custom FrameLayout with MATCH_PARENT params.
        if (customView != null) {
            custom = customView;
        } else {
            if (customLayoutId != 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                custom = inflater.inflate(customLayoutId, customPanel,
                        false);
            }
        }
        final boolean hasCustomView = custom != null;
        // FLAG_ALT_FOCUSABLE_IM is set unless the custom view contains a text editor, so the
        // window stays out of input-method interaction when nothing in it takes typed input.
        if (!hasCustomView || !hasTextEditor(custom)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout customContainer = (FrameLayout) window.findViewById(R.id.custom);
            customContainer.addView(custom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            customPanel.setVisibility(View.GONE);
        }
        MethodTrace.exit(31356);
    }

    private void setupButtons(ViewGroup buttonPanel) {
        MethodTrace.enter(31357);

        // Bit mask of visible buttons: 0 none, 1 positive only, 2 negative only, 3 both.
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int whichButtons = 0;
        // Positive maps to R.id.button2 and negative to R.id.button1. Both get the shared listener
        // even when they are hidden.
        positiveButton = (Button) buttonPanel.findViewById(R.id.button2);
        positiveButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (Button) buttonPanel.findViewById(R.id.button1);
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        boolean hasButtons = whichButtons != 0;
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        } else {
            buttonPanel.setBackground(createBottomBackground());
            // whichButtons is 1 or 2 here, so exactly one button shows, in primaryColor with both
            // bottom corners rounded. Example: with only negative text set, whichButtons is 2, so
            // negativeButton is chosen.
            if (whichButtons < 3) {
                Button button = whichButtons == BIT_BUTTON_POSITIVE ? positiveButton : negativeButton;
                button.setTextColor(primaryColor);
                button.setBackground(createButtonBackground(2));
            } else {
                // Both buttons are visible. The divider takes dividerColor, the positive button
                // rounds its bottom-right corner and the negative button its bottom-left.
                buttonPanel.findViewById(R.id.button_divider).setBackgroundColor(dividerColor);
                positiveButton.setTextColor(primaryColor);
                positiveButton.setBackground(createButtonBackground(1));
                negativeButton.setTextColor(negativeButtonTextColor);
                negativeButton.setBackground(createButtonBackground(0));
            }
        }

        MethodTrace.exit(31357);
    }

    private StateListDrawable createLinkBackground() {
        MethodTrace.enter(31358);

        // The pressed state tints the link with primaryColor at alpha 52 of 255, and the normal
        // state is a fully transparent shape.
        GradientDrawable pressed = new GradientDrawable();
        pressed.setAlpha(52);
        pressed.setColor(primaryColor);

        GradientDrawable normal = new GradientDrawable();
        normal.setAlpha(0);

        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first: a StateListDrawable uses the first matching entry,
        // and the empty state set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);

        MethodTrace.exit(31358);
        return background;
    }

    /**
     * @param buttonCount 0 rounds only the bottom-left corner,
     *                    1 rounds only the bottom-right corner,
     *                    any other value rounds both bottom corners
     */
    private StateListDrawable createButtonBackground(int buttonCount) {
        MethodTrace.enter(31359);

        // The array follows GradientDrawable.setCornerRadii order, x/y pairs for top-left,
        // top-right, bottom-right and bottom-left. Indices 4 and 5 are bottom-right, and 6 and 7
        // are bottom-left.
        float[] radius = new float[8];
        final int radiusPx = 15;
        int radiusDpToPx = DensityUtils.dpToPx(radiusPx);
        if (buttonCount == 0) {
            radius[0] = 0f;
            radius[1] = 0f;
            radius[2] = 0f;
            radius[3] = 0f;
            radius[4] = 0f;
            radius[5] = 0f;
            radius[6] = radiusDpToPx;
            radius[7] = radiusDpToPx;
        } else if (buttonCount == 1) {
            radius[0] = 0f;
            radius[1] = 0f;
            radius[2] = 0f;
            radius[3] = 0f;
            radius[4] = radiusDpToPx;
            radius[5] = radiusDpToPx;
            radius[6] = 0f;
            radius[7] = 0f;
        } else {
            radius[0] = 0f;
            radius[1] = 0f;
            radius[2] = 0f;
            radius[3] = 0f;
            radius[4] = radiusDpToPx;
            radius[5] = radiusDpToPx;
            radius[6] = radiusDpToPx;
            radius[7] = radiusDpToPx;
        }

        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadii(radius);
        pressed.setColor(buttonBackgroundColor);

        // The normal state is transparent (color 0) with the same corners, so only the pressed
        // state shows buttonBackgroundColor.
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadii(radius);
        normal.setColor(0);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);

        MethodTrace.exit(31359);
        return background;
    }

    private Drawable createBottomBackground() {
        MethodTrace.enter(31360);

        final int radiusPx = 15;
        int radiusDpToPx = DensityUtils.dpToPx(radiusPx);
        // Top corners are square and both bottom corners rounded, the same radius the button
        // backgrounds use.
        float[] radius = new float[]{0f, 0f, 0f, 0f, radiusDpToPx, radiusDpToPx, radiusDpToPx, radiusDpToPx};
        LayerDrawable drawable = StyleUtils.createRoundRectLayer(backgroundColor, dividerColor, 2, radius);

        MethodTrace.exit(31360);
        return drawable;
    }

    /**
     * Shared by both buttons and the link. It is built at construction, so it exists when
     * setupButtons and setupMessage attach it.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MethodTrace.enter(31314);
            Message m = null;
            // Defaults to dismissing, so a click on a view with no stored message closes the
            // dialog.
            boolean dismiss = true;
            if ((v == positiveButton) && (positiveButtonMessage != null)) {
                // Message.obtain(Message) makes a copy. The looper recycles a message after
                // dispatch, and the template must survive repeated clicks.
                m = Message.obtain(positiveButtonMessage);
                dismiss = positiveDismisses;
            } else if ((v == negativeButton) && (negativeButtonMessage != null)) {
                m = Message.obtain(negativeButtonMessage);
                dismiss = negativeDismisses;
            } else if ((v == linkView) && (linkMessage != null)) {
                m = Message.obtain(linkMessage);
                dismiss = linkDismisses;
            }
            if (m != null) {
                m.sendToTarget();
            }

            if (dismiss) {
                // Posted after the click message on the same handler, so the listener runs before
                // the dialog is dismissed.
                handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
            }

            MethodTrace.exit(31314);
        }
    };

    static final class ButtonHandler extends Handler {

        /**
         * BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3, so 1 and
         * MSG_LINK_CLICK (-4) do not collide with them.
         */
        private static final int MSG_DISMISS_DIALOG = 1;

        // Message id for clicks on the link text
        private static final int MSG_LINK_CLICK = -4;

        /**
         * Weak, so the handler does not keep the dialog alive. If the dialog has been collected,
         * listeners receive null as their DialogInterface.
         */
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            MethodTrace.enter(31334);

            dialogRef = new WeakReference<>(dialog);

            MethodTrace.exit(31334);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(31336);
            try {
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                    // All click ids share one path: msg.obj must be a
                    // DialogInterface.OnClickListener, and msg.what is passed as the which
                    // argument.
                    case MSG_LINK_CLICK:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(
                                dialogRef.get(), msg.what);
                        break;

                    // Here msg.obj is the dialog itself, put there by buttonClickListener. Any
                    // other what value is ignored.
                    case MSG_DISMISS_DIALOG:
                        ((DialogInterface) msg.obj).dismiss();
                }
            } catch (Exception e) {
                // The trace is exited before rethrowing, so every enter has a matching exit.
                MethodTrace.exit(31336);
                throw e;
            }
            MethodTrace.exit(31336);
        }
    }

    /**
     * Holds builder-side values. apply copies them into an AlertController and must run before
     * that controller's installContent.
     */
    public static class AlertParams {

        public final Context context;
        public final LayoutInflater inflater;

        public int customLayoutId;

        public View customView;
        public int viewSpacingSpecified;

        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence message;
        public DialogInterface.OnClickListener linkListener;
        public boolean cancelable;
        public CharSequence linkText;
        public CharSequence title;
        public boolean defaultCancelable;
        /**
         * Defaults to -1, the controller's value for no explicit gravity.
         */
        public int messageGravity = -1;
        public boolean linkDismisses;
        public boolean positiveDismisses;
        public boolean negativeDismisses;

        public AlertParams(Context context) {
            MethodTrace.enter(31326);

            this.context = context;
            defaultCancelable = true;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customLayoutId = 0;

            MethodTrace.exit(31326);
        }

        public void apply(AlertController dialog) {
            MethodTrace.enter(31327);

            // Only non-null values are passed, so unset items keep the controller's defaults.
            // cancelable is always passed.
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setCancelable(cancelable);
            if (message != null) {
                dialog.setMessage(message, messageGravity);
            }
            if (linkText != null) {
                dialog.setLink(linkText, linkDismisses, linkListener);
            }
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveDismisses, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeDismisses, negativeButtonListener, null);
            }

            // customView takes precedence, and customLayoutId is used only when it is non-zero and
            // no view is set.
            if (customView != null) {
                dialog.setCustomView(customView);
            } else if (customLayoutId != 0) {
                dialog.setCustomLayoutId(customLayoutId);
            }

            MethodTrace.exit(31327);
        }
    }

}
