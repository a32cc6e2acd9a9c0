/*
 * Bridges a WebView's chrome events to the app: progress, titles and window close go to a softly
 * held WebPageCallback, JS alert and confirm calls become the app's own dialogs, and file-upload
 * requests open a picker. Uploads take one of two routes: the in-app media picker, which answers
 * the pending Uri[] callback directly, or a system chooser of gallery, camera and openable-content
 * intents started with request code 4. The chooser's result arrives at the host Activity, which
 * must pass it to onActivityResult. The pending callbacks uploadMessage and uriArrayCallback, plus
 * cameraImagePath, are state shared between the launch methods and the result methods. When the
 * soft Context has been cleared, JS dialogs are answered at once and no picker is shown.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.galleza.soulmatch.MediaPickDialog;
import com.galleza.soulmatch.SupportMediaType;
import com.galleza.soulmatch.util.AbsMediaBean;
import com.galleza.soulmatch.util.MediaType;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.common.widget.webkit.InKeJsAlertDialog;
import com.quavatro.ingkee.common.widget.webkit.InKeJsConfirmDialog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.ranges.IntRange;

/**
 * Routes WebView page events to a WebPageCallback and handles JS dialogs and file chooser
 * requests. The Context and delegate are held only softly, so every use first checks that they are
 * still there.
 */
public class AppWebChromeClient extends WebChromeClient {

    private static final String TAG;
    /**
     * Absolute path of the JPEG the camera intent is told to write, reset each time the chooser
     * intent is built; read back when a result arrives with no Intent, since the picture then
     * exists only on disk.
     */
    private String cameraImagePath;

    /**
     * Soft, so the GC may clear it under memory pressure; every use goes through
     * getSoftReferenceContext and tolerates null.
     */
    private SoftReference<Context> contextRef;
    /**
     * Receiver of progress, title and close events; once cleared, those events are dropped
     * silently.
     */
    private SoftReference<WebPageCallback> delegateRef;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; answered and cleared in
     * onActivityResult only when no Uri[] callback is pending.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; set before any dialog appears and cleared
     * after a picked result is delivered by onMediaPicked or onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> uriArrayCallback;

    static {
        MethodTrace.enter(711);
        TAG = AppWebChromeClient.class.getSimpleName();
        MethodTrace.exit(711);
    }

    /**
     * Only soft references are stored, so the caller must hold both objects strongly elsewhere for
     * events to keep arriving.
     */
    public AppWebChromeClient(Context context, WebPageCallback delegate) {
        MethodTrace.enter(243);
        contextRef = new SoftReference<>(context);
        delegateRef = new SoftReference<>(delegate);
        MethodTrace.exit(243);
    }

