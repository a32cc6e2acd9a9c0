package com.galleza.windmoon;

import android.view.SubMenu;

import androidx.annotation.RestrictTo;

/**
 * A {@link SubMenu} that is also an {@link InternalMenu}.
 * 同时是 {@link InternalMenu} 的子菜单。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface InternalSubMenu extends androidx.core.internal.view.SupportMenu, SubMenu {
}
