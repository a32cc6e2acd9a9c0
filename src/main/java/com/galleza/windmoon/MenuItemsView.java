/*
 * Declares a view filled from an appcompat MenuBuilder, plus item views each bound to one menu
 * item and a menu type.
 */
package com.galleza.windmoon;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MenuItemsView {
    void initialize(MenuBuilder menu);

    interface ItemView {
        androidx.appcompat.view.menu.MenuItemImpl getItemData();

        void initialize(androidx.appcompat.view.menu.MenuItemImpl itemData, int menuType);

        boolean prefersCondensedTitle();
    }
}
