/*
 * Declares, for use only inside the library group, what a window decor host must provide: a window
 * callback and title, feature requests, menu attachment, and showing, querying and dismissing the
 * overflow menu and popups.
 */
package com.galleza.windmoon;

import android.view.Menu;
import android.view.Window;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface DecorContentHost {

  void setWindowCallback(Window.Callback callback);

  void setWindowTitle(CharSequence title);

  boolean canShowOverflowMenu();

  boolean hasIcon();

  boolean hasLogo();

  void requestFeature(int featureId);

  void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback presenterCallback);

  boolean isOverflowMenuShowing();

  void setMenuPrepared();

  void dismissPopups();

  boolean showOverflowMenu();
}
