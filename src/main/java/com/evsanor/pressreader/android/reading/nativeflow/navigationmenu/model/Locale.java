/*
 * Holds a country and language code pair for see-all lists, shown with the localized country name
 * as title and the language name as subtitle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

public class Locale implements CommonSeeAllListItem {

    private String mCountryCode;
    private String mLanguageCode;

    public Locale(JsonObject jLocale) {
        mCountryCode = JsonHelper.getAsString(jLocale, "country");
        mLanguageCode = JsonHelper.getAsString(jLocale, "language");
    }

    public Locale(String country, String language) {
        mCountryCode = country;
        mLanguageCode = language;
    }

    /**
     * Expects language-country order: "en-US" gives language "en" and country "US", and
     * getFullLanguage rebuilds "en-US". A string without "-" throws
     * ArrayIndexOutOfBoundsException.
     */
    public Locale(String fullLanguage) {
        String[]  temp = fullLanguage.split("-");

        mCountryCode = temp[1];
        mLanguageCode = temp[0];
    }

    public String getCountry() {
        // Display names come from the device's default locale, so the same codes show different
        // text under different UI languages.
        java.util.Locale locale = new java.util.Locale(mLanguageCode, mCountryCode);
        return locale.getDisplayCountry();
    }

    public String getLanguage() {
        java.util.Locale locale = new java.util.Locale(mLanguageCode);
        return locale.getDisplayLanguage();
    }

    public String getFullLanguage() {
        return mLanguageCode + "-" + mCountryCode;
    }

    @Override
    public String getTitle() {
        return getCountry();
    }

    @Override
    public String getSubTitle(Context context) {
        return getLanguage();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof Locale)) {
            return false;
        }

        Locale locale = (Locale) o;
        // Equal only when both codes match exactly, case included.
        return  mCountryCode.equals(locale.mCountryCode)
                && mLanguageCode.equals(locale.mLanguageCode);
    }
}
