/*
 * Caches one wrapper per wrappable menu item and per submenu, so repeated lookups of the same
 * object return the same wrapper instance. Both caches are created lazily on the first lookup.
 * They can be emptied whole or pruned by group id or item id. Objects that are not wrappable pass
 * through unchanged.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

public abstract class MenuWrapperBase {
    public final Context context;
    /**
     * Stays null until the first wrappable lookup, which is why every method below checks for
     * null.
     */
    private IndexedMap<WrappableSubMenu, SubMenu> subMenuWrappers;
    private IndexedMap<WrappableMenuItem, MenuItem> menuItemWrappers;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * Any item that is not a WrappableMenuItem, including null, is returned as given.
     */
    public final MenuItem getMenuItemWrapper(MenuItem menuItem) {
        if (menuItem instanceof WrappableMenuItem) {
            WrappableMenuItem item = (WrappableMenuItem) menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new IndexedMap<>();
            }

            MenuItem wrapper = this.menuItemWrappers.get(menuItem);
            if (wrapper == null) {
                wrapper = new MenuItemWrapperICS(this.context, item);
                this.menuItemWrappers.put(item, wrapper);
            }

            menuItem = wrapper;
        }

        return menuItem;
    }

    public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (!(subMenu instanceof WrappableSubMenu)) {
            return subMenu;
        } else {
            WrappableSubMenu internalSubMenu = (WrappableSubMenu) subMenu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new IndexedMap<>();
            }

            SubMenu wrapper = this.subMenuWrappers.get(internalSubMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper(this.context, internalSubMenu);
                this.subMenuWrappers.put(internalSubMenu, wrapper);
            }

            return wrapper;
        }
    }

    /**
     * Later lookups after this build new wrappers.
     */
    final void clearWrappers() {
        if (this.menuItemWrappers != null) {
            this.menuItemWrappers.clear();
        }
        if (this.subMenuWrappers != null) {
            this.subMenuWrappers.clear();
        }

    }

    final void removeItemsByGroup(int groupId) {
        if (this.menuItemWrappers != null) {
            // removeAt shifts later entries down, so the index steps back to test the entry that
            // moved into this slot. Without that step, the second of two adjacent matches would be
            // skipped.
            for(int index = 0; index < this.menuItemWrappers.size(); ++index) {
                int itemGroupId = this.menuItemWrappers.keyAt(index).getGroupId();
                if (itemGroupId == groupId) {
                    this.menuItemWrappers.removeAt(index);
                    --index;
                }
            }

        }
    }

    final void removeItemById(int itemId) {
        if (this.menuItemWrappers == null) {
            return;
        } else {
            // Only the first entry with a matching id is removed. Submenu wrappers are not touched
            // here, nor in removeItemsByGroup.
            for(int index = 0; index < this.menuItemWrappers.size(); ++index) {
                int id = this.menuItemWrappers.keyAt(index).getItemId();
                if (id == itemId) {
                    this.menuItemWrappers.removeAt(index);
                    break;
                }
            }

        }
    }
}