    /**
     * Static, so it captures no client state; with a null Context no dialog appears and the
     * listener never fires. Exceptions thrown by show are printed and not rethrown.
     */
    private static void showJsAlertDialog(Context context, String message, InkeDialogOneButton.OnConfirmListener onConfirmListener) {
        MethodTrace.enter(244);
        if (context == null) {
            MethodTrace.exit(244);
            return;
        }
        InKeJsAlertDialog dialog = new InKeJsAlertDialog(context);
        dialog.setContent(message);
        dialog.setOnConfirmListener(onConfirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(244);
    }

    /**
     * Two-button variant of the alert helper: the title sits above the message, and the listener
     * receives cancel, confirm and dismiss.
     */
    private static void showJsConfirmDialog(Context context, String title, String message, InKeJsConfirmDialog.OnDialogButtonClickListener clickListener) {
        MethodTrace.enter(247);
        if (context == null) {
            MethodTrace.exit(247);
            return;
        }
        InKeJsConfirmDialog dialog = new InKeJsConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setmOnClickListener(clickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(247);
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        MethodTrace.enter(249);
        // Both the reference and its referent are checked; a collected delegate means the progress
        // value is simply dropped.
        if (delegateRef != null) {
            WebPageCallback delegate = delegateRef.get();
            if (delegate != null)
                delegate.onProgressChanged(newProgress);
        }
        MethodTrace.exit(249);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webview, String url, boolean precomposed) {
        MethodTrace.enter(251);
        super.onReceivedTouchIconUrl(webview, url, precomposed);
        MethodTrace.exit(251);
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        MethodTrace.enter(252);
        if (delegateRef != null) {
            WebPageCallback delegate = delegateRef.get();
            // Titles that UrlUtils.isHttpUrl accepts are held back, so the delegate is not handed
            // a URL in place of a page title.
            if (delegate != null && !UrlUtils.isHttpUrl(title))
                delegate.onReceivedTitle(title);
        }
        MethodTrace.exit(252);
    }

    @Override
    public void onCloseWindow(WebView webview) {
        MethodTrace.enter(255);
        if (delegateRef != null) {
            // The delegate is told to finish before the base class handles the close.
            WebPageCallback delegate = delegateRef.get();
            if (delegate != null)
                delegate.onFinish();
        }
        super.onCloseWindow(webview);
        MethodTrace.exit(255);
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, final String message, final JsResult result) {
        MethodTrace.enter(257);
        // Returning true tells WebView the alert is handled here, so the JsResult must be
        // answered; with no Context it is confirmed at once so the script can continue.
        if (getSoftReferenceContext() == null) {
            result.confirm();
            MethodTrace.exit(257);
            return true;
        } else {
            showJsAlertDialog(getSoftReferenceContext(), message, new InkeDialogOneButton.OnConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    MethodTrace.enter(232);
                    // The result is answered before dismissing, so the page resumes as soon as the
                    // button is tapped.
                    result.confirm();
                    dialog.dismiss();
                    MethodTrace.exit(232);
                }
            });
            MethodTrace.exit(257);
            return true;
        }
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, final JsResult result) {
        MethodTrace.enter(260);
        // With no Context the confirm counts as declined, so the script sees false.
        if (getSoftReferenceContext() == null) {
            result.cancel();
            MethodTrace.exit(260);
            return true;
        } else {
            // The cancel button and any other dismissal both answer cancel; only the confirm
            // button answers confirm.
            showJsConfirmDialog(getSoftReferenceContext(), ResUtils.getString(com.wellara.apm.R.string.global_tip), message, new InKeJsConfirmDialog.OnDialogButtonClickListener() {

                @Override
                public void onCancel(InkeDialogTwoButton dialog) {
                    MethodTrace.enter(206);
                    result.cancel();
                    dialog.dismiss();
                    MethodTrace.exit(206);
                }

                @Override
                public void onConfirm(InkeDialogTwoButton dialog) {
                    MethodTrace.enter(208);
                    result.confirm();
                    dialog.dismiss();
                    MethodTrace.exit(208);
                }

                @Override
                public void onDismissed(InkeDialogTwoButton dialog) {
                    MethodTrace.enter(210);
                    result.cancel();
                    dialog.dismiss();
                    MethodTrace.exit(210);
                }
            });
            MethodTrace.exit(260);
            return true;
        }
    }

