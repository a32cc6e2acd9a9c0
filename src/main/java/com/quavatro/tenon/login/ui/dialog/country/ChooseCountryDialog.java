/*
 * Lets the user pick a country from an alphabet-indexed list, with a search cell that narrows the
 * list by name. Each change to the query switches the list between two setups: the full-country
 * adapter with the side bar shown, or a search adapter with the side bar hidden. Tapping a row
 * reports that country to the OnCountryChosenListener and closes the dialog.
 */
package com.quavatro.tenon.login.ui.dialog.country;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galleza.windmoon.CellListAdapter;
import com.galleza.windmoon.CollectionUtil;
import com.galleza.windmoon.CountryInfo;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.OnCountryChosenListener;
import com.quavatro.tenon.login.R;

import java.util.ArrayList;

/**
 * 选择国家
 */
public class ChooseCountryDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, ChooseCountryAutoComCell.QueryListener {

    private OnCountryChosenListener listener;
    private AlphabetListView alphabetListView;
    private ArrayList<CountryInfo> countries;

    private CellListAdapter<CountryInfo> allCountries;
    private CellListAdapter<CountryInfo> searchAdapter;

    protected ChooseCountryDialog(Context context) {
        super(context);
    }

    public void setOnCountryChosenListener(OnCountryChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MethodTrace.begin(94990);
        if (listener != null) {
            // The item is read from whichever adapter the parent currently reports, so the same
            // handler serves both the full list and the search results.
            listener.onCountryChosen((CountryInfo) parent.getAdapter().getItem(position));
        }
        // The dialog closes even when no listener is set.
        dismiss();
        MethodTrace.end(94990);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(94991);
        int id = v.getId();
        if (id == R.id.back) {
            dismiss();
        }
        MethodTrace.end(94991);
    }

    @Override
    public void onQueryChanged(String message) {
        MethodTrace.begin(94992);
        if (TextUtils.isEmpty(message)) {
            alphabetListView.listView.setAdapter(allCountries);
            alphabetListView.alphabetView.setVisibility(View.VISIBLE);
        } else {
            ArrayList<CountryInfo> data = filterCountries(message);
            // When nothing matches, neither the adapter nor the side bar changes, so the previous
            // list stays on screen.
            if (!CollectionUtil.isNullOrEmpty(data)) {
                searchAdapter.setData(data);
                alphabetListView.listView.setAdapter(searchAdapter);
                alphabetListView.alphabetView.setVisibility(View.GONE);
            }
        }
        MethodTrace.end(94992);
    }

    private ArrayList<CountryInfo> filterCountries(String search) {
        MethodTrace.begin(94993);
        ArrayList<CountryInfo> array = new ArrayList<>();
        if (TextUtils.isEmpty(search)) {
            MethodTrace.end(94993);
            return array;
        }
        for (CountryInfo country : countries) {
            // Matching is a case-sensitive substring test on the name and keeps list order: "an"
            // matches "Japan" but not "Andorra".
            if (country.name.contains(search)) {
                array.add(country);
            }
        }
        MethodTrace.end(94993);
        return array;
    }

}
