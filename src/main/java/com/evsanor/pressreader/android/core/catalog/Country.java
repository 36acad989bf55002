/*
 * Represents a catalog country keyed by its lower-cased ISO code, with a display name and a
 * newspaper count. Countries are built from database cursors through CountryDbAdapter, from XML
 * attributes or nodes, or from the device's network or locale country. The constructor replaces
 * the supplied name with the localized country name when the code is a known ISO code, or with the
 * international string for the "_i" code. A static set of valid codes, filled from
 * Locale.getISOCountries when the class loads, backs that check. Equality and hashing use the ISO
 * code alone, so two countries with different names or counts are equal.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.catalog.trx.CountryDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class Country extends AbstractEntity implements Cloneable {

    public static final String INTERNATIONAL_ISO_CODE = "_i";

    /**
     * Shared by all instances and holds every non-empty code from Locale.getISOCountries in lower
     * case, so lookups must lower-case their input, as isValidIsoCode does.
     */
    private static final Set<String> sValidIsoCodes = new HashSet<>();
    static {
        loadIsoCountries();
    }

    private final String mISOCode;
    private String mName;
    private int mNewspaperCount;

    /**
     * Used for catalog rows: the newspaper count starts at 0, and the service id goes to the
     * inherited setter after the name has been resolved.
     */
    public Country(long sId, String name, String iso) {
        this(iso, name, 0);
        setServiceId(sId);
    }

    /**
     * The ISO code is lower-cased first, so "FR" and "fr" build equal countries. The passed name
     * survives only when the code is empty, or is neither "_i" nor a known ISO code.
     */
    public Country(String aCodeISO, String aName, int aCountSources) {
        this.mName = aName;
        this.mISOCode = aCodeISO.toLowerCase();
        this.mNewspaperCount = aCountSources;

        if (!TextUtils.isEmpty(mISOCode)) {
            if (INTERNATIONAL_ISO_CODE.equalsIgnoreCase(mISOCode)) {
                this.mName = ServiceLocator.getInstance().getContext().getResources().getString(R.string.international);
            } else if (isValidIsoCode(aCodeISO)) {
                // The name is localized for the device's default locale; if building it throws,
                // the passed name is kept and the error is logged.
                try {
                    this.mName = new Locale(Locale.getDefault().getLanguage(), mISOCode)
                            .getDisplayCountry();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
    }

    /**
     * Returns whatever the superclass clone gives, or null after logging if it throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
        }
        return null;
    }

    @SuppressWarnings("all")
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null
                || getClass() != obj.getClass())
            return false;

        Country country = (Country) obj;

        return mISOCode.equals(country.mISOCode);
    }

    @Override
    public int hashCode() {
        return mISOCode.hashCode();
    }

    /**
     * Tries the mobile network's country code first and falls back to the country of the
     * configuration locale; returns null when both are empty. The placeholder name "Unknown" is
     * kept only if the code is not a known ISO code, and the service id is 0.
     */
    public static Country getDeviceCountry() {
        TelephonyManager tm = (TelephonyManager) ServiceLocator.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm != null ? tm.getNetworkCountryIso() : "";

        if (TextUtils.isEmpty(countryCodeValue)) {
            countryCodeValue = ServiceLocator.getInstance().getContext().getResources().getConfiguration().locale
                    .getCountry();
        }

        if (!TextUtils.isEmpty(countryCodeValue)) {
            return new Country(0, "Unknown", countryCodeValue.toLowerCase());
        }

        return null;
    }

    public String getISOCode() {
        return mISOCode;
    }

    public String getName() {
        return mName;
    }

    public int getNewspapersCount() {
        return mNewspaperCount;
    }

    public static List<Country> getCountriesByServices(Long[] servicesIds) {
        Cursor cursor = CountryDbAdapter.getCountries(servicesIds);
        return getCountries(cursor);
    }

    /**
     * Returns the first row only, or null when the query yields no rows; since getCountries sorts
     * by name, that is the alphabetically first match.
     */
    public static Country getCountry(Long sId, String iso) {
        Cursor cursor = CountryDbAdapter.getCountry(sId, iso);
        List<Country> countries = getCountries(cursor);

        if (countries != null && !countries.isEmpty()) {
            return countries.get(0);
        }

        return null;
    }

    /**
     * Consumes the cursor and closes it in the finally block, even if reading a row throws. A
     * missing service_id column gives each country a service id of -1, and a null cursor gives an
     * empty list.
     */
    public static List<Country> getCountries(Cursor crs) {
        List<Country> countries = new ArrayList<>();

        if (crs == null) return countries;

        try {
            final int columnIndexServiceId = crs.getColumnIndex("service_id");
            final int columnIndexISO = crs.getColumnIndex("iso_code");
            final int columnIndexCountryName = crs.getColumnIndex("name");
            final int columnIndexNewspapersCount = crs.getColumnIndex("news_count");

            while (crs.moveToNext()) {
                Country country = new Country(columnIndexServiceId >= 0 ? crs.getLong(columnIndexServiceId) : -1,
                        crs.getString(columnIndexCountryName),
                        crs.getString(columnIndexISO));

                if (columnIndexNewspapersCount > 0) {
                    country.mNewspaperCount = crs.getInt(columnIndexNewspapersCount);
                }

                countries.add(country);
            }
        } finally {
            crs.close();
        }

        // SECONDARY strength treats names that differ only in case as equal while still separating
        // accents, so "cote" ties with "Cote" but sorts apart from "Côte".
        final Collator instance = Collator.getInstance();
        instance.setStrength(Collator.SECONDARY);
        Collections.sort(countries, (o1, o2) -> {
            String lhs = o1.getName();
            String rhs = o2.getName();
            return instance.compare(lhs, rhs);
        });

        return countries;
    }

    /**
     * The regex strips only one whitespace character from each end: a name of "  Chile " becomes "
     * Chile".
     */
    public static Country create(long id, Attributes atts) {
        String name = atts.getValue("name").replaceAll("(^\\s)|(\\s$)", "");
        String iso = atts.getValue("ISOCode");

        return new Country(id, name, iso);
    }

    /**
     * Same trimming and construction as the SAX overload, reading the attributes from a parsed
     * XmlNode instead.
     */
    public static Country create(long id, XmlNode nodeCountry) {
        String name = nodeCountry.getAttribute("name").replaceAll("(^\\s)|(\\s$)", "");
        String iso = nodeCountry.getAttribute("ISOCode");

        return new Country(id, name, iso);
    }

    @Override
    public String toString() {
        return mName;
    }

    private static void loadIsoCountries() {
        for (String countryCode: Locale.getISOCountries()) {
            if (!TextUtils.isEmpty(countryCode)) {
                sValidIsoCodes.add(countryCode.toLowerCase());
            }
        }
    }

    /**
     * Reloads the set if it is empty before checking. The check ignores case, so "DE" and "de"
     * both pass, while null or empty input returns false.
     */
    public static boolean isValidIsoCode(String iso) {
        if (sValidIsoCodes.isEmpty()) {
            loadIsoCountries();
        }

        return !TextUtils.isEmpty(iso)
                && sValidIsoCodes.contains(iso.toLowerCase());
    }
}
