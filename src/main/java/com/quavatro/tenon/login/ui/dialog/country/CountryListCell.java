/*
 * Renders one row of the country list grouped by initial, showing the name and, for the first row
 * of each initial, a letter header. accept compares this row's initial with the previous row's,
 * which it reads back from the adapter given to setAdapter. setHeaderVisible then switches the
 * header and separator lines together.
 */
package com.quavatro.tenon.login.ui.dialog.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galleza.windmoon.CellListAdapter;
import com.galleza.windmoon.CountryInfo;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.ui.listview.cell.NotifyPropertyChangedCell;
import com.quavatro.ingkee.common.widget.CustomBaseViewLinear;
import com.quavatro.tenon.login.R;

import java.util.Locale;

public class CountryListCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell {

    private TextView firstAlphaView;
    private TextView nameView;
    private CellListAdapter<CountryInfo> adapter;

    public CountryListCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.alphalistview_item;
    }

    @Override
    public void setAdapter(CellListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterInflate() {
        MethodTrace.begin(94054);
        firstAlphaView = findViewById(R.id.tai_first_alpha);
        nameView = findViewById(R.id.tai_name);
        MethodTrace.end(94054);
    }

    @Override
    public void accept(Object data, int position) {
        MethodTrace.begin(94055);
        if(data == null) {
            MethodTrace.end(94055);
            return;
        }
        CountryInfo country = (CountryInfo) data;
        String name = country.name;
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }

        // The initial comes from shortName, not from the displayed name, so shortName must be
        // non-empty. Locale.ENGLISH keeps the upper-casing independent of the device language.
        String firstAlpha = country.shortName.substring(0, 1).toUpperCase(Locale.ENGLISH);
        CountryInfo last;
        if (position - 1 >= 0) {
            last = adapter.getItem(position - 1);
        } else {
            last = null;
        }
        String lastAlpha;
        // Row 0 has no predecessor and compares against an empty string, so it always gets a
        // header. For AD, AE, BR, row 0 shows the header A, row 1 shows none and row 2 shows B.
        lastAlpha = last != null ? last.shortName.substring(0, 1).toUpperCase(Locale.ENGLISH) : "";
        if (!lastAlpha.equals(firstAlpha)) {
            setHeaderVisible(true);
            firstAlphaView.setText(firstAlpha);
        } else {
            setHeaderVisible(false);
        }
        MethodTrace.end(94055);
    }
    private void setHeaderVisible(boolean b){
        MethodTrace.begin(94056);
        // Header mode shows the top line, the letter and the alphabet line, and hides line_black.
        // The other mode shows only line_black.
        findViewById(R.id.line_black_top).setVisibility(b ? View.VISIBLE : View.GONE);
        firstAlphaView.setVisibility(b ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_alphabet).setVisibility(b ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_black).setVisibility(!b ? View.VISIBLE : View.GONE);
        MethodTrace.end(94056);
    }
}
