/*
 * Feeds a ViewPager with fragments described by a FragmentPagerItems list, taking the count,
 * titles and new fragments from the item at each position. Besides FragmentPagerAdapter's own
 * handling, it keeps a map from position to fragment through weak references. Entries are added
 * when a page is instantiated and removed when it is destroyed, so live pages can be tracked
 * without keeping them from being collected.
 */
package com.galleza.windmoon;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class FragmentItemAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final FragmentPagerItems items;
    /**
     * Keyed by page position; a reference may yield null once its fragment has been garbage
     * collected.
     */
    private final androidx.collection.SparseArrayCompat<WeakReference<Fragment>> fragments;

    public FragmentItemAdapter(androidx.fragment.app.FragmentManager fm, FragmentPagerItems items) {
        super(fm);
        MethodTracer.methodIn(98640);
        this.items = items;
        this.fragments = new androidx.collection.SparseArrayCompat<>(items.size());
        MethodTracer.methodOut(98640);
    }

    @Override
    public int getCount() {
        MethodTracer.methodIn(98641);
        int count = items.size();
        MethodTracer.methodOut(98641);
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        MethodTracer.methodIn(98642);
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
        // item builds it with the context held by the items list.
        Fragment fragment = getItemHolder(position).instantiate(items.getContext(), position);
        MethodTracer.methodOut(98642);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MethodTracer.methodIn(98643);
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            fragments.put(position, new WeakReference<>((Fragment) object));
        }
        MethodTracer.methodOut(98643);
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MethodTracer.methodIn(98644);
        // The entry is dropped before the superclass detaches the fragment, so the map stops
        // listing the page as it is destroyed.
        fragments.delete(position);
        super.destroyItem(container, position, object);
        MethodTracer.methodOut(98644);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MethodTracer.methodIn(98645);
        CharSequence title = getItemHolder(position).getTitle();
        MethodTracer.methodOut(98645);
        return title;
    }

    @Override
    public float getPageWidth(int position) {
        MethodTracer.methodIn(98646);
        float width = super.getPageWidth(position);
        MethodTracer.methodOut(98646);
        return width;
    }

    protected com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem getItemHolder(int position) {
        MethodTracer.methodIn(98648);
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem youritem = items.get(position);
        MethodTracer.methodOut(98648);
        return youritem;
    }
}
