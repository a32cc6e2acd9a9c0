/*
 * Shows a menu as a list in an alert dialog and ties the dialog's lifetime to the menu's. show
 * builds a list presenter over the menu, gives its adapter to the dialog and registers this object
 * for clicks, keys and dismissal. Clicks run the chosen item, and the menu and back keys close the
 * menu when released. Dismissing the dialog closes the menu, while menu close events dismiss the
 * dialog and are passed on to the optional callback.
 */
package com.galleza.windmoon;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

class MenuDialogController implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {
    /**
     * Created in show, so onDismiss and onClick rely on show having run first.
     */
    ListMenuPresenter menuAdapter;
    private MenuBuilder menuBuilder;
    private AlertDialog dialog;

    /**
     * Optional receiver for close and submenu events; when it is null, closes still dismiss the
     * dialog and submenus report not handled.
     */
    private MenuPresenter.Callback callback;

    public MenuDialogController(MenuBuilder menu) {
        menuBuilder = menu;
    }

    public void show(IBinder windowToken) {
        removeOnDestinationChangedListener.kM(75871);
        final MenuBuilder menu = menuBuilder;

        final AlertDialog.Builder builder = new AlertDialog.Builder(menu.getContext());
        // The presenter uses the builder's context so its rows follow the dialog's theme, and
        // registering it on the menu lets it build its rows from the menu's items.
        menuAdapter = new ListMenuPresenter(builder.getContext(),
                R.layout.abc_list_menu_item_layout);
        menuAdapter.setCallback(this);
        this.menuBuilder.addMenuPresenter(menuAdapter);
        builder.setAdapter(menuAdapter.getAdapter(), this);

        // Set the title
        final View headerView = menu.getHeaderView();
        if (headerView != null) {
            // Receive custom header view.
            builder.setCustomTitle(headerView);
        } else {
            // Otherwise use the (text) title and icon
            builder.setIcon(menu.getHeaderIcon()).setTitle(menu.getHeaderTitle());
        }

        // Set the key listener
        builder.setOnKeyListener(this);

        dialog = builder.create();
        dialog.setOnDismissListener(this);

        // The attributes are changed before show, so the window is added as a dialog attached to
        // the window named by windowToken when one is given.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        if (windowToken != null) {
            lp.token = windowToken;
        }
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();
        removeOnDestinationChangedListener.K0$XI(75871);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        removeOnDestinationChangedListener.kM(75872);
        // A menu or back press closes the menu only when both its first down and its up reach this
        // dialog: the down starts tracking, and the up must be tracked and not canceled.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            removeOnDestinationChangedListener.K0$XI(75872);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menuBuilder.close(true);
                            dialog.dismiss();
                            removeOnDestinationChangedListener.K0$XI(75872);
                            return true;
                        }
                    }
                }
            }
        }

        // Any other key, or a menu or back event not consumed above, is tried as a shortcut on the
        // menu.
        boolean handled = menuBuilder.performShortcut(keyCode, event, 0);
        removeOnDestinationChangedListener.K0$XI(75872);
        return handled;
    }

    /**
     * Dismisses the dialog if it has been created.
     */
    public void dismiss() {
        removeOnDestinationChangedListener.kM(75874);
        if (dialog != null) {
            dialog.dismiss();
        }
        removeOnDestinationChangedListener.K0$XI(75874);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeOnDestinationChangedListener.kM(75875);
        // Closing through the presenter with allMenusAreClosing true closes the menu however the
        // dialog was dismissed.
        menuAdapter.onCloseMenu(menuBuilder, true);
        removeOnDestinationChangedListener.K0$XI(75875);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        removeOnDestinationChangedListener.kM(75876);
        // A submenu closing on its own leaves this dialog open; only closing this menu or every
        // menu dismisses it.
        if (allMenusAreClosing || menu == this.menuBuilder) {
            dismiss();
        }
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
        removeOnDestinationChangedListener.K0$XI(75876);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        removeOnDestinationChangedListener.kM(75877);
        if (callback != null) {
            // The callback decides whether the submenu was handled; without a callback the result
            // is false.
            boolean isPrepare = callback.onOpenSubMenu(subMenu);
            removeOnDestinationChangedListener.K0$XI(75877);
            return isPrepare;
        }
        removeOnDestinationChangedListener.K0$XI(75877);
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        removeOnDestinationChangedListener.kM(75879);
        // which is the clicked list position; the adapter's item at that position must be a
        // MenuItemImpl.
        menuBuilder.performItemAction((MenuItemImpl) menuAdapter.getAdapter().getItem(which), 0);
        removeOnDestinationChangedListener.K0$XI(75879);
    }
}
