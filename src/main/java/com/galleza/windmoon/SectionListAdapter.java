/*
 * Abstract list adapter whose sections array holds header texts. An item counts as a section
 * header when its text from getItemText equals a section entry, and sections must be assigned
 * before any lookup runs.
 */
package com.galleza.windmoon;

import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.listview.adapter.ArrayListAdapter;

public abstract class SectionListAdapter<T> extends ArrayListAdapter<T> implements SectionIndexer, AbsListView.OnScrollListener {
    protected SectionListAdapter() {
        super(null);
    }

    public String[] sections;


    /**
     * Returns 0 for a negative position, an empty list or a non-header item. It returns 2 for a
     * header directly before the next section's header, and 1 otherwise. With items A,B and
     * sections A,B, position 0 gives 2.
     */
    public int getItemType(int position) {
        if (position < 0 || getCount() == 0) {
            return 0;
        }
        int groupId = getSectionForPosition(position);
        if (groupId == -1 || groupId > this.sections.length) {
            return 0;
        }
        // 2 marks the last item before the next section starts
        int firstItem = getPositionForSection(getSectionForPosition(position) + 1);
        if (firstItem == -1 || position != firstItem - 1) {
            return 1;
        }
        return 2;
    }

    /**
     * A linear scan that returns the first item whose text matches, or -1 when none does or i is
     * past the last section.
     */
    @Override
    public int getPositionForSection(int i) {
        if (i >= this.sections.length) {
            return -1;
        }
        String key = this.sections[i];
        for (int j = 0; j < this.items.size(); j++) {
            if (key.equals(getItemText(j))) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String text = getItemText(position);
        for (int i = 0; i < this.sections.length; i++) {
            if (this.sections[i].equals(text)) {
                return i;
            }
        }
        return -1;
    }

    public void bindText(View view, int position) {
        ((TextView) view).setText(getItemText(position));
    }

    public abstract String getItemText(int i);
}
