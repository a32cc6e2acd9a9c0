/*
 * Renders one row of the search-result list, showing a country's name and hiding the divider line
 * under the last row. accept needs the adapter given to setAdapter to know the row count, so
 * setAdapter must be called before any row is bound.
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

public class CountryListAutoComCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell<Object> {

    private TextView nameView;
    private View lineView;
    private CellListAdapter<CountryInfo> adapter;

    public CountryListAutoComCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.country_autocom_drop_down;
    }

    @Override
    public void setAdapter(CellListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterInflate() {
        MethodTrace.begin(93952);
        nameView = findViewById(R.id.tai_name);
        lineView = findViewById(R.id.line_black);
        MethodTrace.end(93952);
    }

    @Override
    public void accept(Object data, int position) {
        MethodTrace.begin(93953);
        if (data == null) {
            MethodTrace.end(93953);
            return;
        }
        // With 3 rows, position 2 hides the divider and positions 0 and 1 show it. Both states are
        // set explicitly because rows are recycled.
        if (position == adapter.getCount() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // The data is cast to CountryInfo, so the adapter must hold only CountryInfo items.
        CountryInfo country = (CountryInfo) data;
        String name = country.name;
        // An empty name clears the text, so a recycled row does not keep the previous country's
        // name.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }
        MethodTrace.end(93953);
    }
}
