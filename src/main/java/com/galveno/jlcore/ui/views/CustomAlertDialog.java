/*
 * Builds and shows a modal dialog from a fixed layout and a style that are both looked up by
 * resource name at runtime. Builder collects a title, a message, two button texts with their click
 * listeners and a cancelable flag, and each setter returns the builder so calls can be chained.
 * create inflates a fresh layout, fills and reveals only the text views whose content is
 * non-empty, and attaches a shared click handler to the two buttons. show calls create, displays
 * the dialog and then logs a popup event. Each button click logs the button text, dismisses the
 * dialog and only then runs the caller's listener.
 */
package com.galveno.jlcore.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.jl.common.event.EventsApi;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.ResourceUtils;

public class CustomAlertDialog extends Dialog {

    /**
     * Private, so dialogs are only made through Builder.create. The style named jl_common_dialog
     * must exist in the host app's package, because it is resolved by name against
     * context.getPackageName().
     */
    private CustomAlertDialog(Context context) {
        super(context, context.getResources().getIdentifier("jl_common_dialog", "style", context.getPackageName()));
        removeOnDestinationChangedListener.kM(41701);
        Window window = getWindow();
        // The window background is replaced with a transparent color, so only the inflated custom
        // layout is drawn behind the content.
        if (window != null)
            window.setBackgroundDrawableResource(
                    ResourceUtils.getColorIdByName(context, "jl_transparent"));
        removeOnDestinationChangedListener.K0$XI(41701);
    }

    /**
     * Fields default to null and false, so a builder with no setCancelable(true) call produces a
     * dialog that the back key cannot cancel.
     */
    public static class Builder {
        String title;
        String info;
        String positiveText;
        String negativeText;
        boolean cancelable;
        View.OnClickListener positiveClickListener;
        View.OnClickListener negativeClickListener;


        public void show(Context context) {
            removeOnDestinationChangedListener.kM(41670);
            // The event is logged after the dialog is displayed, and texts that were never set are
            // passed to the log as null.
            create(context).show();
            EventsApi.log(
                    "popup",
                    new Pair("title", title),
                    new Pair("msg", info),
                    new Pair("confirm_text", positiveText),
                    new Pair("deny_text", negativeText)
            );
            removeOnDestinationChangedListener.K0$XI(41670);
        }

        public CustomAlertDialog create(Context context) {
            removeOnDestinationChangedListener.kM(41672);
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View customView = inflater.inflate(ResourceUtils.getLayoutIdByName(context, "jl_custom_alert_dialog"), null);
            // contents, ids and tags are parallel arrays: index 0 is the title, 1 the message, 2
            // the positive button and 3 the negative button. The empty tags at indexes 0 and 1
            // keep click handlers off the title and message.
            String[] contents = new String[]{title, info, positiveText, negativeText};
            String[] ids = new String[]{
                    "jl_custom_alert_dialog_title",
                    "jl_custom_alert_dialog_message",
                    "jl_custom_alert_dialog_positive_btn",
                    "jl_custom_alert_dialog_negative_btn"
            };
            String[] tags = new String[]{"", "", "positive", "negative"};
            for (int i = 0; i < 4; i++) {
                // A null or empty entry leaves its view untouched, so that view keeps whatever
                // visibility the layout declares. For example, with no negative text set, index 3
                // is skipped and the negative button is never revealed.
                if (!TextUtils.isEmpty(contents[i])) {
                    // Whenever its content is set, each named id must exist in the inflated
                    // layout.
                    TextView textView = customView.findViewById(ResourceUtils.getViewIdByName(context, ids[i]));
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(contents[i]);
                    if (!TextUtils.isEmpty(tags[i])) {
                        // For example, setPositiveButton("OK", l) makes contents[2] "OK" with tag
                        // "positive", so that view shows OK and gets the default handler.
                        textView.setOnClickListener(defaultClickListener(tags[i], dialog));
                    }
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setContentView(customView);
            removeOnDestinationChangedListener.K0$XI(41672);
            return dialog;
        }

        /**
         * The handler reads positiveText, negativeText and the listener fields from the builder
         * when the click happens, not when the dialog is created. Changing the builder after
         * create therefore changes what a later click logs and which listener it calls.
         */
        private View.OnClickListener defaultClickListener(String click, CustomAlertDialog dialog) {
            removeOnDestinationChangedListener.kM(41673);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeOnDestinationChangedListener.kM(41667);
                    // Any tag other than "positive" logs the negative text. Only the two tags that
                    // create passes ever reach here.
                    String btn = "positive".equals(click) ? positiveText : negativeText;
                    EventsApi.log("popup_click", new Pair("btn_text", btn));
                    // The dialog is dismissed before the caller's listener runs. That listener
                    // receives the clicked TextView and sees the dialog already closing.
                    dialog.dismiss();
                    View.OnClickListener listener = null;
                    if ("positive".equals(click)) {
                        listener = positiveClickListener;
                    } else if ("negative".equals(click)) {
                        listener = negativeClickListener;
                    }
                    // A button that was given a null listener still logs the click and dismisses
                    // the dialog.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    removeOnDestinationChangedListener.K0$XI(41667);
                }
            };
            removeOnDestinationChangedListener.K0$XI(41673);
            return listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        /**
         * The text alone decides whether the button appears: passing null text with a listener
         * leaves the button hidden, and passing text with a null listener gives a button that only
         * closes the dialog.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

    }
}
