/*
 * Inflater factory that turns FragmentContainerView and fragment layout tags into fragment-backed
 * views tied to one FragmentHostManager. For a fragment tag it reads the class, id and tag
 * attributes, looks for an existing fragment by id, then tag, then parent id, and creates and adds
 * one if none is found. The fragment is then moved to a state where it has a view, and that view
 * is returned with the layout's id and tag applied. Any other tag name yields null so the inflater
 * falls back to its own view creation.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

class FragmentInflaterFactory implements LayoutInflater.Factory2 {
    private final FragmentHostManager fragmentManager;

    FragmentInflaterFactory(FragmentHostManager fragments) {
        this.fragmentManager = fragments;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        MethodTracer.enter(69386);
        // The single-parent variant delegates with a null parent, which makes the container id 0.
        View onCreateView = onCreateView(null, name, context, attrs);
        MethodTracer.exit(69386);
        return onCreateView;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        MethodTracer.enter(69389);
        // A FragmentContainerView is built directly with this manager, so it skips the fragment
        // lookup below.
        if (FragmentContainerView.class.getName().equals(name)) {
            FragmentContainerView view = new FragmentContainerView(context, attrs, fragmentManager);
            MethodTracer.exit(69389);
            return view;
        }
        if (!"fragment".equals(name)) {
            MethodTracer.exit(69389);
            return null;
        }
        // A plain class attribute takes precedence; android:name is read only when class is
        // absent.
        String fname = attrs.getAttributeValue(null, "class");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Fragment);
        if (fname == null) {
            fname = typedArray.getString(R.styleable.Fragment_android_name);
        }
        int id = typedArray.getResourceId(R.styleable.Fragment_android_id, View.NO_ID);
        String tag = typedArray.getString(R.styleable.Fragment_android_tag);
        // Recycled before any early return so the TypedArray is released on every path.
        typedArray.recycle();
        // Null here lets the inflater create the view itself when the name is not a loadable
        // Fragment subclass.
        if (fname == null || !FragmentClassChecker.isFragmentClass(context.getClassLoader(), fname)) {
            MethodTracer.exit(69389);
            return null;
        }
        int containerId = parent != null ? parent.getId() : 0;
        if (containerId == View.NO_ID && id == View.NO_ID && tag == null) {
            IllegalArgumentException iae = new IllegalArgumentException(attrs.getPositionDescription() + ": Must specify unique android:id, android:tag, or have a parent with an id for " + fname);
            MethodTracer.exit(69389);
            throw iae;
        }
        // Lookup order is id, then tag, then container id; the first match wins, so a tag is
        // consulted only when the id finds nothing.
        Fragment fragment = id != View.NO_ID ? fragmentManager.findFragmentById(id) : null;
        if (fragment == null && tag != null) {
            fragment = fragmentManager.findFragmentByTag(tag);
        }
        if (fragment == null && containerId != View.NO_ID) {
            fragment = fragmentManager.findFragmentById(containerId);
        }
        if (FragmentHostManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "onCreateView: id=0x" + Integer.toHexString(id) + " fname=" + fname + " existing=" + fragment);
        }
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), fname);
            fragment.mFromLayout = true;
            // An id of 0 falls back to the parent's id, e.g. no android:id inside a parent with id
            // 0x7f01 gives fragment id 0x7f01.
            fragment.mFragmentId = id != 0 ? id : containerId;
            fragment.mContainerId = containerId;
            fragment.mTag = tag;
            fragment.mInLayout = true;
            fragment.mFragmentManager = fragmentManager;
            fragment.mHost = fragmentManager.host;
            // onInflate runs before addFragment so the fragment sees its layout attributes first.
            fragment.onInflate(fragmentManager.host.getContext(), attrs, fragment.mSavedFragmentState);
            fragmentManager.addFragment(fragment);
            fragmentManager.moveToState(fragment);
        } else {
            // A matched fragment already marked in-layout means two layout tags resolved to the
            // same fragment.
            if (fragment.mInLayout) {
                String attributeLocation = attrs.getPositionDescription();
                String idHex = Integer.toHexString(id);
                String containerIdHex = Integer.toHexString(containerId);
                IllegalArgumentException iae = new IllegalArgumentException(attributeLocation + ": Duplicate id 0x" + idHex + ", tag " + tag + ", or parent id 0x" + containerIdHex + " with another fragment for " + fname);
                MethodTracer.exit(69389);
                throw iae;
            }
            // Reuse path: a fragment found in the manager is bound to this layout and host without
            // being added again.
            fragment.mInLayout = true;
            fragment.mHost = fragmentManager.host;
            fragment.onInflate(fragmentManager.host.getContext(), attrs, fragment.mSavedFragmentState);
        }
        FragmentHostManager manager = fragmentManager;
        // Below state 1 a layout fragment is forced to state 1 so it can create its view;
        // otherwise it follows the manager's current state.
        if (manager.curState < 1 && fragment.mFromLayout) {
            manager.setFragmentState(fragment, 1);
        } else {
            manager.moveToState(fragment);
        }
        // Every path must leave the fragment with a view, since that view is the returned result.
        if (fragment.mView == null) {
            IllegalStateException ise = new IllegalStateException("Fragment " + fname + " did not create a view.");
            MethodTracer.exit(69389);
            throw ise;
        }
        if (id != 0) {
            fragment.mView.setId(id);
        }
        // An existing view tag is kept; the layout tag fills it only when empty.
        if (fragment.mView.getTag() == null) {
            fragment.mView.setTag(tag);
        }
        View fragmentView = fragment.mView;
        MethodTracer.exit(69389);
        return fragmentView;
    }
}
