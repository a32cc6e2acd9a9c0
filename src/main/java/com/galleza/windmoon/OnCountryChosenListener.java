package com.galleza.windmoon;

/**
 * Told the country picked in the country list.
 */
public interface OnCountryChosenListener {
    void onCountryChosen(CountryInfo country);
}
