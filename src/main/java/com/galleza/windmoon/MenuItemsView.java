package com.galleza.windmoon;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Restricted to the library group; not meant for outside callers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MenuItemsView {
    void initialize(MenuBuilder menu);

    interface ItemView {
        MenuItemData getItemData();

        void initialize(MenuItemData itemData, int menuType);

        boolean prefersCondensedTitle();
    }
}
