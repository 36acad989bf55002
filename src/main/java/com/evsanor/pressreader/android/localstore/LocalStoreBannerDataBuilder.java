/*
 * Builds the ordered list of filter buttons for the local store banner from catalog counts, online
 * services and the user's favorites. Type buttons come from the newspaper provider, with an
 * optional books button, followed by a free button and then country buttons. Candidate countries
 * are gathered in priority order and deduplicated, and each becomes a button only if its filter
 * matches at least one publication. The social-profile lookups use blockingGet, so buildData
 * blocks its calling thread until each returns.
 */
package com.evsanor.pressreader.android.localstore;

import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.UserSocialProfile;
import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class LocalStoreBannerDataBuilder {

    /**
     * Order of buttons: types (plus books), then free (not in unlimited mode), then countries. The
     * keyword is cleared on a copy of the passed filter, so the caller's filter keeps its keyword.
     */
    public static List<LocalStoreFilterAdapter.Item> buildData(boolean isUnlimitedMode, NewspaperFilter filter,
                                                               UserProfileRepository userProfileRepository, boolean isBooksAvailable) {
        // The capacity 3 is only a sizing hint; the list grows as needed.
        List<LocalStoreFilterAdapter.Item> data = new ArrayList<>(3);
        NewspaperFilter filterForCounters = filter.clone();
        filterForCounters.setFilterKeyword(null);

        buildTypes(data, filterForCounters, isBooksAvailable);

        if (!isUnlimitedMode) {
            buildFree(data, filterForCounters);
        }
        addCountries(data, filterForCounters, userProfileRepository);

        return data;
    }

    private static void buildTypes(List<LocalStoreFilterAdapter.Item> data, NewspaperFilter baseFilter,
                                   boolean isBooksAvailable) {
        // A filter already limited to one type produces no type buttons at all.
        if (baseFilter.getType() != null) {
            return;
        }

        // One button per type the provider reports for the base filter, carrying that type's
        // count.
        for (NewspaperDbAdapter.NewspaperTypeItem item : ServiceLocator.getInstance().getNewspaperProvider()
                .getTypes(baseFilter)) {
            String title = item.type.getLocalizedName();
            LocalStoreFilterAdapter.Item it = new LocalStoreFilterAdapter.Item(LocalStoreFilterAdapter.Item.TYPES, title);
            it.filter = baseFilter.clone();
            it.filter.setType(item.type);
            it.count = item.count;
            it.filter.setTitle(title);
            // Every type other than Newspaper gets the "magazines" path.
            it.filter.setPath(item.type == Newspaper.NewspaperType.Newspaper ? "newspapers" : "magazines");
            data.add(it);
        }

        if (isBooksAvailable) {
            String books = Newspaper.NewspaperType.Book.getLocalizedName();
            LocalStoreFilterAdapter.Item it = new LocalStoreFilterAdapter.Item(LocalStoreFilterAdapter.Item.TYPES, books);
            it.filter = baseFilter.clone();
            it.filter.setType(Newspaper.NewspaperType.Book);
            // The books button is added without a provider count.
            it.count = 0;
            it.filter.setTitle(books);
            it.filter.setPath("books");
            data.add(it);
        }
    }

    /**
     * Adds the free button only when the free filter matches at least one publication; it uses the
     * TYPES kind and sets Mode.Free.
     */
    private static void buildFree(List<LocalStoreFilterAdapter.Item> data, NewspaperFilter baseFilter) {
        NewspaperFilter freeFilter = baseFilter.clone();
        freeFilter.setMode(NewspaperFilter.Mode.Free);
        int freeCount = ServiceLocator.getInstance().getNewspaperProvider().getCount(freeFilter);
        if (freeCount > 0) {
            String title = ServiceLocator.getInstance().getContext().getString(R.string.free_titles_20char_max);
            LocalStoreFilterAdapter.Item item = new LocalStoreFilterAdapter.Item(LocalStoreFilterAdapter.Item.TYPES, title);
            // freeFilter is already a fresh clone, so it is stored directly.
            item.filter = freeFilter;
            item.count = freeCount;
            item.filter.setTitle(title);
            item.filter.setPath("free");
            data.add(item);
        }
    }

    private static void addCountries(List<LocalStoreFilterAdapter.Item> data, NewspaperFilter baseFilter,
                                     UserProfileRepository userProfileRepository) {
        // Insertion order sets priority and duplicates are dropped. Codes are lowercased, so "CA"
        // from the hotzone and "ca" from a profile give one entry.
        Set<String> countries = new LinkedHashSet<>();
        String country = ServiceLocator.getInstance().getHotzoneController().getCurrentCountry();
        if (Country.isValidIsoCode(country)) {
            countries.add(country.toLowerCase());
        }

        for (Service service : ServiceLocator.getInstance().getServiceReachability().getOnlineServices()) {
            try {
                // Waits for each profile in turn; a failure for one service is logged and the loop
                // moves to the next.
                UserSocialProfile socialProfile = userProfileRepository.getUserSocialProfile(service, false, false).blockingGet();
                if (socialProfile != null
                        && Country.isValidIsoCode(socialProfile.getUserRegisteredCountry())) {
                    countries.add(socialProfile.getUserRegisteredCountry().toLowerCase());
                }
            } catch (Exception e) {
                Timber.tag("BannerDataBuilder").e(e, "Error getting user social profile: ");
            }
        }

        List<Country> countriesFromFavorites = ServiceLocator.getInstance().getNewspaperProvider()
                .getPublicationCountryList(new NewspaperFilter(NewspaperFilter.Mode.Favorites));
        // Sorts by newspaper count, highest first; ties keep provider order because
        // Collections.sort is stable.
        Collections.sort(countriesFromFavorites, new Comparator<Country>() {
            public int compare(Country country, Country country2) {
                if (country.getNewspapersCount() > country2.getNewspapersCount()) {
                    return -1;
                } else if (country.getNewspapersCount() < country2.getNewspapersCount()) {
                    return 1;
                }
                return 0;
            }
        });

        for (Country c : countriesFromFavorites) {
            countries.add(c.getISOCode().toLowerCase());
        }

        // The device country is a fallback used only when no other source gave a valid code.
        if (countries.isEmpty()) {
            Country deviceCountry = Country.getDeviceCountry();
            if (deviceCountry != null) {
                countries.add(deviceCountry.getISOCode().toLowerCase());
            }
        }

        for (String iso : countries) {
            if (TextUtils.isEmpty(iso)) {
                continue;
            }

            // Codes that produce a Country with an empty name are skipped.
            Country currentCountry = new Country(iso, null, 0);
            if (TextUtils.isEmpty(currentCountry.getName())) {
                continue;
            }

            LocalStoreFilterAdapter.Item countryBtn = new LocalStoreFilterAdapter.Item(LocalStoreFilterAdapter.Item.COUNTRY,
                    currentCountry.getName());
            countryBtn.filter = baseFilter.clone();

            countryBtn.filter.setCountry(currentCountry);
            countryBtn.filter.setTitle(currentCountry.getName());
            countryBtn.filter.setPath("country." + currentCountry.getISOCode());
            countryBtn.filter.setServices(baseFilter.getServices());
            // Countries whose filter matches no publication are dropped.
            countryBtn.count = ServiceLocator.getInstance().getNewspaperProvider().getCount(countryBtn.filter);
            if (countryBtn.count > 0) {
                data.add(countryBtn);
            }
        }
    }

}
