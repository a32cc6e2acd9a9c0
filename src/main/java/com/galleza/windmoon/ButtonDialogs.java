/*
 * Static helpers that build, configure and show one- and two-button dialogs from the shared dialog
 * library, and each returns early without building a dialog when the context is null. Each call to
 * show() sits in a catch that prints the stack trace, so a display failure never reaches the
 * caller. showWeixinLinkDialog hands its work to showTwoButtonDialog with a listener whose confirm
 * opens a web link and whose cancel only dismisses. Every method pairs MethodTracer enter and exit
 * with one id on each return path.
 */
package com.galleza.windmoon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.tenon.login.R;

public class ButtonDialogs {

    public static void showOneButtonDialog(Context context, String content) {
        MethodTracer.enter(93955);
        // A null context closes the trace with the same id before returning, so enter and exit
        // stay paired.
        if (context == null) {
            MethodTracer.exit(93955);
            return;
        }
        InkeDialogOneButton inkeDialogOneButton = new InkeDialogOneButton(context);
        inkeDialogOneButton.setContent(content);
        // Any exception from show() is printed and swallowed, and the method then finishes
        // normally.
        try {
            inkeDialogOneButton.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(93955);
    }

    public static void showOneButtonDialog(Context context, String content, String confirmText, InkeDialogOneButton.OnConfirmListener onConfirmListener) {
        MethodTracer.enter(93957);
        if (context == null) {
            MethodTracer.exit(93957);
            return;
        }
        InkeDialogOneButton inkeDialogOneButton = new InkeDialogOneButton(context);
        // Unlike the two-argument overload, this one hides the title, sets custom confirm text and
        // turns off both touch-outside and general cancellation, leaving the confirm listener as
        // the handler for closing.
        inkeDialogOneButton.hideTitle();
        inkeDialogOneButton.setContent(content);
        inkeDialogOneButton.setConfirmText(confirmText);
        inkeDialogOneButton.setCanceledOnTouchOutside(false);
        inkeDialogOneButton.setCancelable(false);
        inkeDialogOneButton.setOnConfirmListener(onConfirmListener);
        try {
            inkeDialogOneButton.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(93957);
    }

    public static void showWeixinLinkDialog(final Context context, String content) {
        MethodTracer.enter(93958);
        // This method uses an if/else instead of an early return, but both branches still end with
        // exit(93958).
        if (context == null) {
            MethodTracer.exit(93958);
        } else {
            // Title comes from the global_tip string; content is the body text.
            showTwoButtonDialog(context, AppContext.getString(R.string.global_tip), content, new InkeDialogTwoButton.OnBtnClickListener() {
                @Override
                public void onConfirm(InkeDialogTwoButton dialog) {
                    MethodTracer.enter(95084);
                    Uri parse = Uri.parse("http://weixin.qq.com");
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // If no activity can handle the view intent, the error is printed and the
                    // dialog is still dismissed below.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    MethodTracer.exit(95084);
                }

                @Override
                public void onCancel(InkeDialogTwoButton dialog) {
                    MethodTracer.enter(95085);
                    dialog.dismiss();
                    MethodTracer.exit(95085);
                }
            });
            MethodTracer.exit(93958);
        }
    }

    public static void showTwoButtonDialog(Context context, String title, String content, InkeDialogTwoButton.OnBtnClickListener onBtnClickListener) {
        MethodTracer.enter(93959);
        if (context == null) {
            MethodTracer.exit(93959);
            return;
        }
        InkeDialogTwoButton inkeDialogTwoButton = new InkeDialogTwoButton(context);
        inkeDialogTwoButton.setTitle(title);
        inkeDialogTwoButton.setContent(content);
        inkeDialogTwoButton.setOnBtnClickListener(onBtnClickListener);
        try {
            inkeDialogTwoButton.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(93959);
    }
}
