/*
 * Saves an image of the user's account, password, customer-service contact and optional third
 * account to the device's shared image store. If storage write permission is missing, it goes
 * through ForcePermissionUtil instead. The passed callback reruns this same method once the
 * permission is granted, so the image is saved on that retry.
 */
package com.galveno.jlcore;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galveno.jlcore.callback.MethodPasser;
import com.jl.common.tools.GalleryUtils;
import com.jl.common.tools.ResourceUtils;
import com.jl.common.tools.permission.PermissionUtils;

public class ScreenshotUtil {

    public static void doAccountScreenshot(final Activity activity,
                                           final String account,
                                           final String password,
                                           final String customService,
                                           final String thirdAccount) {
        if (PermissionUtils.hasAndroidPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The layout and view ids are looked up by resource name at runtime. The view is
            // inflated without a parent because it is only rendered into a bitmap and never shown.
            View screenshotView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutIdByName(activity, "jl_screenshot_view"), null);
            TextView accountField = screenshotView.findViewById(ResourceUtils.getViewIdByName(activity, "jl_screenshot_account"));
            TextView passwordField = screenshotView.findViewById(ResourceUtils.getViewIdByName(activity, "jl_screenshot_password"));
            TextView customServiceField = screenshotView.findViewById(ResourceUtils.getViewIdByName(activity, "jl_screenshot_custom_service"));
            // The third-account field is made visible only for a non-empty value; otherwise it
            // keeps the layout's own visibility.
            if(!TextUtils.isEmpty(thirdAccount)){
                TextView thirdAccountField = screenshotView.findViewById(ResourceUtils.getViewIdByName(activity, "jl_screenshot_third_account"));
                thirdAccountField.setVisibility(View.VISIBLE);
                thirdAccountField.setText(String.format("%s", thirdAccount));
            }
            accountField.setText(String.format("账号:%s", account));
            passwordField.setText(String.format("密码:%s", password));
            customServiceField.setText(String.format("客服微信:  %s", customService));
            // The view is rendered at the fixed size passed to GalleryUtils.
            Bitmap screenshot = GalleryUtils.takeScreenshotForView(activity, screenshotView, 415, 332);
            // The title and description are fixed, and the returned value is ignored.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), screenshot, "GalveNo", "account&password");
        } else {
            MethodPasser passer = new MethodPasser() {
                @Override
                public void onPass(Object... objects) {
                    // The retry calls this method again with the same arguments; after a grant,
                    // the permission check passes and the save branch runs.
                    doAccountScreenshot(activity, account, password, customService,thirdAccount);
                }
            };
            // This explanation does not start with the resource prefix, so the dialog uses it as
            // written.
            ForcePermissionUtil.requestAndroidPermission(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    "我们需要存储权限以将您的账号以图片形式存储在您的设备中，若无此权限，您将无账户密码的备份",
                    passer);
        }
    }

}
