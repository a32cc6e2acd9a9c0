/*
 * Dialog offering cancel, delete, take-photo and album actions, all dispatched by view id in one
 * onClick. The camera and album paths launch PhotoSelector with callbacks that lead to
 * returnResult, which logs each path and forwards the list to the OnPhotosPickedListener. The
 * delete button is shown only once a non-null delete listener is set. cropEnabled, maxSelectCount,
 * multiSelectEnabled and pickCount choose and configure the picker call.
 */
package com.quavatro.tenon.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.galleza.windmoon.CameraFileHelper;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.PermissionUtil;
import com.galleza.windmoon.PhotoSelector;
import com.galleza.windmoon.ToastUtil;
import com.quavatro.ingkee.photoselector.album.PhotoInfo;
import com.quavatro.tenon.login.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActionChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives every list returnResult forwards. When it is null, results are only logged.
     */
    private OnPhotosPickedListener actionListener;
    private boolean cropEnabled;
    private OnDeleteListener deleteListener;
    private Activity hostActivity;
    private int maxSelectCount;
    private boolean multiSelectEnabled;
    private int pickCount;

    protected PhotoActionChooseDialog() {
        super(null);
    }

    /**
     * A non-null listener reveals btn_del and routes its clicks to onClick. Passing null later
     * stores null but leaves the button visible and clickable, which is why onClick checks again.
     * findViewById here needs the content view already set.
     */
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        MethodTracer.enter(94469);
        this.deleteListener = deleteListener;
        if (deleteListener != null) {
            View view = findViewById(R.id.btn_del);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
        }
        MethodTracer.exit(94469);
    }

    public void setOnActionListener(OnPhotosPickedListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(final View view) {
        MethodTracer.enter(94471);
        int i = view.getId();
        // Refreshed from getOwnerActivity on every click and then used as the host for the picker
        // calls.
        hostActivity = getOwnerActivity();

        if (i == R.id.btn_cancel) {
            dismiss();

        } else if (i == R.id.btn_del) {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
            dismiss();
        } else if (i == R.id.btn_take_photo) {
            Activity activity = getOwnerActivity();
            // With no live owner activity, nothing happens and the dialog stays open, since
            // dismiss sits inside this check.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Any nonzero result for camera, read storage or write storage shows a toast
                // instead of starting capture.
                if (PermissionUtil.checkPermission(activity, "android.permission.CAMERA") != 0
                        || PermissionUtil.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0
                        || PermissionUtil.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    ToastUtil.postToast("请允许相应权限");
                } else {
                    Uri uri = CameraFileHelper.INSTANCE.createImageUri();
                    PhotoSelector.capture(hostActivity, uri, cropEnabled, 1.0F, new PhotoSelector.Callback() {
                        @Override
                        public void onResult(List<? extends PhotoInfo> list) {
                            MethodTracer.enter(95130);
                            // Copies the wildcard list into an ArrayList to get a List<PhotoInfo>
                            // for returnResult.
                            ArrayList<PhotoInfo> arrayList = new ArrayList<>(list);
                            returnResult(arrayList);
                            MethodTracer.exit(95130);
                        }
                    });
                }
                // Dismisses in both outcomes, whether the toast was shown or capture was started.
                dismiss();
            }

        } else if (i == R.id.btn_photoalbum) {
            // With multi-select, pick is used with the crop flag and maxSelectCount. Otherwise
            // selectPhotos is used with maxSelectCount and pickCount.
            if (multiSelectEnabled) {
                PhotoSelector.pick(hostActivity, this.cropEnabled, 1.0F, this.maxSelectCount, new PhotoSelector.Callback() {
                    @Override
                    public void onResult(List<? extends PhotoInfo> list) {
                        MethodTracer.enter(93954);
                        // This branch drops a null or empty result, so the listener never hears of
                        // an empty pick. The selectPhotos branch forwards whatever arrives.
                        if (list != null && !list.isEmpty()) {
                            // The cast only changes the static type, since every element is
                            // already a PhotoInfo.
                            returnResult((List<PhotoInfo>) list);
                        }
                        MethodTracer.exit(93954);
                    }
                });
            } else {
                PhotoSelector.selectPhotos(hostActivity, this.maxSelectCount, this.pickCount, new PhotoSelector.Callback() {
                    @Override
                    public void onResult(List<? extends PhotoInfo> list) {
                        MethodTracer.enter(95117);
                        returnResult((List<PhotoInfo>) list);
                        MethodTracer.exit(95117);
                    }
                });
            }
            // Dismissed right after the picker launches. Later results still reach actionListener
            // through the callbacks.
            dismiss();
        }
        MethodTracer.exit(94471);
    }

    private void returnResult(List<PhotoInfo> list) {
        MethodTracer.enter(94472);
        // Logging is skipped for a null or empty list, but the listener below is still called with
        // it.
        if (list != null && !list.isEmpty()) {
            for (PhotoInfo photoInfo : list)
                Logger.infoTagged("PhotoActionChooseDialog", "returnResult = " + photoInfo.path, new Object[0]);
        }
        if (actionListener != null)
            actionListener.onPhotosPicked(list);
        MethodTracer.exit(94472);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnPhotosPickedListener {
        void onPhotosPicked(List<PhotoInfo> list);
    }
}
