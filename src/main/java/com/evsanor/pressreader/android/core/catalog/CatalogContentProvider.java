/*
 * Exposes the catalog read-only through Android's content-provider interface, scoped to the
 * primary service. query matches the URI against a matcher that onCreate builds, so onCreate must
 * run first. It then fills an in-memory MatrixCursor with newspapers, countries or languages
 * fetched through ServiceLocator. getType maps the same match codes to MIME types, delete on the
 * service URI deauthorizes the primary service and broadcasts that, and insert and update always
 * throw. The static getLanguages and getLanguageFromRow read back the two-column language cursor
 * this provider produces.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class CatalogContentProvider extends ContentProvider {

    /**
     * Returned by getType: CURSOR_ITEM_BASE_TYPE marks single-item URIs and CURSOR_DIR_BASE_TYPE
     * list URIs.
     */
    public final static String NEWSPAPER_MIME_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.evsanor.newspapers";
    public final static String NEWSPAPER_COUNTRIES_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.evsanor.newspapers.countries";
    public final static String NEWSPAPERS_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.evsanor.newspapers";
    public final static String COUNTRY_MIME_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.evsanor.countries";
    public final static String COUNTRIES_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.evsanor.countries";
    public final static String COUNTRY_NEWSPAPERS_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.evsanor.countries.newspapers";
    public final static String LANGUAGES_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.evsanor.languages";
    public static final String SERVICE_MIME_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.evsanor.service";

    /**
     * Match codes registered in buildUriMatcher and switched on in query, getType and delete; they
     * must stay distinct from each other and from UriMatcher.NO_MATCH (-1).
     */
    private static final int NEWSPAPERS = 0;
    private static final int NEWSPAPER_CID = 1;
    private static final int NEWSPAPER_COUNTRIES = 2;
    private static final int COUNTRIES = 3;
    private static final int COUNTRY_ISO = 4;
    private static final int COUNTRY_NEWSPAPERS = 5;
    private static final int LANGUAGES = 6;
    private static final int SERVICE = 7;

    /**
     * Paths relative to the authority: "#" matches one numeric segment and "*" any one segment.
     * The wildcard is always the last segment, which query passes on through getLastPathSegment;
     * e.g. "countries/ca" matches COUNTRY_URI and hands "ca" to getCountry, while "newspapers/abc"
     * matches nothing because "abc" is not numeric.
     */
    private static final String NEWSPAPERS_URI = "newspapers";
    private static final String NEWSPAPER_URI = NEWSPAPERS_URI + "/#";
    private static final String NEWSPAPER_COUNTRIES_URI = "newspaper/countries/#";
    private static final String COUNTRIES_URI = "countries";
    private static final String COUNTRY_URI = COUNTRIES_URI + "/*";
    private static final String COUNTRY_NEWSPAPERS_URI = "country/newspapers/*";
    private static final String LANGUAGES_URI = "languages";
    private static final String SERVICE_URI = "service";

    /**
     * Column order of every newspaper cursor; getNewspaperRow adds values in exactly this order,
     * so adding or moving a name here needs the same change there.
     */
    private static final String[] newspaperColumns = new String[]{
            "cid",
            "title",
            "parent_name",
            "date_latest",
            "issue_version",
            "background_color",
            "is_right_to_left",
            "rate",
            "supplement_name",
            "schedule",
            "subscribed",
            "country_iso_code",
            "title_is_free",
            "title_is_favorite",
            "language",
            "parent_cid",
            "language_iso",
    };

    /**
     * Column order of every country cursor, filled by getCountryRow as ISO code then name.
     */
    private static final String[] countryColumns = new String[]{
            "iso_code",
            "name",
    };

    private UriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {
        // Authority is the package name plus ".catalogprovider"; URIs under any other authority
        // give NO_MATCH.
        mUriMatcher = buildUriMatcher(getContext().getPackageName() + ".catalogprovider");

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        int id = mUriMatcher.match(uri);
        // Read for every URI although only the wildcard routes use it; for
        // "newspaper/countries/123" it is "123".
        String lastSegmentPath = uri.getLastPathSegment();
        switch (id) {
            case NEWSPAPERS:
                cursor = getNewspapers();
                break;
            case NEWSPAPER_CID:
                cursor = getNewspaper(lastSegmentPath);
                break;
            case NEWSPAPER_COUNTRIES:
                cursor = getNewspaperCountries(lastSegmentPath);
                break;
            case COUNTRIES:
                cursor = getCountries();
                break;
            case COUNTRY_ISO:
                cursor = getCountry(lastSegmentPath);
                break;
            case COUNTRY_NEWSPAPERS:
                cursor = getCountryNewspapers(lastSegmentPath);
                break;
            case LANGUAGES:
                cursor = getLanguages();
                break;
            // Any code without a case here, including NO_MATCH, ends in IllegalStateException.
            default:
                throw new IllegalStateException("Unknown URL: " + uri);
        }
        // Registering the notification URI lets observers of this URI re-query when a notifyChange
        // is sent for it; every builder above returns a non-null cursor.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs throw IllegalArgumentException here, whereas query throws
        // IllegalStateException for them.
        switch (mUriMatcher.match(uri)) {
            case NEWSPAPERS:
                return NEWSPAPERS_MIME_TYPE;
            case NEWSPAPER_CID:
                return NEWSPAPER_MIME_TYPE;
            case NEWSPAPER_COUNTRIES:
                return NEWSPAPER_COUNTRIES_MIME_TYPE;
            case COUNTRIES:
                return COUNTRIES_MIME_TYPE;
            case COUNTRY_ISO:
                return COUNTRY_MIME_TYPE;
            case COUNTRY_NEWSPAPERS:
                return COUNTRY_NEWSPAPERS_MIME_TYPE;
            case LANGUAGES:
                return LANGUAGES_MIME_TYPE;
            case SERVICE:
                return SERVICE_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Only the service URI accepts delete: it deauthorizes the primary service, then
        // broadcasts the account-deauthorized action, and reports one affected row.
        if (mUriMatcher.match(uri) == SERVICE) {
            try {
                ServiceLocator.getInstance().getDeviceAuthorizationManager().deauthorize(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
                getContext().sendBroadcast(new Intent("com.evsanor.pressreader.android.USER_ACCOUNT_DEAUTHORIZED"));
                return 1;
            } catch (Exception e) {
                // Any exception from deauthorizing or broadcasting surfaces to the caller as
                // IllegalStateException.
                throw new IllegalStateException("IOException occurred while deauthorizing user account");
            }
        }

        throw new IllegalStateException("Unknown Delete URL: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws; this provider accepts no inserts or updates.
        throw new UnsupportedOperationException("Invalid method: insert(Uri, ContentValues)");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Invalid method: update(Uri, ContentValues, String, String[])");
    }

    private UriMatcher buildUriMatcher(String authority) {
        // Unmatched URIs return NO_MATCH, which every switch in this class treats as unknown.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(authority, NEWSPAPERS_URI, NEWSPAPERS);
        matcher.addURI(authority, NEWSPAPER_URI, NEWSPAPER_CID);
        matcher.addURI(authority, NEWSPAPER_COUNTRIES_URI, NEWSPAPER_COUNTRIES);
        matcher.addURI(authority, COUNTRIES_URI, COUNTRIES);
        matcher.addURI(authority, COUNTRY_URI, COUNTRY_ISO);
        matcher.addURI(authority, COUNTRY_NEWSPAPERS_URI, COUNTRY_NEWSPAPERS);
        matcher.addURI(authority, LANGUAGES_URI, LANGUAGES);
        matcher.addURI(authority, SERVICE_URI, SERVICE);

        return matcher;
    }

    private Cursor getNewspapers() {
        // The filter starts empty and is limited to the primary service, so only that service's
        // newspapers are listed.
        NewspaperFilter filter = createFilter();

        List<Object> rowData;
        MatrixCursor cursor = new MatrixCursor(newspaperColumns);
        List<Newspaper> newspapers = ServiceLocator.getInstance().getNewspaperProvider().filter(filter);
        for (Newspaper newspaper : newspapers) {
            rowData = getNewspaperRow(newspaper);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    private NewspaperFilter createFilter() {
        // A fresh filter per query keeps a cid set by getNewspaper from carrying over to later
        // queries.
        NewspaperFilter filter = NewspaperFilterKt.createEmptyFilter();
        filter.setService(ServiceLocator.getInstance().getServiceManager().getPrimaryService());
        return filter;
    }

    /**
     * Returns the primary service id as a one-element array, or an empty array when no primary
     * service is set; e.g. a primary service with id 42 gives {42}.
     */
    private Long[] getServices() {
        Long[] services = new Long[0];
        if (ServiceLocator.getInstance().getServiceManager().getPrimaryService() != null) {
            services = new Long[1];
            services[0] = ServiceLocator.getInstance().getServiceManager().getPrimaryService().getId();
        }
        return services;
    }

    private Cursor getNewspaper(String cid) {
        NewspaperFilter filter = createFilter();
        // Adds a cid restriction to the service filter; every newspaper the filter returns becomes
        // a row, so an unknown cid yields an empty cursor.
        filter.setCid(cid);

        List<Object> rowData;
        MatrixCursor cursor = new MatrixCursor(newspaperColumns);
        List<Newspaper> newspapers = ServiceLocator.getInstance().getNewspaperProvider().filter(filter);
        for (Newspaper newspaper : newspapers) {
            rowData = getNewspaperRow(newspaper);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    private Cursor getCountryNewspapers(String countryIso) {
        // Two-step lookup: the newspaper-to-country adapter returns a cursor of newspapers for
        // this country within the services from getServices, and the newspaper provider turns it
        // into Newspaper objects. With no primary service the services array is empty.
        Cursor cidArray = ServiceLocator.getInstance().getNewspapersToCountriesDbAdapter().getNewspapers(
                getServices(),
                countryIso,
                null,
                false,
                null,
                null);
        List<Newspaper> newspapers = ServiceLocator.getInstance().getNewspaperProvider().getNewspapers(cidArray, null);

        List<Object> rowData;
        MatrixCursor cursor = new MatrixCursor(newspaperColumns);
        for (Newspaper newspaper : newspapers) {
            rowData = getNewspaperRow(newspaper);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    /**
     * Builds one row matching newspaperColumns position by position.
     */
    private List<Object> getNewspaperRow(Newspaper newspaper) {
        List<Object> rowData = new ArrayList<>();
        rowData.add(newspaper.getCid());
        rowData.add(newspaper.getTitle());
        rowData.add(newspaper.getParentName());
        // date_latest receives getTime() of the issue date; a null issue date throws
        // NullPointerException here, as a null language does further down.
        rowData.add(newspaper.getIssueDate().getTime());
        rowData.add(newspaper.getIssueVersion());
        rowData.add(newspaper.getBackgroundColor());
        // Booleans are stored as 1 or 0 so clients read these columns with getInt.
        rowData.add(newspaper.isRightToLeft() ? 1 : 0);
        rowData.add(newspaper.getRate());
        rowData.add(newspaper.getSupplementName());
        rowData.add(newspaper.getSchedule());
        rowData.add(newspaper.getSubscribed() ? 1 : 0);
        rowData.add(newspaper.getCountryISOCode());
        rowData.add(newspaper.isFree() ? 1 : 0);
        rowData.add(newspaper.isFavorite() ? 1 : 0);
        // The language column holds the language's display name; the ISO code goes into the last
        // column, language_iso.
        rowData.add(newspaper.getLanguage().getName());
        rowData.add(newspaper.getParentCid());
        rowData.add(newspaper.getLanguageIso());

        return rowData;
    }

    private Cursor getCountries() {
        // Countries are looked up for the ids from getServices, which is empty when no primary
        // service is set.
        List<Country> countries = Country.getCountriesByServices(getServices());
        List<Object> rowData;
        MatrixCursor cursor = new MatrixCursor(countryColumns);
        for (Country country : countries) {
            rowData = getCountryRow(country);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    /**
     * Unlike getServices, this dereferences the primary service directly, so with none set it
     * returns an empty cursor.
     */
    private Cursor getCountry(String countryIso) {
        if (ServiceLocator.getInstance().getServiceManager().getPrimaryService() == null) {
            return new MatrixCursor(countryColumns);
        }
        // Looks up one country by primary service id and ISO code; a null result leaves the cursor
        // empty.
        Country country = Country.getCountry(
                ServiceLocator.getInstance().getServiceManager().getPrimaryService().getId(),
                countryIso);
        MatrixCursor cursor = new MatrixCursor(countryColumns);
        List<Object> rowData;
        if (country != null) {
            rowData = getCountryRow(country);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    private Cursor getNewspaperCountries(String cid) {
        // Same guard as getCountry: with no primary service the result is an empty country cursor.
        if (ServiceLocator.getInstance().getServiceManager().getPrimaryService() == null) {
            return new MatrixCursor(countryColumns);
        }
        // The adapter returns the countries linked to this cid under the primary service, and
        // Country.getCountries turns them into objects.
        List<Country> countries = Country.getCountries(ServiceLocator.getInstance().getNewspapersToCountriesDbAdapter().getCountries(
                ServiceLocator.getInstance().getServiceManager().getPrimaryService().getId(),
                cid));

        List<Object> rowData;
        MatrixCursor cursor = new MatrixCursor(countryColumns);
        for (Country country : countries) {
            rowData = getCountryRow(country);
            cursor.addRow(rowData);
        }

        return cursor;
    }

    private List<Object> getCountryRow(Country country) {
        List<Object> rowData = new ArrayList<Object>();
        rowData.add(country.getISOCode());
        rowData.add(country.getName());

        return rowData;
    }

    /**
     * Synchronized on the provider instance, so concurrent language queries build their cursors
     * one at a time.
     */
    private synchronized Cursor getLanguages() {
        List<Language> languages = ServiceLocator.getInstance().getNewspaperProvider().getLanguages(getServices());
        // These columns are declared inline, not in a field; getLanguageFromRow depends on their
        // positions, ISO at 0 and NAME at 1.
        MatrixCursor cursor = new MatrixCursor(new String[]{"ISO", "NAME"});
        for (Language language : languages) {
            cursor.addRow(getLanguageRow(language));
        }

        return cursor;
    }

    /**
     * Order must match the inline ISO, NAME columns of getLanguages.
     */
    private List<Object> getLanguageRow(Language lang) {
        List<Object> rowData = new ArrayList<>();
        rowData.add(lang.getIsoName());
        rowData.add(lang.getName());

        return rowData;
    }

    /**
     * Reads from the cursor's current position onward until moveToNext returns false, so a fresh
     * cursor is read completely but a partly read one only from its next row; the cursor is left
     * open.
     */
    public static List<Language> getLanguages(Cursor cursor) {
        List<Language> languages = new ArrayList<>();
        while (cursor.moveToNext()) {
            languages.add(getLanguageFromRow(cursor));
        }
        return languages;
    }

    public static Language getLanguageFromRow(Cursor cursor) {
        // Rows are laid out as {ISO, NAME}
        String name = cursor.getString(1);
        String iso = cursor.getString(0);

        // Language takes the name first and the ISO code second.
        return new Language(name, iso);
    }
}