    /**
     * Returns the referent only when the reference exists and has not been cleared; otherwise
     * returns null.
     */
    private Context getSoftReferenceContext() {
        MethodTrace.enter(262);
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            MethodTrace.exit(262);
            return context;
        } else {
            MethodTrace.exit(262);
            return null;
        }
    }

    /**
     * The overloads chain down, filling empty accept and capture strings, to the three-argument
     * form, which ignores both values.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        MethodTrace.enter(264);
        openFileChooser(valueCallback, "");
        MethodTrace.exit(264);
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        MethodTrace.enter(265);
        openFileChooser(valueCallback, acceptType, "");
        MethodTrace.exit(265);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        MethodTrace.enter(267);
        // Stored so onActivityResult can answer it; this route starts the system chooser directly,
        // without the bottom sheet.
        uploadMessage = valueCallback;
        startCameraActivity();
        MethodTrace.exit(267);
    }

    @Override
    public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MethodTrace.enter(666);
        // Stored before the Activity check, and true is returned whether or not a sheet is shown.
        uriArrayCallback = valueCallback;
        if (getSoftReferenceContext() != null && (getSoftReferenceContext() instanceof Activity)) {
            // Bottom sheet with two items and a negative button. Because setCancelable(false)
            // follows show, back presses and outside taps do not close it, so the page hears back
            // only through an item or the negative button.
            Dialog dialog = new IkBottomSheetDialog.MenuTitleBuilder(getSoftReferenceContext())
                    .addTitle("\u4E0A\u4F20\u6587\u4EF6")
                    .setMessages(Arrays.asList(new String[]{"\u56FE\u7247\u548C\u89C6\u9891", "\u66F4\u591A"}),
                            (dialogInterface, which) -> onFileChooserItemClick(dialogInterface, which))
                    .setNegativeButton("\u53D6\u6D88", (dialogInterface, which) -> onFileChooserCancel(dialogInterface, which))
                    .create();
            dialog.show();
            dialog.setCancelable(false);
        }
        MethodTrace.exit(666);
        return true;
    }

    // Item 0 opens the media picker, item 1 the system chooser.
    private void onFileChooserItemClick(DialogInterface dialogInterface, int which) {
        MethodTrace.enter(710);
        // Any index other than 0 or 1 only dismisses the sheet.
        if (which != 0) {
            if (which == 1) {
                startCameraActivity();
            }
        } else {
            startMediaPicker();
        }
        dialogInterface.dismiss();
        MethodTrace.exit(710);
    }

    private void onFileChooserCancel(DialogInterface dialogInterface, int which) {
        MethodTrace.enter(707);
        // Copied to a local before the null check; answering null tells the page that no file was
        // chosen.
        ValueCallback<Uri[]> callback = uriArrayCallback;
        if (callback != null) {
            try {
                callback.onReceiveValue(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        MethodTrace.exit(707);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        MethodTrace.enter(667);
        // Reads the message, line and source id, then returns whatever the base class returns.
        if (consoleMessage != null) {
            consoleMessage.message();
            consoleMessage.lineNumber();
            consoleMessage.sourceId();
            consoleMessage.message();
        }
        boolean flag = super.onConsoleMessage(consoleMessage);
        MethodTrace.exit(667);
        return flag;
    }

    public void startMediaPicker() {
        MethodTrace.enter(669);
        // MediaPickDialog takes a FragmentActivity, so the cast requires the Activity to be one.
        if (getSoftReferenceContext() != null && (getSoftReferenceContext() instanceof Activity)) {
            // Holder so the success callback can dismiss the dialog it belongs to.
            MediaPickDialog[] dialogs = new MediaPickDialog[1];
            dialogs[0] = new MediaPickDialog((FragmentActivity) getSoftReferenceContext(), 1, SupportMediaType.BOTH,
                    new IntRange(1, 1200), () -> onMediaPickCancel(),
                    (list, type) -> onMediaPicked(dialogs, list, type));
            dialogs[0].showPicker();
        }
        MethodTrace.exit(669);
    }

    /**
     * Returns Unit because the picker takes Kotlin functions; answers the pending Uri[] callback
     * with null.
     */
    private Unit onMediaPickCancel() {
        MethodTrace.enter(706);
        ValueCallback<Uri[]> callback = uriArrayCallback;
        if (callback != null) {
            try {
                callback.onReceiveValue(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(706);
        return unit;
    }

    private Unit onMediaPicked(MediaPickDialog[] dialogs, List list, MediaType type) {
        MethodTrace.enter(704);
        if (list.size() > 0) {
            Uri uri = Uri.fromFile(new File(((AbsMediaBean) list.get(0)).getPath()));
            ValueCallback<Uri[]> callback = uriArrayCallback;
            if (callback != null) {
                try {
                    callback.onReceiveValue(new Uri[]{uri});
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // Cleared so that a later onActivityResult for request 4 finds nothing left to answer.
            uriArrayCallback = null;
            if (dialogs[0] != null) {
                dialogs[0].dismiss();
            }
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(704);
        return unit;
    }

    /**
     * Request code 4 must match the check in onActivityResult. Any exception while building or
     * starting the intent is printed, not thrown.
     */
    public void startCameraActivity() {
        MethodTrace.enter(672);
        try {
            if (getSoftReferenceContext() != null && (getSoftReferenceContext() instanceof Activity)) {
                ((Activity) getSoftReferenceContext()).startActivityForResult(createDefaultOpenableIntent(), 4);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        MethodTrace.exit(672);
    }

    private Intent createDefaultOpenableIntent() {
        MethodTrace.enter(673);
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        Intent intent1 = createChooserIntent(new Intent[]{createPhoto(), createCameraIntent()});
        intent1.putExtra("android.intent.extra.INTENT", intent);
        MethodTrace.exit(673);
        return intent1;
    }

    /**
     * The given intents go into the Android chooser's EXTRA_INITIAL_INTENTS extra, ahead of its
     * main intent.
     */
    private Intent createChooserIntent(Intent... intents) {
        MethodTrace.enter(676);
        Intent intent = new Intent("android.intent.action.CHOOSER");
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        MethodTrace.exit(676);
        return intent;
    }

    private Intent createCameraIntent() {
        MethodTrace.enter(682);
        // A missing permission only raises a toast; the capture intent is still built and
        // returned.
        if (PermissionHelper.isMarshmallowOrLater() && !PermissionHelper.hasPermissions(PermissionHelper.mediaPermissions[0])) {
            ToastUtils.postToast(ResUtils.getString(com.galleza.soulmatch.R.string.notice_photo_permission));
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Uses the browser-photos folder under the public DCIM directory. mkdirs does nothing when
        // the folder already exists, and its result is not checked.
        File file = new File((new StringBuilder()).append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()).append(File.separator).append("browser-photos").toString());
        file.mkdirs();
        // The file name comes from the current millis; for example, 12345 gives
        // .../DCIM/browser-photos/12345.jpg, so each launch gets a new file.
        cameraImagePath = (new StringBuilder()).append(file.getAbsolutePath()).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
        Uri uri = Uri.fromFile(new File(cameraImagePath));
        // "output" is the MediaStore.EXTRA_OUTPUT key, telling the camera where to write the
        // full-size image.
        intent.putExtra("output", uri);
        MethodTrace.exit(682);
        return intent;
    }

    /**
     * Builds a bare video capture intent with no output target.
     */
    private Intent createCamcorderIntent() {
        MethodTrace.enter(684);
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        MethodTrace.exit(684);
        return intent;
    }

    /**
     * Builds a sound-recording intent from the action string alone.
     */
    private Intent createSoundRecorderIntent() {
        MethodTrace.enter(686);
        Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
        MethodTrace.exit(686);
        return intent;
    }

    private Intent createPhoto() {
        MethodTrace.enter(688);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        MethodTrace.exit(688);
        return intent;
    }

    /**
     * Public entry point the host Activity forwards results to. It returns early unless the
     * Context is present, the request code is 4 and at least one callback is pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(694);
        try {
            if (getSoftReferenceContext() == null) {
                MethodTrace.exit(694);
                return;
            }
            if (requestCode != 4) {
                MethodTrace.exit(694);
                return;
            }
            if (uploadMessage == null && uriArrayCallback == null) {
                MethodTrace.exit(694);
                return;
            }
            Uri data = null;
            // -1 is Activity.RESULT_OK; any other code leaves data null, so the callback receives
            // null.
            if (intent != null && resultCode == -1)
                data = intent.getData();
            // No returned data means the camera wrote its picture to cameraImagePath.
            if (data == null && intent == null && resultCode == -1) {
                File file = new File(cameraImagePath);
                if (file.exists()) {
                    data = Uri.fromFile(file);
                    // The media scanner broadcast makes the new photo visible to gallery apps.
                    getSoftReferenceContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", data));
                }
            }
            // The Uri[] callback wins when both are pending; its path rebuilds its own result from
            // the intent rather than using data.
            if (uriArrayCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(data);
                // Cleared so the same request cannot be answered twice.
                uploadMessage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(694);
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(700);
        // The request code and pending callback are checked again, so a direct call with another
        // code does nothing.
        if (getSoftReferenceContext() != null && requestCode == 4 && uriArrayCallback != null) {
            Uri[] results = null;
            if (resultCode == -1) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int index = 0; index < clipData.getItemCount(); index++) {
                            results[index] = clipData.getItemAt(index).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    // A null intent with RESULT_OK is the camera case: the saved file, if present,
                    // becomes the only result and is scanned.
                    File file = new File(cameraImagePath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        results = new Uri[]{uri};
                        getSoftReferenceContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    }
                }
            }
            try {
                // results stays null on cancel, on a missing camera file, or on an intent with
                // neither data nor clip data; null tells the page that no file was chosen.
                uriArrayCallback.onReceiveValue(results);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            uriArrayCallback = null;
            MethodTrace.exit(700);
            return;
        }
        MethodTrace.exit(700);
    }

    @Override
    public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        MethodTrace.enter(701);
        // Prompts are passed to the base class unchanged.
        boolean flag = super.onJsPrompt(webview, url, message, defaultValue, jsPromptResult);
        MethodTrace.exit(701);
        return flag;
    }

}
