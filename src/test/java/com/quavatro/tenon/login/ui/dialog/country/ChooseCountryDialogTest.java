/*
 * Calls the dialog's list click handler directly with a one-item list holding a known country.
 * That same object, not a copy, must reach the chosen-country listener, and the dialog must close.
 */
package com.quavatro.tenon.login.ui.dialog.country;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galleza.windmoon.CountryInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country list dialog, opened on a screen: a country tapped in its list is handed on and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCountryDialogTest {

    @Test
    public void aTappedCountryIsHandedOnAndTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseCountryDialog dialog = new ChooseCountryDialog(activity);
        AtomicReference<CountryInfo> chosen = new AtomicReference<>();
        dialog.setOnCountryChosenListener(chosen::set);
        dialog.show();

        CountryInfo china = new CountryInfo();
        china.name = "中国";
        // A separate list view supplies the adapter for the click; position 0 is its only country,
        // and the clicked view is passed as null.
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new CountryInfo[]{china}));
        dialog.onItemClick(list, null, 0, 0);

        assertSame(china, chosen.get());
        assertFalse(dialog.isShowing());
    }
}
