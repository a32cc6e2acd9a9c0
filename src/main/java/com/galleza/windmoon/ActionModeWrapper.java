/*
 * Implements an appcompat action mode by forwarding title, subtitle and custom view to an
 * ActionBarContextView. It also owns a MenuBuilder that reports item clicks and mode changes back
 * here. Those reports go to the supplied ActionMode.Callback: a selected item becomes
 * onActionItemClicked, invalidate() re-runs onPrepareActionMode on the same menu, and finish()
 * fires onDestroyActionMode once. Every method except getMenu is bracketed by a Trace.enter/exit
 * pair with matching ids.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ActionModeWrapper extends androidx.appcompat.view.ActionMode
        implements androidx.appcompat.view.menu.MenuBuilder.Callback {

    private Context                          context;
    private androidx.appcompat.view.ActionMode.Callback callback;
    private androidx.appcompat.widget.ActionBarContextView        contextView;
    /**
     * Held weakly so this mode does not keep the custom view alive on its own; getCustomView can
     * return null once the view is collected.
     */
    private WeakReference<View>              customView;
    private androidx.appcompat.view.menu.MenuBuilder               menu;
    /**
     * Set true by the first finish() and never reset; it is the only gate on repeated finish
     * calls.
     */
    private boolean invalidated;
    /**
     * Receives isFloating in the constructor; isTitleOptional reads the context view, not this
     * field.
     */
    private boolean titleOptional;

    public ActionModeWrapper(Context context,
                             androidx.appcompat.widget.ActionBarContextView contextView,
                             androidx.appcompat.view.ActionMode.Callback callback,
                             boolean isFloating) {
        Trace.enter(75010);
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu uses the context view's context rather than the stored one, and items default
        // to SHOW_AS_ACTION_IF_ROOM unless they set their own flag.
        this.menu = new androidx.appcompat.view.menu.MenuBuilder(contextView.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Registering this as the menu callback is what routes item selection and mode changes
        // into onMenuItemSelected and onMenuModeChange below.
        menu.setCallback(this);
        titleOptional = isFloating;
        Trace.exit(75010);
    }

    @Override
    public void setTitle(CharSequence title) {
        Trace.enter(75011);
        contextView.setTitle(title);
        Trace.exit(75011);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        Trace.enter(75012);
        contextView.setSubtitle(subtitle);
        Trace.exit(75012);
    }

    @Override
    public void setTitle(int resId) {
        Trace.enter(75013);
        // Resolves the resource with the stored context, then goes through the CharSequence
        // overload, so both forms end up on contextView.
        setTitle(context.getString(resId));
        Trace.exit(75013);
    }

    @Override
    public void setSubtitle(int resId) {
        Trace.enter(75014);
        setSubtitle(context.getString(resId));
        Trace.exit(75014);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        Trace.enter(75015);
        // The hint goes both to the base class and to the view, so the base class and the view's
        // layout see the same value.
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);
        Trace.exit(75015);
    }

    @Override
    public boolean isTitleOptional() {
        Trace.enter(75016);
        boolean optional = contextView.isTitleOptional();
        Trace.exit(75016);
        return optional;
    }

    @Override
    public void setCustomView(View view) {
        Trace.enter(75017);
        contextView.setCustomView(view);
        // A null view clears the reference, so getCustomView then returns null instead of a stale
        // view.
        customView = view != null ? new WeakReference<>(view) : null;
        Trace.exit(75017);
    }

    @Override
    public void invalidate() {
        Trace.enter(75018);
        // Asks the callback to prepare the same menu instance again.
        callback.onPrepareActionMode(this, menu);
        Trace.exit(75018);
    }

    @Override
    public void finish() {
        Trace.enter(75019);
        // finish is one-shot; later calls do nothing, so onDestroyActionMode runs at most once.
        if (invalidated) {
            Trace.exit(75019);
            return;
        }
        // The flag is set before any callback runs, so a finish() called again from inside
        // onDestroyActionMode returns early.
        invalidated = true;
        // Announces the window state change for accessibility before the callback tears the mode
        // down.
        contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
        Trace.exit(75019);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        Trace.enter(75021);
        CharSequence title = contextView.getTitle();
        Trace.exit(75021);
        return title;
    }

    @Override
    public CharSequence getSubtitle() {
        Trace.enter(75022);
        CharSequence subtitle = contextView.getSubtitle();
        Trace.exit(75022);
        return subtitle;
    }

    @Override
    public View getCustomView() {
        Trace.enter(75023);
        WeakReference<View> viewWeakReference = customView;
        // Null when no view was set, when it was cleared, or when the referent has been collected.
        View view = viewWeakReference != null ? viewWeakReference.get() : null;
        Trace.exit(75023);
        return view;
    }

    @Override
    public MenuInflater getMenuInflater() {
        Trace.enter(75025);
        // A new inflater is built on each call, tied to the context view's context like the menu
        // itself.
        androidx.appcompat.view.SupportMenuInflater supportMenuInflater = new
                androidx.appcompat.view.SupportMenuInflater(contextView.getContext());
        Trace.exit(75025);
        return supportMenuInflater;
    }


    @Override
    public boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item) {
        Trace.enter(75026);
        // The returned flag tells MenuBuilder whether the callback consumed the click.
        boolean handled = callback.onActionItemClicked(this, item);
        Trace.exit(75026);
        return handled;
    }

    @Override
    public void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
        Trace.enter(75028);
        // The menu is prepared again before the overflow is shown, so the overflow lists the
        // callback's current items.
        invalidate();
        contextView.showOverflowMenu();
        Trace.exit(75028);
    }
}
