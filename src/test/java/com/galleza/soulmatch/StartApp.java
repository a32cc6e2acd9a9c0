/*
 * Launches the app under Robolectric as a tap on the launcher icon would, after starting an
 * external server process, and reports what ends up in front. start resolves the launcher activity
 * through the package manager, builds it, and then builds each activity the one in front starts,
 * until none is started. It prints the texts of the front window and of each showing dialog, and
 * draws them into target/start-screen.png. startServer is public and other tests use it to start
 * the same server; it returns null when the run script is absent.
 */
package com.galleza.soulmatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program: the stand-in server (stubs/server), then, under Robolectric, the manifest's
 * application and its launcher activity as a tap on the launcher icon would. Prints what the
 * screen shows and saves it to target/start-screen.png. Run as README "Start the program" says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int SERVER_PORT = 18080;

    @Test
    public void start() throws Exception {
        Process server = startServer();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            // setPackage limits resolution to this app's own launcher entry; if resolveActivity
            // returned null, the next line would throw.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(pkg, info.activityInfo.name);
            Activity front = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                    .setup().get();
            // Runs the main-looper work queued during setup, so activities started from it are
            // recorded before the loop reads them.
            shadowOf(Looper.getMainLooper()).idle();
            // Follow what each activity starts, as the system would bring it to front.
            Intent next;
            // getNextStartedActivity consumes the recorded intent. An intent with no component
            // ends the walk, since the next activity is built by class name.
            while ((next = shadowOf(front).getNextStartedActivity()) != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The suffix shows whether the last activity built has already called finish.
            System.out.println("in front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
            printTexts("screen", front.getWindow().getDecorView());
            View shown = front.getWindow().getDecorView();
            // Every showing dialog is printed, but only the last one in the list becomes the layer
            // drawn over the window.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    printTexts("dialog", dialog.getWindow().getDecorView());
                    shown = dialog.getWindow().getDecorView();
                }
            }
            screenshot(front.getWindow().getDecorView(), shown);
        } finally {
            if (server != null) {
                server.destroy();
            }
        }
    }

    /** Starts stubs/server (its run script) when it is there and waits for its port. */
    public static Process startServer() throws Exception {
        // The path is relative to the working directory. Without the script, no process is started
        // and the method returns null.
        File run = new File("../stubs/server/run");
        if (!run.exists()) {
            System.out.println("no stand-in server at " + run.getAbsolutePath());
            return null;
        }
        Process process = new ProcessBuilder(run.getPath(), String.valueOf(SERVER_PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        // Probes the port up to 100 times, 100 ms apart, so for about 10 seconds at most; a
        // successful probe socket is closed at once by try-with-resources.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", SERVER_PORT)) {
                System.out.println("stand-in server on 127.0.0.1:" + SERVER_PORT);
                return process;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        System.out.println("stand-in server did not start; see target/stand-in-server.log");
        // The process is returned even if the port never opened, so callers can still destroy it.
        return process;
    }

    /**
     * Walks the tree depth-first. A view that is not visible is skipped together with all its
     * children, and each non-empty TextView text is printed in tree order.
     */
    private static void printTexts(String where, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(where + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(where, group.getChildAt(i));
            }
        }
    }

    /** Draws the activity's window, then the dialog's window over it, into target/start-screen.png. */
    private static void screenshot(View window, View top) throws Exception {
        // A window that was never laid out reports a size of 0; 1080x1920 is used instead so that
        // createBitmap gets positive dimensions.
        int width = window.getWidth() > 0 ? window.getWidth() : 1080;
        int height = window.getHeight() > 0 ? window.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (top != window && top.getWidth() > 0) {
            // Dims the activity beneath with black at alpha 0x80 of 255, then draws the dialog
            // centred: a 600x400 dialog on 1080x1920 is shifted by (240, 760).
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
