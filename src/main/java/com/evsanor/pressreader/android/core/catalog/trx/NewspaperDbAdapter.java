/*
 * Stores catalog publications in a SQLite table keyed by service id and cid, and turns
 * NewspaperFilter objects into SQL that loads, counts and groups them. insertNewspapers writes
 * rows in bulk, and getNewspapers maps whatever columns a cursor holds back onto Newspaper
 * objects. Every query shares buildWhereClause, which appends AND conditions to a clause and
 * pushes bound values into an args list in the same order as their placeholders. filter runs
 * filterLoadCursor, then in memory merges duplicate cids and supplements, attaches night editions,
 * supplement counts and groups, and checks an RxJava emitter for disposal between steps. Nested
 * comparators order the resulting lists.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Optional;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Category;
import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterKt;
import com.evsanor.pressreader.android.core.catalog.NewspaperGroup;
import com.evsanor.pressreader.android.core.catalog.NightEditionRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * One shared instance holds the four injected collaborators and no other state. Every query method
 * opens its own cursor and closes it before returning, so calls do not depend on one another's
 * order.
 */
@Singleton
public class NewspaperDbAdapter extends BaseDbAdapter {

    /**
     * Used both as the table name and as the column prefix in joined queries, where bare column
     * names such as cid or service_id would be ambiguous.
     */
    public static final String TABLE_NAME = "newspapers";
    /**
     * The composite primary key lets the same cid exist once per service. The NOT NULL columns
     * must be bound for every row in insertNewspapers or that insert fails. The visibility column
     * is never bound on insert, so it stays NULL until updateVisibilityOrder writes it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE newspapers (" +
            "service_id"                    + " INTEGER NOT NULL," +
            Columns.CID                     + " TEXT NOT NULL," +
            Columns.TITLE                   + " TEXT NOT NULL," +
            Columns.PARENT_NAME             + " TEXT," +
            Columns.READING_ALLOWED         + " INTEGER NOT NULL," +
            Columns.PRINTING_ALLOWED        + " INTEGER NOT NULL," +
            Columns.EXPORT_ALLOWED          + " INTEGER NOT NULL," +
            Columns.ENABLE_SMART            + " INTEGER NOT NULL," +
            Columns.BACKGROUND_COLOR        + " INTEGER NOT NULL," +
            Columns.MEDIA                   + " TEXT NOT NULL," +
            Columns.IS_RIGHT_TO_LEFT        + " INTEGER NOT NULL," +
            Columns.RATE                    + " INTEGER NOT NULL," +
            Columns.SUPPLEMENT_NAME         + " TEXT," +
            Columns.SCHEDULE                + " TEXT NOT NULL," +
            Columns.SUBSCRIBED              + " INTEGER NOT NULL," +
            Columns.COUNTRY_ISO_CODE        + " TEXT NOT NULL," +
            Columns.TITLE_IS_FREE           + " INTEGER," +
            Columns.TITLE_IS_FAVORITE       + " INTEGER," +
            Columns.LANGUAGE                + " TEXT NOT NULL," +
            Columns.PARENT_CID              + " TEXT," +
            Columns.TYPE                    + " INTEGER," +
            Columns.ORDER                   + " INTEGER," +
            Columns.REGIONAL_PARENT_CID     + " TEXT," +
            Columns.REGIONAL_PARENT_NAME    + " TEXT," +
            Columns.IS_LANGUAGE_SUPPORTED   + " INTEGER," +
            Columns.LANGUAGE_ISO            + " TEXT NOT NULL," +
            Columns.DATE_LATEST             + " INTEGER," +
            Columns.DATE_ACTIVATED          + " INTEGER," +
            Columns.PREVIEW_WIDTH           + " INTEGER," +
            Columns.PREVIEW_HEIGHT          + " INTEGER," +
            Columns.LAYOUT_VERSION          + " INTEGER," +
            Columns.RADIO_DISABLED          + " INTEGER," +
            Columns.EXPUNGE_VERSION         + " TEXT," +
            Columns.ISSUE_VERSION           + " INTEGER," +
            Columns.TITLE_IS_FEATURED       + " INTEGER," +
            Columns.FEATURED_ORDER          + " INTEGER," +
            Columns.ALTERNATIVE_NAME        + " TEXT," +
            Columns.SLUG                    + " TEXT," +
            Columns.VISIBILITY              + " INTEGER," +

            "CONSTRAINT " + "primary_key_constraint PRIMARY KEY (service_id," + Columns.CID + ")" +
            ");";


    /**
     * Default projection for filterLoadCursor when the filter names no columns. It leaves out
     * reading_allowed, printing_allowed, export_allowed, media, is_right_to_left, subscribed,
     * regional_parent_name and visibility. getNewspapers skips columns the cursor lacks, so items
     * loaded with this projection keep the values a newly constructed Newspaper has for those
     * fields.
     */
    public static final String[] LOCALSTORE_COLUMNS = {
                    Columns.SERVICE_ID,
                    Columns.CID,
                    Columns.TITLE,
                    Columns.PARENT_NAME,
                    Columns.RATE,
                    Columns.SUPPLEMENT_NAME,
                    Columns.COUNTRY_ISO_CODE,
                    Columns.TITLE_IS_FREE,
                    Columns.TITLE_IS_FAVORITE,
                    Columns.LANGUAGE,
                    Columns.PARENT_CID,
                    Columns.REGIONAL_PARENT_CID,
                    Columns.TYPE,
                    Columns.ORDER,
                    Columns.LANGUAGE_ISO,
                    Columns.DATE_LATEST,
                    Columns.DATE_ACTIVATED,
                    Columns.PREVIEW_WIDTH,
                    Columns.PREVIEW_HEIGHT,
                    Columns.LAYOUT_VERSION,
                    Columns.ISSUE_VERSION,
                    Columns.EXPUNGE_VERSION,
                    Columns.RADIO_DISABLED,
                    Columns.TITLE_IS_FEATURED,
                    Columns.FEATURED_ORDER,
                    Columns.IS_LANGUAGE_SUPPORTED,
                    Columns.ENABLE_SMART,
                    Columns.SCHEDULE,
                    Columns.ALTERNATIVE_NAME,
                    Columns.SLUG,
                    Columns.BACKGROUND_COLOR
    };
    /**
     * Each statement indexes a single column. The first one, whatever its name, is built on the
     * language column, not on language_iso.
     */
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_language_iso ON " + TABLE_NAME + "(" + Columns.LANGUAGE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_cid ON "  + TABLE_NAME + "(" + Columns.CID + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_parent_cid ON "  + TABLE_NAME + "(" + Columns.PARENT_CID + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_country_iso_code ON "  + TABLE_NAME + "(" + Columns.COUNTRY_ISO_CODE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_title_is_free ON "  + TABLE_NAME + "(" + Columns.TITLE_IS_FREE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_title_is_favorite ON "  + TABLE_NAME + "(" + Columns.TITLE_IS_FAVORITE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_rate ON "  + TABLE_NAME + "(" + Columns.RATE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_title ON "  + TABLE_NAME + "(" + Columns.TITLE + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_title_is_featured ON "  + TABLE_NAME + "(" + Columns.TITLE_IS_FEATURED + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_alternative_name ON "  + TABLE_NAME + "(" + Columns.ALTERNATIVE_NAME + ");"

    };
    /**
     * Alias for a context-specific order value (category order or edition order) that
     * filterLoadCursor adds. getNewspapers prefers it over order_num when it is present.
     */
    private static final String CONTEXT_ORDER = "context_order";
    /**
     * When a filter's column list holds exactly this text, filterLoadCursor emits it without the
     * table prefix, so the query returns an aggregate count instead of a table column.
     */
    private static final String COLUMN_COUNT = "COUNT(*)";
    /**
     * Alias for the issue date taken from my_library_recent_orders in Recently mode. getNewspapers
     * prefers a non-zero value here over date_latest.
     */
    private static final String COLUMN_RECENTLY_DATE = "recently_date";
    /**
     * getNewspapers reads the service id from a column with this name when the cursor has one, and
     * falls back to service_id otherwise.
     */
    private static final String COLUMN_RECENTLY_SERVICE_ID = "recently_service_id";

    /**
     * Used only by getServices to turn stored service ids back into Service objects. Ids it cannot
     * resolve are dropped.
     */
    private final ServiceManager mServiceManager;
    /**
     * Maps a cid to another cid. replaceWithNightEditions consults it for every loaded item.
     */
    private final NightEditionRepository mNightEditionRepository;
    /**
     * Read in buildWhereClause to decide, by build flavour, whether the visibility condition
     * applies.
     */
    private final AppConfiguration mAppConfiguration;
    /**
     * Loads NewspaperGroup rows, both to restrict queries to a named group and to collapse group
     * members in addAdditionalData.
     */
    private final NewspaperGroupDbAdapter mNewspaperGroupDbAdapter;

    @Inject
    public NewspaperDbAdapter(ServiceManager serviceManager, NightEditionRepository nightEditionRepository, AppConfiguration appConfiguration, NewspaperGroupDbAdapter newspaperGroupDbAdapter) {
        mServiceManager = serviceManager;
        mNightEditionRepository = nightEditionRepository;
        mAppConfiguration = appConfiguration;
        mNewspaperGroupDbAdapter = newspaperGroupDbAdapter;
    }


    /**
     * Uses the bare service_id column, so it only fits queries on a single table. Joined queries
     * call the two-argument form with a qualified column.
     */
    public static String getServicesSelection(Long[] services) {
        return getServicesSelection(services, Columns.SERVICE_ID);
    }

    /**
     * Builds an OR chain with the ids written straight into the SQL. For example, {1, null, 3}
     * skips the null and yields " ( service_id=1  OR service_id=3  ) ". A null array, an empty
     * array or an all-null array yields "1=1 ", which matches every row, so callers can always
     * append " AND ..." after the result.
     */
    public static String getServicesSelection(Long[] services, String column) {
        if (services != null && services.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Long s : services) {
                if (s != null) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append(column).append("=").append(s).append(" ");
                }
            }
            if (sb.length() > 0) {
                return " ( " + sb.toString() + " ) ";
            }
        }

        return "1=1 ";
    }

    /**
     * The caller owns the database and any transaction around this call. Column indexes are
     * resolved once, before the loop, and each item is then bound and executed as one row. Country
     * and category link rows are inserted only after all main rows are written and the helper is
     * closed.
     */
    public void insertNewspapers(SQLiteDatabase db, List<Newspaper> items) {
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        try {
            int C_SERVICE_ID = ih.getColumnIndex(Columns.SERVICE_ID);
            int C_CID = ih.getColumnIndex(Columns.CID);
            int C_TITLE = ih.getColumnIndex(Columns.TITLE);
            int C_PARENT_NAME = ih.getColumnIndex(Columns.PARENT_NAME);
            int C_READING_ALLOWED = ih.getColumnIndex(Columns.READING_ALLOWED);
            int C_PRINTING_ALLOWED = ih.getColumnIndex(Columns.PRINTING_ALLOWED);
            int C_EXPORT_ALLOWED = ih.getColumnIndex(Columns.EXPORT_ALLOWED);
            int C_ENABLE_SMART = ih.getColumnIndex(Columns.ENABLE_SMART);
            int C_BACKGROUND_COLOR = ih.getColumnIndex(Columns.BACKGROUND_COLOR);
            int C_MEDIA = ih.getColumnIndex(Columns.MEDIA);
            int C_IS_RIGHT_TO_LEFT = ih.getColumnIndex(Columns.IS_RIGHT_TO_LEFT);
            int C_RATE = ih.getColumnIndex(Columns.RATE);
            int C_SUPPLEMENT_NAME = ih.getColumnIndex(Columns.SUPPLEMENT_NAME);
            int C_SCHEDULE = ih.getColumnIndex(Columns.SCHEDULE);
            int C_SUBSCRIBED = ih.getColumnIndex(Columns.SUBSCRIBED);
            int C_COUNTRY_ISO_CODE = ih.getColumnIndex(Columns.COUNTRY_ISO_CODE);
            int C_TITLE_IS_FREE = ih.getColumnIndex(Columns.TITLE_IS_FREE);
            int C_TITLE_IS_FAVORITE = ih.getColumnIndex(Columns.TITLE_IS_FAVORITE);
            int C_TITLE_IS_FEATURED = ih.getColumnIndex(Columns.TITLE_IS_FEATURED);
            int C_LANGUAGE = ih.getColumnIndex(Columns.LANGUAGE);
            int C_PARENT_CID = ih.getColumnIndex(Columns.PARENT_CID);
            int C_REGIONAL_PARENT_CID = ih.getColumnIndex(Columns.REGIONAL_PARENT_CID);
            int C_REGIONAL_PARENT_NAME = ih.getColumnIndex(Columns.REGIONAL_PARENT_NAME);
            int C_IS_LANGUAGE_SUPPORTED = ih.getColumnIndex(Columns.IS_LANGUAGE_SUPPORTED);
            int C_LANGUAGE_ISO = ih.getColumnIndex(Columns.LANGUAGE_ISO);
            int C_PREVIEW_WIDTH = ih.getColumnIndex(Columns.PREVIEW_WIDTH);
            int C_PREVIEW_HEIGHT = ih.getColumnIndex(Columns.PREVIEW_HEIGHT);
            int C_DATE_LATEST = ih.getColumnIndex(Columns.DATE_LATEST);
            int C_DATE_ACTIVATED = ih.getColumnIndex(Columns.DATE_ACTIVATED);
            int C_TYPE = ih.getColumnIndex(Columns.TYPE);
            int C_LAYOUT_VERSION = ih.getColumnIndex(Columns.LAYOUT_VERSION);
            int C_EXPUNGE_VERSION = ih.getColumnIndex(Columns.EXPUNGE_VERSION);
            int C_RADIO_DISABLED = ih.getColumnIndex(Columns.RADIO_DISABLED);
            int C_ISSUE_VERSION = ih.getColumnIndex(Columns.ISSUE_VERSION);
            int C_FEATURED_ORDER = ih.getColumnIndex(Columns.FEATURED_ORDER);
            int C_ALTERNATIVE_NAME = ih.getColumnIndex(Columns.ALTERNATIVE_NAME);
            int C_SLUG = ih.getColumnIndex(Columns.SLUG);
            int C_ORDER = ih.getColumnIndex(Columns.ORDER);
            for (Newspaper item : items) {
                // prepareForInsert clears the previous bindings, so a column skipped by one of the
                // conditions below is stored as NULL, not with the previous item's value.
                ih.prepareForInsert();

                ih.bind(C_SERVICE_ID, item.getServiceId());
                ih.bind(C_CID, item.getCid());
                ih.bind(C_TITLE, item.getTitle());
                ih.bind(C_ALTERNATIVE_NAME, item.getAlternativeNames());
                ih.bind(C_SLUG, item.getSlug());
                ih.bind(C_ORDER, item.getOrder());

                // Empty or null parent and supplement names are left unbound so the nullable
                // columns hold NULL, not an empty string.
                if (!TextUtils.isEmpty(item.getParentName()))
                    ih.bind(C_PARENT_NAME, item.getParentName());

                ih.bind(C_READING_ALLOWED, item.getReadingAllowed());
                ih.bind(C_PRINTING_ALLOWED, item.getPrintingAllowed());
                ih.bind(C_EXPORT_ALLOWED, item.getExportAllowed());
                ih.bind(C_ENABLE_SMART, item.getEnableSmart());
                ih.bind(C_BACKGROUND_COLOR, item.getBackgroundColor());
                ih.bind(C_MEDIA, item.getMedia());
                ih.bind(C_IS_RIGHT_TO_LEFT, item.isRightToLeft());
                ih.bind(C_RATE, item.getRate());
                if (!TextUtils.isEmpty(item.getSupplementName()))
                    ih.bind(C_SUPPLEMENT_NAME, item.getSupplementName());
                ih.bind(C_SCHEDULE, item.getSchedule());
                ih.bind(C_SUBSCRIBED, item.getSubscribed());
                // country_iso_code is NOT NULL, so a missing code is stored as an empty string.
                // getNewspapers treats an empty code as "no country".
                ih.bind(C_COUNTRY_ISO_CODE, item.getCountryISOCode() == null ? "" : item.getCountryISOCode());
                ih.bind(C_TITLE_IS_FREE, item.isFree());
                ih.bind(C_TITLE_IS_FAVORITE, item.isFavorite());
                ih.bind(C_TITLE_IS_FEATURED, item.isFeatured());
                ih.bind(C_REGIONAL_PARENT_CID, item.getRegionalParentCid());
                ih.bind(C_REGIONAL_PARENT_NAME, item.getRegionalParentName());
                // Stores the Language's display name, so getLanguage() must be non-null for every
                // item. The ISO form goes to language_iso below.
                ih.bind(C_LANGUAGE, item.getLanguage().getName());
                if (!TextUtils.isEmpty(item.getParentCid()))
                    ih.bind(C_PARENT_CID, item.getParentCid());
                ih.bind(C_IS_LANGUAGE_SUPPORTED, item.isLanguageSupported());
                ih.bind(C_LANGUAGE_ISO, item.getLanguageIso());
                // A width or height of zero or less is left unbound and stored as NULL.
                if (item.getPreviewWidth() > 0)
                    ih.bind(C_PREVIEW_WIDTH, item.getPreviewWidth());
                if (item.getPreviewHeight() > 0)
                    ih.bind(C_PREVIEW_HEIGHT, item.getPreviewHeight());

                // Dates are stored as epoch milliseconds. A null date leaves the column NULL,
                // which getNewspapers reads back as "no date".
                if(item.latestIssueDate != null)
                    ih.bind(C_DATE_LATEST, item.latestIssueDate.getTime());
                if(item.latestIssueActivationDate != null)
                    ih.bind(C_DATE_ACTIVATED, item.latestIssueActivationDate.getTime());
                // The type is stored as its enum ordinal and read back with values()[ordinal], so
                // reordering or inserting NewspaperType constants changes what existing rows mean.
                ih.bind(C_TYPE, item.getType().ordinal());
                ih.bind(C_EXPUNGE_VERSION, item.mExpungeVersion);
                ih.bind(C_LAYOUT_VERSION, item.mLayoutVersion);
                ih.bind(C_RADIO_DISABLED, item.mRadioDisabled);
                ih.bind(C_ISSUE_VERSION, item.mIssueVersion);
                // A null featured order stays NULL in the table and is not stored as zero.
                if(item.getFeaturedOrder() != null) {
                    ih.bind(C_FEATURED_ORDER, item.getFeaturedOrder().intValue());
                }

                ih.execute();

            }
        } finally {
            ih.close();
        }

        // Link rows for countries and categories come from the same items. The category and
        // country queries here join through these tables, so titles inserted without them would
        // not appear there.
        ServiceLocator.getInstance().getNewspapersToCountriesDbAdapter().insert(db, items);
        ServiceLocator.getInstance().getNewspapersToCategoriesDbAdapter().insert(db, items);
    }

    /**
     * Removes only this service's rows in the main table. The link tables are not touched here.
     */
    public void deleteAll(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + serviceId, null);
    }

    /**
     * A limit of 0 means every row of the cursor is read.
     */
    public List<Newspaper> getNewspapers(Cursor cursor, SingleEmitter subscriber) {
        return getNewspapers(cursor, 0 , subscriber);
    }

    /**
     * Works with any projection, because each field is set only when its column index is
     * non-negative. The cursor is always closed in the finally block, including on the early
     * return after disposal. Country and Language objects are cached per call by their key, so
     * repeated values are built once. A null cursor gives an empty list.
     */
    public List<Newspaper> getNewspapers(Cursor cursor, int limit, SingleEmitter subscriber) {
        if (cursor == null) return new ArrayList<>();

        // The initial capacity is only a sizing hint. With the default limit of 0 it starts at
        // zero and grows as rows are added.
        List<Newspaper> items =  new ArrayList<>(Math.min(limit, cursor.getCount()));
        HashMap<String, Country> countriesMap  = new HashMap<>();
        HashMap<String, Language> languageMap  = new HashMap<>();
        try {
            int serviceIdColumnIndex = cursor.getColumnIndex(COLUMN_RECENTLY_SERVICE_ID);
            if (serviceIdColumnIndex < 0)
                serviceIdColumnIndex = cursor.getColumnIndex(Columns.SERVICE_ID);

            int cidColumnIndex = cursor.getColumnIndex(Columns.CID);
            int titleColumnIndex = cursor.getColumnIndex(Columns.TITLE);
            int parentNameColumnIndex = cursor.getColumnIndex(Columns.PARENT_NAME);
            int readingAllowedColumnIndex = cursor.getColumnIndex(Columns.READING_ALLOWED);
            int printingAllowedColumnIndex = cursor.getColumnIndex(Columns.PRINTING_ALLOWED);
            int exportAllowedColumnIndex = cursor.getColumnIndex(Columns.EXPORT_ALLOWED);
            int enableSmartColumnIndex = cursor.getColumnIndex(Columns.ENABLE_SMART);
            int backgroundColorColumnIndex = cursor.getColumnIndex(Columns.BACKGROUND_COLOR);
            int mediaColumnIndex = cursor.getColumnIndex(Columns.MEDIA);
            int isRightToLeftColumnIndex = cursor.getColumnIndex(Columns.IS_RIGHT_TO_LEFT);
            int rateColumnIndex = cursor.getColumnIndex(Columns.RATE);
            int supplementNameColumnIndex = cursor.getColumnIndex(Columns.SUPPLEMENT_NAME);
            int scheduleColumnIndex = cursor.getColumnIndex(Columns.SCHEDULE);
            int subscribedColumnIndex = cursor.getColumnIndex(Columns.SUBSCRIBED);
            int countryIsoCodeColumnIndex = cursor.getColumnIndex(Columns.COUNTRY_ISO_CODE);
            int titleIsFavoriteColumnIndex = cursor.getColumnIndex(Columns.TITLE_IS_FAVORITE);
            int titleIsFeaturedColumnIndex = cursor.getColumnIndex(Columns.TITLE_IS_FEATURED);
            int languageColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE);
            int parentCidColumnIndex = cursor.getColumnIndex(Columns.PARENT_CID);
            int titleIsFreeColumnIndex = cursor.getColumnIndex(Columns.TITLE_IS_FREE);
            int isLanguageSupportedColumnIndex = cursor.getColumnIndex(Columns.IS_LANGUAGE_SUPPORTED);
            int languageIsoColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE_ISO);
            int dateLatestColumnIndex = cursor.getColumnIndex(Columns.DATE_LATEST);
            int recentlyDateColumnIndex = cursor.getColumnIndex(COLUMN_RECENTLY_DATE);
            int dateActivatedColumnIndex = cursor.getColumnIndex(Columns.DATE_ACTIVATED);
            int previewWidthColumnIndex = cursor.getColumnIndex(Columns.PREVIEW_WIDTH);
            int previewHeightColumnIndex = cursor.getColumnIndex(Columns.PREVIEW_HEIGHT);
            int layoutVersionColumnIndex = cursor.getColumnIndex(Columns.LAYOUT_VERSION);
            int expungeVersionColumnIndex = cursor.getColumnIndex(Columns.EXPUNGE_VERSION);
            int radioDisabledColumnIndex = cursor.getColumnIndex(Columns.RADIO_DISABLED);
            int issueVersionColumnIndex = cursor.getColumnIndex(Columns.ISSUE_VERSION);
            int typeColumnIndex = cursor.getColumnIndex(Columns.TYPE);
            int orderColumnIndex = cursor.getColumnIndex(Columns.ORDER);
            int countOrderIndex = cursor.getColumnIndex(CONTEXT_ORDER);
            int featuredOrderColumnIndex = cursor.getColumnIndex(Columns.FEATURED_ORDER);
            int regionalParentCidColumnIndex = cursor.getColumnIndex(Columns.REGIONAL_PARENT_CID);
            int regionalParentNameColumnIndex = cursor.getColumnIndex(Columns.REGIONAL_PARENT_NAME);
            int slugColumnIndex = cursor.getColumnIndex(Columns.SLUG);

            while (cursor.moveToNext()) {
                // A disposed emitter makes the method return a fresh empty list and discard the
                // items read so far.
                if(isUnsubscribed(subscriber)) return new ArrayList<>();

                Newspaper item = new Newspaper();
                if (serviceIdColumnIndex >= 0) item.setServiceId(cursor.getLong(serviceIdColumnIndex));
                if (cidColumnIndex >= 0) item.setCid(cursor.getString(cidColumnIndex));
                if (titleColumnIndex >= 0) item.setTitle(cursor.getString(titleColumnIndex));
                if (parentNameColumnIndex >= 0) item.setParentName(cursor.getString(parentNameColumnIndex));
                if (readingAllowedColumnIndex >= 0) item.setReadingAllowed(cursor.getInt(readingAllowedColumnIndex) != 0);
                if (printingAllowedColumnIndex >= 0) item.setPrintingAllowed(cursor.getInt(printingAllowedColumnIndex) != 0);
                if (exportAllowedColumnIndex >= 0) item.setExportAllowed(cursor.getInt(exportAllowedColumnIndex) != 0);
                if (enableSmartColumnIndex >= 0) item.setEnableSmart(cursor.getInt(enableSmartColumnIndex) != 0);
                if (backgroundColorColumnIndex >= 0) item.setBackgroundColor(cursor.getInt(backgroundColorColumnIndex));
                if (mediaColumnIndex >= 0) item.setMedia(cursor.getString(mediaColumnIndex));
                if (isRightToLeftColumnIndex >= 0) item.setIsRightToLeft(cursor.getInt(isRightToLeftColumnIndex) != 0);
                if (rateColumnIndex >= 0) item.setRate(cursor.getInt(rateColumnIndex));
                if (supplementNameColumnIndex >= 0) item.setSupplementName(cursor.getString(supplementNameColumnIndex));
                if (scheduleColumnIndex >= 0) item.setSchedule(cursor.getString(scheduleColumnIndex));
                if (subscribedColumnIndex >= 0) item.setSubscribed(cursor.getInt(subscribedColumnIndex) != 0);
                // A NULL or empty ISO code leaves country and countryISOCode unset on the item.
                if (countryIsoCodeColumnIndex >= 0) {
                    String iso = cursor.getString(countryIsoCodeColumnIndex);
                    if (!TextUtils.isEmpty(iso)) {
                        Country c = countriesMap.get(iso);
                        if (c == null) {
                            c = new Country(cursor.getString(countryIsoCodeColumnIndex), "", 0);
                            countriesMap.put(iso, c);
                        }

                        // Each item gets its own clone of the cached Country, so changes to one
                        // item's country do not reach the others or the template kept in the map.
                        item.setCountry((Country) c.clone());
                        item.setCountryISOCode(cursor.getString(countryIsoCodeColumnIndex));
                    }
                }
                if (titleIsFavoriteColumnIndex >= 0) item.setIsFavorite(cursor.getInt(titleIsFavoriteColumnIndex) != 0);
                if (titleIsFeaturedColumnIndex >= 0) item.setIsFeatured(cursor.getInt(titleIsFeaturedColumnIndex) != 0);

                // A Language is built only when both the name and ISO columns are present. The
                // cache key joins them, so the name "English" with the code "en" becomes
                // "English_en", and every item with that pair shares one Language instance.
                if (languageColumnIndex >= 0 && languageIsoColumnIndex >= 0) {
                    String l = cursor.getString(languageColumnIndex);
                    String li = cursor.getString(languageIsoColumnIndex);
                    String hash = l + "_" + li;
                    Language language = languageMap.get(hash);
                    if (language == null) {
                        language = new Language(cursor.getString(languageColumnIndex), cursor.getString(languageIsoColumnIndex));
                        languageMap.put(hash, language);
                    }

                    item.setLanguage(language);
                }
                if (parentCidColumnIndex >= 0) item.setParentCid(cursor.getString(parentCidColumnIndex));
                if (titleIsFreeColumnIndex >= 0) item.setIsFree(cursor.getInt(titleIsFreeColumnIndex) != 0);
                if (isLanguageSupportedColumnIndex >= 0)
                    item.setIsLanguageSupported(cursor.getInt(isLanguageSupportedColumnIndex) != 0);
                if (languageIsoColumnIndex >= 0) item.setLanguageIso(cursor.getString(languageIsoColumnIndex));
                // A non-zero recently_date wins over date_latest. When both are zero or NULL,
                // latestIssueDate keeps its default.
                if(recentlyDateColumnIndex >= 0 && cursor.getLong(recentlyDateColumnIndex) != 0) {
                    item.latestIssueDate = new Date(cursor.getLong(recentlyDateColumnIndex));
                } else if(dateLatestColumnIndex >= 0 && cursor.getLong(dateLatestColumnIndex) != 0) {
                    item.latestIssueDate = new Date(cursor.getLong(dateLatestColumnIndex));
                }
                if(dateActivatedColumnIndex >= 0 && cursor.getLong(dateActivatedColumnIndex) != 0) {
                    item.latestIssueActivationDate = new Date(cursor.getLong(dateActivatedColumnIndex));
                }
                if(previewWidthColumnIndex >= 0) item.setPreviewWidth(cursor.getInt(previewWidthColumnIndex));
                if(previewHeightColumnIndex >= 0) item.setPreviewHeight(cursor.getInt(previewHeightColumnIndex));
                if(regionalParentCidColumnIndex >= 0) item.setRegionalParentCid(cursor.getString(regionalParentCidColumnIndex));
                if(regionalParentNameColumnIndex >= 0) item.setRegionalParentName(cursor.getString(regionalParentNameColumnIndex));
                if(typeColumnIndex >= 0) {
                    // A stored ordinal outside the enum's range throws here. The cursor is still
                    // closed, and filter turns the exception into an empty list.
                    item.setType(Newspaper.NewspaperType.values()[cursor.getInt(typeColumnIndex)]);
                }
                // context_order, when selected, takes precedence over order_num. The check is > 0,
                // and filterLoadCursor always appends this alias after at least one other column,
                // so it is never at index 0 there.
                if(countOrderIndex > 0) {
                    item.setOrder(cursor.getLong(countOrderIndex));
                } else if (orderColumnIndex >= 0) {
                    item.setOrder(cursor.getLong(orderColumnIndex));
                }

                if(expungeVersionColumnIndex >= 0) item.mExpungeVersion = cursor.getString(expungeVersionColumnIndex);
                // The three version reads are guarded one by one, so a value that cannot be read
                // is logged and that field keeps its default while the rest of the row still
                // loads.
                if(layoutVersionColumnIndex >= 0) {
                    try {
                        item.mLayoutVersion = cursor.getInt(layoutVersionColumnIndex);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                if(radioDisabledColumnIndex >= 0) {
                    try {
                        item.mRadioDisabled = cursor.getInt(radioDisabledColumnIndex);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                if(issueVersionColumnIndex >= 0) {
                    try {
                        item.mIssueVersion = cursor.getInt(issueVersionColumnIndex);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                if(featuredOrderColumnIndex >= 0) item.setFeaturedOrder(cursor.getInt(featuredOrderColumnIndex));

                if(slugColumnIndex >= 0) item.setSlug(cursor.getString(slugColumnIndex));
                items.add(item);

                // The check runs after the add, so a positive limit returns exactly that many
                // items when the cursor has enough rows.
                if(limit > 0 && items.size() >= limit) break;

            }

        } finally {
            cursor.close();
        }

        return items;
    }

    /**
     * Returns one Language per language_iso, ordered by SQL on the language name rather than by
     * the collator used in the filter-based overload. A null cursor gives an empty list.
     */
    public List<Language> getLanguages(Long[] services) {
        List<Language> languages = new ArrayList<>();

        // The service filter sits in WHERE, so every row is tested before grouping by
        // language_iso.
        Cursor cursor = getRaw(" SELECT " +
                                           Columns.LANGUAGE + ", " +
                                           Columns.LANGUAGE_ISO +
                                           " FROM " + TABLE_NAME +
                                " WHERE  " + getServicesSelection(services) +
                               " GROUP BY " + Columns.LANGUAGE_ISO + " " +
                            " ORDER BY " + Columns.LANGUAGE, null);

        if (cursor == null) return languages;
        try {
            int languageColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE);
            int languageIsoColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE_ISO);

            while (cursor.moveToNext()) {
                Language item = new Language(cursor.getString(languageColumnIndex), cursor.getString(languageIsoColumnIndex));
                languages.add(item);
            }
        } finally {
            cursor.close();
        }

        return languages;
    }

    /**
     * Counts distinct cids per language_iso under the full filter and then sorts by display name
     * with a SECONDARY collator, which tells accents apart but ignores case. The services
     * selection is unqualified here because the query reads only the newspapers table.
     */
    public List<Language> getLanguages(NewspaperFilter filter) {
        List<Language> languages = new ArrayList<>();
        StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds()));
        List<String> args = new ArrayList<>();
        buildWhereClause(filter, clause, args);

        try {
            Cursor cursor = getRaw(" SELECT "
                    + Columns.LANGUAGE + ", "
                    + Columns.LANGUAGE_ISO + ", " +
                    "count(distinct " + Columns.CID + ") " + "counter" +
                    " FROM " + TABLE_NAME + " WHERE " + clause +
                    " GROUP BY " + Columns.LANGUAGE_ISO,
                    args.toArray(new String[args.size()]));

            // Returning here skips the sort, but the list is empty anyway.
            if (cursor == null) return languages;

            try {
                int languageColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE);
                int languageIsoColumnIndex = cursor.getColumnIndex(Columns.LANGUAGE_ISO);
                int counterColumnIndex = cursor.getColumnIndex("counter");

                while (cursor.moveToNext()) {
                    Language item = new Language(cursor.getString(languageColumnIndex), cursor.getString(languageIsoColumnIndex), cursor.getInt(counterColumnIndex));
                    languages.add(item);
                }
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                cursor.close();
            }

            final Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(languages, (lhs, rhs) -> collator.compare(lhs.getName(), rhs.getName()));
        } catch (Throwable e) {
            // errors are ignored, the languages collected so far are returned
        }

        return languages;
    }

    /**
     * Builds one entry per stored type with its distinct-cid count. A row whose ordinal is out of
     * range is logged and skipped, and the remaining rows still load. The result is sorted by
     * localized type name, not by ordinal.
     */
    public List<NewspaperTypeItem> getTypes(NewspaperFilter filter) {
        List<NewspaperTypeItem> types = new ArrayList<>();
        StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds(), TABLE_NAME + "." + Columns.SERVICE_ID));
        List<String> args = new ArrayList<>();
        buildWhereClause(filter, clause, args);

        Cursor cursor = getRaw("SELECT " + TABLE_NAME + "." + Columns.TYPE + ", count(DISTINCT " + TABLE_NAME + "." + Columns.CID + ") FROM " + TABLE_NAME +
                                     " WHERE " + clause +
                               " GROUP BY "    + TABLE_NAME + "." + Columns.TYPE, args.toArray(new String[args.size()]));

        if (cursor == null) return types;
        try {
            while (cursor.moveToNext()) {
                try {
                    NewspaperTypeItem item = new NewspaperTypeItem();
                    item.type = Newspaper.NewspaperType.values()[cursor.getInt(0)];
                    item.count = cursor.getInt(1);
                    types.add(item);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

        } finally {
            cursor.close();
        }

        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(types, (lhs, rhs) -> collator.compare(lhs.type.getLocalizedName(), rhs.type.getLocalizedName()));

        return types;
    }


    /**
     * Top-level categories only: no region scoping and no parent filter.
     */
    public List<Category> getCategories(NewspaperFilter filter) {
        return getCategories(filter, false);
    }

    public List<Category> getCategories(NewspaperFilter filter, boolean includeRegion) {
        return getCategories(filter, includeRegion, false);
    }

    /**
     * Counts distinct titles per category by joining categories, the category link table and
     * newspapers. The first matching branch below picks which categories are listed. If
     * includeRegion is set and the filter has a region or country, the result is children of that
     * region's name, or of the country's ISO code when there is no region. If byParent is set, it
     * is every category that has a parent. If a category is selected, it is that category's
     * children. Otherwise it is the top-level categories whose parent_name is NULL.
     */
    public List<Category> getCategories(NewspaperFilter filter, boolean includeRegion, boolean byParent) {
        List<Category> categories = new ArrayList<>();

        StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds(), TABLE_NAME + "." + Columns.SERVICE_ID));
        List<String> args = new ArrayList<>();
        buildWhereClause(filter, clause, args);

        // These conditions are appended after buildWhereClause has run, so their argument goes at
        // the end of args, matching the placeholder that now comes last in the clause.
        if (includeRegion && (filter.getRegion() != null || filter.getCountry() != null)) {
            clause.append(" AND C.").append("parent_name").append("=?");
            args.add(filter.getRegion() != null ? filter.getRegion().getName() : filter.getCountry().getISOCode());
        } else if (byParent) {
            clause.append(" AND C.").append("parent_name").append(" IS NOT NULL");
        } else if(filter.getCategory() != null) {
            clause.append(" AND C.").append("parent_name").append("=?");
            args.add(filter.getCategory().getName());
        } else {
            clause.append(" AND C.").append("parent_name").append(" is null");
        }

        Cursor cursor = getRaw(" SELECT " +
                "id" + ", " +
                "name" + ", " +
                "display_name" + ", " +
                "C.slug" + ", " +
                "C.category_order" + ", " +
                "count(distinct " + TABLE_NAME + "." + Columns.CID + ") " + "counter " +
                " FROM " + "categories" + " C" +
                " INNER JOIN " + "newspapers_to_categories" + " NC ON C." + "name" + "=" + "NC." + "category_name" +
                " INNER JOIN " + TABLE_NAME + " ON " + TABLE_NAME + "." + Columns.CID + "=" + "NC." + "newspaper_cid" +
                " WHERE " + clause +
                " GROUP BY " + "name", args.toArray(new String[args.size()]));

        // Returning here skips the display-name sort, but the list is empty.
        if (cursor == null) return categories;

        try {
            int nameColumnIndex = cursor.getColumnIndex("name");
            int displayNameColumnIndex = cursor.getColumnIndex("display_name");
            int counterColumnIndex = cursor.getColumnIndex("counter");
            int idColumnIndex = cursor.getColumnIndex("id");
            int slugColumnIndex = cursor.getColumnIndex("slug");
            int orderColumnIndex = cursor.getColumnIndex("category_order");

            while (cursor.moveToNext()) {
                Category item = new Category(cursor.getString(idColumnIndex), cursor.getString(nameColumnIndex), cursor.getString(displayNameColumnIndex), cursor.getString(slugColumnIndex), cursor.getInt(orderColumnIndex), cursor.getInt(counterColumnIndex));
                categories.add(item);
            }
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            cursor.close();
        }

        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(categories, (lhs, rhs) -> collator.compare(lhs.getDisplayName(), rhs.getDisplayName()));

        return categories;
    }

    /**
     * Joins countries on each title's own country_iso_code column, so every title counts toward
     * exactly one country. getCountries instead goes through the link table, where a title can
     * count toward several. Any failure is logged and the countries gathered so far are returned,
     * unsorted if the failure came before the sort.
     */
    public List<Country> getPublicationCountryList(NewspaperFilter filter) {
        List<Country> countries = new ArrayList<>();

        StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds(), TABLE_NAME + "." + Columns.SERVICE_ID));
        List<String> args = new ArrayList<>();
        buildWhereClause(filter, clause, args);

        try {
            Cursor cursor = getRaw(" SELECT " +
                            "iso_code" + ", " +
                            "name" + ", " +
                            "count(distinct " + TABLE_NAME + "." + Columns.CID + ") " + "counter " +
                            " FROM " + "countries" + " C " +
                            " INNER JOIN " + TABLE_NAME + " ON " + TABLE_NAME + "." + Columns.COUNTRY_ISO_CODE + "=" + "C." + "iso_code" +
                            " WHERE " + clause +
                            " GROUP BY " + "iso_code",
                    args.toArray(new String[args.size()]));

            if (cursor == null) return countries;

            try {
                int isoColumnIndex = cursor.getColumnIndex("iso_code");
                int nameColumnIndex = cursor.getColumnIndex("name");
                int counterColumnIndex = cursor.getColumnIndex("counter");

                while (cursor.moveToNext()) {
                    Country item = new Country(cursor.getString(isoColumnIndex), cursor.getString(nameColumnIndex), cursor.getInt(counterColumnIndex));
                    countries.add(item);
                }
            } finally {
                cursor.close();
            }

            final Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);
            // The entry whose ISO code is "_i" always sorts first. All others sort by name with a
            // SECONDARY collator.
            Collections.sort(countries, (lhs, rhs) -> {
                String global = "_i";
                if(global.equals(lhs.getISOCode())) return -1;
                if(global.equals(rhs.getISOCode())) return 1;
                return collator.compare(lhs.getName(), rhs.getName());
            });
        } catch (Exception e) {
            Timber.e(e);
        }

        return countries;
    }

    /**
     * Counts titles per country through newspapers_to_countries, so a title linked to three
     * countries adds one to each of the three. addAdditionalData calls this once per item, with
     * the filter narrowed to that item's cid.
     */
    public List<Country> getCountries(NewspaperFilter filter) {
        List<Country> countries = new ArrayList<>();

        StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds(), TABLE_NAME + "." + Columns.SERVICE_ID));
        List<String> args = new ArrayList<>();
        buildWhereClause(filter, clause, args);

        try {
            Cursor cursor = getRaw(" SELECT " +
                            "iso_code" + ", " +
                            "name" + ", " +
                            "count(distinct " + TABLE_NAME + "." + Columns.CID + ") " + "counter " +
                            " FROM " + "countries" + " C" +
                            " INNER JOIN " + "newspapers_to_countries" + " NC ON C." + "iso_code" + "=" + "NC." + "country_iso_code" +
                            " INNER JOIN " + TABLE_NAME + " ON " + TABLE_NAME + "." + Columns.CID + "=" + "NC." + "newspaper_cid" +
                            " WHERE " + clause +
                            " GROUP BY " + "iso_code",
                    args.toArray(new String[args.size()]));

            if (cursor == null) return countries;

            try {
                int isoColumnIndex = cursor.getColumnIndex("iso_code");
                int nameColumnIndex = cursor.getColumnIndex("name");
                int counterColumnIndex = cursor.getColumnIndex("counter");

                while (cursor.moveToNext()) {
                    Country item = new Country(cursor.getString(isoColumnIndex), cursor.getString(nameColumnIndex), cursor.getInt(counterColumnIndex));
                    countries.add(item);
                }
            } finally {
                cursor.close();
            }

            final Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(countries, (lhs, rhs) -> {
                String global = "_i";
                if(global.equals(lhs.getISOCode())) return -1;
                if(global.equals(rhs.getISOCode())) return 1;
                return collator.compare(lhs.getName(), rhs.getName());
            });
        } catch (Exception e) {
            Timber.e(e);
        }

        return countries;
    }

    /**
     * The default overload qualifies every column with the newspapers table name.
     */
    private void buildWhereClause(NewspaperFilter filter, StringBuilder clause, List<String> args) {
        buildWhereClause(filter, clause, args, TABLE_NAME);
    }

    /**
     * Appends " AND ..." conditions to clause and pushes one value into args for each '?' in the
     * same order. Callers that place placeholders before the WHERE text, such as the join in
     * filterLoadCursor, must add their values to args before calling this. A group restriction
     * comes first. After that, exactly one of three paths runs: an exact cid, an explicit cid
     * list, or the full set of attribute, parent, keyword and mode filters.
     */
    private void buildWhereClause(NewspaperFilter filter, StringBuilder clause, List<String> args, String tablePrefix) {
        // With an empty clause, "1=1" is added so that every later " AND" still forms valid SQL.
        if (clause.length() == 0)
            clause.append(" 1=1 ");

        // Loads groups with this name for the filter's services and restricts the result to their
        // cids. For example, two groups with 3 and 2 cids produce "in (?,?,?,?,?)" and five args.
        // When no group matches, the clause gets a condition that is always false and the method
        // returns at once, skipping every other filter.
        if (!TextUtils.isEmpty(filter.getGroup())) {
            String groupClause = "SELECT * FROM " + "newspaper_group" +
                    " WHERE " + "name" + "=?" +
                    " AND " + getServicesSelection(filter.getServicesIds(), "newspaper_group" + "." + "service_id");


            final List<NewspaperGroup> groups = mNewspaperGroupDbAdapter.load(getRaw(groupClause, new String[]{filter.getGroup()}));

            if (groups.isEmpty()) {
                clause.append(" AND 1!=1 "); // empty result
                return;
            }

            List<String> ph = new ArrayList<>();
            for (NewspaperGroup group : groups) {
                for (int i = 0; i < group.cids.size(); i++) {
                    ph.add("?");
                }

                args.addAll(group.cids);
            }

            clause.append(" AND " + tablePrefix + "." + Columns.CID + " in (" + TextUtils.join(",", ph) + ") ");
        }


        // The exact-cid path is used only when there is no keyword. The cid is lowercased before
        // binding, and SQLite's "=" is case-sensitive by default, so only a stored cid in lower
        // case matches. This path and the cid-list path below add no language, type, country or
        // mode conditions.
        if (!TextUtils.isEmpty(filter.getCid()) && TextUtils.isEmpty(filter.getFilterKeyword())) {
            args.add(filter.getCid().toLowerCase());
            clause
                .append(" AND ")
                .append(tablePrefix).append(".").append(Columns.CID)
                .append("=?");
        } else if (!filter.getCidList().isEmpty() && TextUtils.isEmpty(filter.getFilterKeyword())) {
            clause
                .append(" AND ")
                .append(tablePrefix).append(".").append(Columns.CID);
            appendInClause(clause, args, filter.getCidList());
        } else {

            // Runs only for the isKyoskoymas build, and only when no cid, parent-for-editions or
            // parent item is set. It then restricts rows to visibility=1. The cid test is for
            // null, not emptiness, so an empty cid string also turns this condition off.
            if(mAppConfiguration.getAppBuild().isKyoskoymas()) {
                if(filter.getCid() == null && filter.getParentForEditions() == null && filter.getParentItem() == null) {
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.VISIBILITY)
                            .append("=1");
                }
            }

            if(!filter.getFeaturedByHotSpotCidList().isEmpty()) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.CID);
                appendInClause(clause, args, filter.getFeaturedByHotSpotCidList());
            }

            // For a non-group parent item, rows are limited to the cids its newspaper_supplement
            // rows list. With a keyword, the parent's own cid is added too. If the supplement
            // query gives no cursor, no restriction is added. Unless filterSupplements is set or a
            // keyword is present, the method then returns, skipping keyword, language, type,
            // country, region, category and mode conditions. filter relies on this when it re-runs
            // the query with filterSupplements turned on.
            if (filter.getParentItem() != null && !filter.getParentItem().isGroup()) {
                Cursor cursor = getRaw("SELECT " + "cid" + "  FROM " + "newspaper_supplement" + " WHERE " + "parent_cid" + "=?", new String[]{filter.getParentItem().getCid()});
                if (cursor != null) {
                    HashSet<String> cids = new HashSet<>();
                    if (!TextUtils.isEmpty(filter.getFilterKeyword())) {
                        cids.add(filter.getParentItem().getCid());
                    }
                    try {
                        while (cursor.moveToNext()) {
                            cids.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                    }

                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.CID);
                    appendInClause(clause, args, cids);
                }

                if (!filter.getFilterSupplements() && TextUtils.isEmpty(filter.getFilterKeyword())) {
                    return;
                }
            }

            // The keyword is lowercased and wrapped in wildcards, so "Times" becomes "%times%". It
            // is matched with LIKE against title, alternative name and cid, with the three ORs in
            // one parenthesised group and three identical args. SQLite's LIKE ignores ASCII case
            // by default.
            if (!TextUtils.isEmpty(filter.getFilterKeyword())) {
                String keyword = String.format("%%%s%%",filter.getFilterKeyword().toLowerCase());
                clause
                        .append(" AND (")
                        .append(tablePrefix).append(".").append(Columns.TITLE)
                        .append(" LIKE ?");
                args.add(keyword);

                clause
                        .append(" OR ")
                        .append(tablePrefix).append(".").append(Columns.ALTERNATIVE_NAME)
                        .append(" LIKE ?");
                args.add(keyword);

                clause
                        .append(" OR ")
                        .append(tablePrefix).append(".").append(Columns.CID)
                        .append(" LIKE ?)");
                args.add(keyword);
            } else {
                // Keeps only rows whose parent_cid equals their own cid. A row with a NULL
                // parent_cid never passes, because comparing with NULL is never true.
                if (filter.getSkipSupplementsSelection()) {
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.CID)
                            .append("=")
                            .append(tablePrefix).append(".").append(Columns.PARENT_CID);
                }
            }

            if (filter.getLanguage() != null && !TextUtils.isEmpty(filter.getLanguage().getIsoName())) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.LANGUAGE_ISO)
                        .append("=?");
                args.add(filter.getLanguage().getIsoName().toLowerCase());
            }
            // Bound as the ordinal in text form, matching how insertNewspapers stores the type.
            if (filter.getType() != null) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.TYPE)
                        .append("=?");
                args.add(String.valueOf(filter.getType().ordinal()));
            }

            // Country, region and category each add a subquery on a link table. Country codes are
            // lowercased, while region and category names are bound as they are.
            if (filter.getCountry() != null) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.CID)
                        .append(" in (SELECT ")
                        .append("newspaper_cid")
                        .append(" FROM ")
                        .append("newspapers_to_countries")
                        .append(" WHERE ")
                        .append("country_iso_code")
                        .append("=?)");
                args.add(filter.getCountry().getISOCode().toLowerCase());
            }
            if (filter.getRegion() != null) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.CID)
                        .append(" in (SELECT ")
                        .append("newspaper_cid")
                        .append(" FROM ")
                        .append("newspapers_to_categories")
                        .append(" WHERE ")
                        .append("category_name")
                        .append("=?)");
                args.add(filter.getRegion().getName());
            }
            // Without a section this is a plain IN subquery. With a section, the subquery matches
            // either name, groups by cid and keeps cids that have two matching link rows. A title
            // linked to both "News" and "Sport" gives two rows and is kept; one linked only to
            // "News" gives one row and is dropped. The closing parenthesis below ends the subquery
            // in both cases.
            if (filter.getCategory() != null) {
                clause
                        .append(" AND ")
                        .append(tablePrefix).append(".").append(Columns.CID)
                        .append(" in (SELECT ")
                        .append("newspaper_cid")
                        .append(" FROM ")
                        .append("newspapers_to_categories")
                        .append(" WHERE ")
                        .append("category_name")
                        .append("=? ");
                args.add(filter.getCategory().getName());

                if (filter.getSection() != null) {
                    clause
                            .append(" OR ")
                            .append("category_name")
                            .append("=? ")
                            .append(" GROUP BY ")
                            .append("newspaper_cid")
                            .append(" HAVING COUNT(")
                            .append("newspaper_cid")
                            .append(") = 2");
                    args.add(filter.getSection().getName());
                }

                clause.append(")");
            }

            // Mode adds at most one flag or subquery condition. Recently limits rows to cids in
            // my_library_recent_orders for the filter's services. Modes without a case add nothing
            // here.
            switch (filter.getMode()) {
                case Favorites:
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.TITLE_IS_FAVORITE)
                            .append("=1");
                    break;
                case Free:
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.TITLE_IS_FREE)
                            .append("=1");
                    break;
                case Recently:
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.CID)
                            .append(" in (SELECT ")
                            .append("CID")
                            .append(" FROM ")
                            .append("my_library_recent_orders")
                            .append(" WHERE ")
                            .append(getServicesSelection(filter.getServicesIds(), "service_id"))
                            .append(" )");
                    break;
                case Featured:
                    clause
                            .append(" AND ")
                            .append(tablePrefix).append(".").append(Columns.TITLE_IS_FEATURED)
                            .append("=1");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes " IN (?,?,...) " with one placeholder per value and appends the values to args in
     * iteration order, so {"a","b"} gives " IN (?,?) ". An empty collection becomes " IN (?) "
     * bound to "", which keeps the SQL valid and matches only rows whose value is the empty
     * string.
     */
    private static void appendInClause(StringBuilder clause, List<String> args, Collection<String> values) {
        clause.append(" IN (");
        if (values.isEmpty()) {
            clause.append("?");
            args.add("");
        } else {
            clause.append(TextUtils.join(",", Collections.nCopies(values.size(), "?")));
            for (String value : values) {
                args.add(String.valueOf(value));
            }
        }
        clause.append(") ");
    }

    /**
     * Counts distinct cids for the given services. skipSupplementsSelection limits the count to
     * rows whose parent_cid equals their cid.
     */
    public int getNewspapersCount(List<Service> services) {
        NewspaperFilter filter = NewspaperFilterKt.createEmptyFilter();
        filter.setServices(services);
        filter.setSkipSupplementsSelection(true);

        return getNewspapersCount(filter);
    }

    /**
     * Counts distinct cids, so a title stored under two services counts once. A null filter counts
     * every distinct cid in the table. No join is used, so the bare service_id selection is
     * unambiguous.
     */
    public int getNewspapersCount(NewspaperFilter filter) {

        StringBuilder clause = new StringBuilder();
        List<String> args = new ArrayList<>();
        if(filter != null) {
            clause.append(getServicesSelection(filter.getServicesIds()));
            buildWhereClause(filter, clause, args);
        } else {
            clause.append("1=1");
        }

        Cursor cursor = getRaw("SELECT COUNT(DISTINCT " + Columns.CID + ") FROM " + TABLE_NAME + " WHERE " + clause.toString(), args.toArray(new String[args.size()]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * EXISTS returns 1 when the service has at least one row and 0 when it has none, so "empty"
     * means the value is not 1. A null cursor, or one with no row, reports not empty. A null
     * serviceId gives the "1=1" selection, which checks the whole table instead.
     */
    public boolean isEmpty(Long serviceId) {
        boolean empty = false;
        Cursor cursor = getRaw("SELECT EXISTS (SELECT 1 FROM " + TABLE_NAME + " WHERE " + getServicesSelection(new Long[]{serviceId}) + " LIMIT 1)", null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    empty = cursor.getLong(0) != 1;
                }
            } finally {
                cursor.close();
            }
        }

        return empty;
    }


    /**
     * Changes only the row for this cid in this service. Returns true when at least one row
     * changed, and false when the database is unavailable or the update throws.
     */
    public boolean updateFavorite(String cid, Service service, boolean isFavorite) {
        ContentValues values = new ContentValues();
        values.put(Columns.TITLE_IS_FAVORITE, isFavorite ? 1 : 0);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) return false;
        try {
            return db.update(TABLE_NAME, values, Columns.CID + "=? and " + Columns.SERVICE_ID + "=?", new String[]{cid, String.valueOf(service.getId())}) > 0;
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * In one transaction, clears the featured flag and order for every row of the service, then
     * marks the listed cids featured with orders 1, 2, 3 in list order. For example, ["a","b"]
     * gives a=1 and b=2. A null list only clears. A cid with no row matches nothing but still uses
     * up its order number. An exception ends the transaction without marking it successful, so no
     * change is kept, and the method returns false.
     */
    public boolean updateFeatured(List<String> cids, Service service) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) return false;
        try {
            ContentValues values = new ContentValues();
            values.put(Columns.TITLE_IS_FEATURED, 0);
            values.put(Columns.FEATURED_ORDER, 0);

            db.beginTransaction();
            db.update(TABLE_NAME, values, Columns.SERVICE_ID + "=?", new String[]{String.valueOf(service.getId())});
            if(cids != null) {
                values.put(Columns.TITLE_IS_FEATURED, 1);

                int order = 1;
                for (String cid : cids) {
                    values.put(Columns.FEATURED_ORDER, order++);
                    db.update(TABLE_NAME, values, Columns.CID + "=? AND " + Columns.SERVICE_ID + "=?", new String[]{cid, String.valueOf(service.getId())});
                }
            }

            db.setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }

        return false;
    }


    /**
     * Copies latest-issue data from each item onto its stored row. Items without both dates are
     * skipped. Updates are committed in batches of 500, with a 100 ms pause between batches; 1200
     * updates commit after 500, after 1000 and at the end with 200. Batches committed before a
     * failure stay written. The same ContentValues is reused, which works because all eight keys
     * are overwritten on every pass.
     */
    public void updateLatestIssueInfo(Long serviceId, Collection<Newspaper> latestItems) {
        if (latestItems.isEmpty()) return;

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) return;

        int batchCount = 0;

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            for (Newspaper item : latestItems) {
                if (item.latestIssueDate == null || item.latestIssueActivationDate == null) continue;

                values.put(Columns.DATE_LATEST, item.latestIssueDate.getTime());
                values.put(Columns.DATE_ACTIVATED, item.latestIssueActivationDate.getTime());
                values.put(Columns.EXPUNGE_VERSION, item.mExpungeVersion);
                values.put(Columns.LAYOUT_VERSION, item.mLayoutVersion);
                values.put(Columns.RADIO_DISABLED, item.mRadioDisabled);
                values.put(Columns.ISSUE_VERSION, item.mIssueVersion);
                values.put(Columns.PREVIEW_WIDTH, item.getPreviewWidth());
                values.put(Columns.PREVIEW_HEIGHT, item.getPreviewHeight());
                db.update(TABLE_NAME, values, Columns.CID + "=? AND " + Columns.SERVICE_ID + "=?", new String[]{item.getCid(), String.valueOf(serviceId)});

                batchCount++;

                if (batchCount >= 500) {
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    Thread.sleep(100);

                    db.beginTransaction();
                    batchCount = 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs updatePreviewSize on the computation scheduler and returns at once. Errors are only
     * logged at debug level, so the caller never learns whether the write happened.
     */
    public void updatePreviewSizeAsync(Newspaper item) {
        Completable.fromAction(() -> updatePreviewSize(item))
                .subscribeOn(Schedulers.computation()).subscribe(() -> {}, error -> Timber.d(error));
    }

    /**
     * Matches on cid alone, so every service's row for that cid gets the new width and height.
     */
    public void updatePreviewSize(Newspaper item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) return;

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(Columns.PREVIEW_WIDTH, item.getPreviewWidth());
            values.put(Columns.PREVIEW_HEIGHT, item.getPreviewHeight());
            db.update(TABLE_NAME, values, Columns.CID + "=?", new String[]{item.getCid()});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns one Service for each stored row with this cid, in cursor order. Ids the service
     * manager cannot resolve are left out.
     */
    public List<Service> getServices(String CID) {
        List<Service> services = new LinkedList<>();

        Cursor cursor = getEntities(ServiceLocator.getInstance().getDatabaseHelper().getDatabase(), TABLE_NAME, null, Columns.CID + "=?", new String[]{String.valueOf(CID)}, null);
        if (cursor == null) return services;

        try {
            int serviceIdColumnIndex = cursor.getColumnIndex(Columns.SERVICE_ID);
            Service service;
            while (cursor.moveToNext()) {
                service = mServiceManager.getById(cursor.getLong(serviceIdColumnIndex));
                if (service != null)
                    services.add(service);
            }

        } finally {
            cursor.close();
        }

        return services;
    }

    /**
     * Merges stored dates and version fields into in-memory items with the same cid. The dates
     * only move forward: an item at 2000 ms with a stored 3000 ms becomes 3000, while a stored
     * 1000 ms leaves it at 2000. The four version fields are overwritten from the row
     * unconditionally. If items repeat a cid, only the last one is updated, and Hashtable needs a
     * non-null cid for each item.
     */
    public void readDates(long serviceId, List<Newspaper> items) {
        if (items == null || items.isEmpty()) return;

        Hashtable<String, Newspaper> newspapersByCid = new Hashtable<>();
        for (Newspaper item : items) {
            newspapersByCid.put(item.getCid(), item);
        }

        Cursor cursor = getEntities(ServiceLocator.getInstance().getDatabaseHelper().getDatabase(),
                TABLE_NAME, new String[]{Columns.CID, Columns.DATE_LATEST,
                        Columns.DATE_ACTIVATED, Columns.ISSUE_VERSION, Columns.EXPUNGE_VERSION, Columns.RADIO_DISABLED, Columns.LAYOUT_VERSION},
                getServicesSelection(new Long[]{serviceId}), null, null);
        if (cursor == null) return;

        try {
            String CID;
            long latestDateTime;
            long activatedDateTime;
            int version;
            int disabled;
            int layoutVersion;
            String expungeVersion;
            Newspaper n;
            while (cursor.moveToNext()) {
                // Columns are read by position, so this order must match the projection passed to
                // getEntities above.
                CID = cursor.getString(0);
                latestDateTime = cursor.getLong(1);
                activatedDateTime = cursor.getLong(2);
                version = cursor.getInt(3);
                expungeVersion = cursor.getString(4);
                disabled = cursor.getInt(5);
                layoutVersion = cursor.getInt(6);
                n = newspapersByCid.get(CID);
                if (n != null) {
                    if (latestDateTime > 0 && (n.latestIssueDate == null || n.latestIssueDate.getTime() < latestDateTime)) {
                        n.latestIssueDate = new Date(latestDateTime);
                    }
                    if (activatedDateTime > 0 && (n.latestIssueActivationDate == null || n.latestIssueActivationDate.getTime() < activatedDateTime)) {
                        n.latestIssueActivationDate = new Date(activatedDateTime);
                    }

                    n.mIssueVersion = version;
                    n.mExpungeVersion = expungeVersion;
                    n.mRadioDisabled = disabled;
                    n.mLayoutVersion = layoutVersion;
                }
            }

        } finally {
            cursor.close();
        }
    }

    /**
     * Looks up a single title with its supplement count on the computation scheduler and emits an
     * Optional holding the first match, or holding null when none is found. The emitter is passed
     * down so that disposal stops the loading steps early.
     */
    public Single<Optional<Newspaper>> getNewspaperObs(String cid) {
        return Single.<Optional<Newspaper>>create(subscriber -> {
            NewspaperFilter filter = NewspaperFilterKt.createEmptyFilter();
            filter.setCid(cid);
            filter.setAddSupplementCount(true);

            List<Newspaper> newspapers = filter(filter, subscriber);

            subscriber.onSuccess(Optional.of(!newspapers.isEmpty() ? newspapers.get(0) : null));
        }).subscribeOn(Schedulers.computation());
    }

    public Newspaper getNewspaper(String cid) {
        return getNewspaper(null, cid);
    }

    /**
     * Lowercases the cid before filtering, so a null cid throws here. Without a service, the
     * services stay as the empty filter sets them. Returns the first match or null.
     */
    public Newspaper getNewspaper(Service service, String cid) {
        NewspaperFilter filter = NewspaperFilterKt.createEmptyFilter();
        filter.setCid(cid.toLowerCase());
        filter.setAddSupplementCount(true);
        if(service != null) filter.setService(service);

        List<Newspaper> newspapers = filter(filter, null);

        return !newspapers.isEmpty() ? newspapers.get(0) : null;
    }

    /**
     * Builds "SELECT columns FROM newspapers [join] WHERE clause" and returns its cursor, or null
     * if the emitter is disposed before the query runs. The join is picked by the first match:
     * Recently mode adds an inner join with recent orders, a category with Order sort adds a left
     * join with that category's link rows, and a parent-for-editions adds an inner join with
     * newspaper_edition. Join placeholders come before the WHERE text, so their values go into
     * args before buildWhereClause adds its own.
     */
    private Cursor filterLoadCursor(NewspaperFilter filter, SingleEmitter subscriber) {
        final StringBuilder join = new StringBuilder();
        final StringBuilder clause = new StringBuilder(getServicesSelection(filter.getServicesIds(), TABLE_NAME + "." + Columns.SERVICE_ID));

        List<String> args = new ArrayList<>();

        if (NewspaperFilter.Mode.Recently.equals(filter.getMode())) {
            join.append(" INNER JOIN ")
                .append("my_library_recent_orders")
                .append(" ON ").append(TABLE_NAME).append(".").append(Columns.CID).append("=").append("my_library_recent_orders").append(".").append("CID");
        } else if (filter.getCategory() != null && filter.getSort().equals(NewspaperFilter.SortType.Order)) {
            join.append(" LEFT JOIN ")
                    .append("newspapers_to_categories")
                    .append(" ON ").append(TABLE_NAME).append(".").append(Columns.CID).append("=").append("newspapers_to_categories").append(".").append("newspaper_cid");

            join.append(" AND ").append(TABLE_NAME).append(".").append(Columns.SERVICE_ID).append("=").append("newspapers_to_categories").append(".").append("newspaper_service_id");
            join.append(" AND ").append("newspapers_to_categories").append(".").append("category_name").append("=?");
            args.add(filter.getCategory().getName());
        } else if (filter.getParentForEditions() != null) {
            join.append(" INNER JOIN ")
                    .append("newspaper_edition")
                    .append(" ON ").append(TABLE_NAME).append(".").append(Columns.CID).append("=").append("newspaper_edition").append(".").append("cid");

            join.append(" AND ").append(TABLE_NAME).append(".").append(Columns.SERVICE_ID).append("=").append("newspaper_edition").append(".").append("service_id");
            join.append(" AND ").append("newspaper_edition").append(".").append("parent_cid").append("=?");
            args.add(filter.getParentForEditions().getCid());
        }

        buildWhereClause(filter, clause, args);

        StringBuilder columns = new StringBuilder();
        List<String> columnsList = filter.getColumns();
        // An empty column list falls back to LOCALSTORE_COLUMNS. Every column is qualified with
        // the table name except the bare COUNT(*) marker.
        String[] tmpArr = columnsList.size() == 0 ? LOCALSTORE_COLUMNS : columnsList.toArray(new String[0]);
        for (String col : tmpArr) {
            if (columns.length() != 0) {
                columns.append(", ");
            }
            if (NewspaperDbAdapter.COLUMN_COUNT.equals(col)) {
                columns.append(col);
            } else {
                columns.append(TABLE_NAME).append(".").append(col);
            }
        }

        // Adds the context column that matches the chosen join. For editions it is added only with
        // Order sort, even though the join itself is always added.
        if (NewspaperFilter.Mode.Recently.equals(filter.getMode())) {
            columns.append(", ").append("my_library_recent_orders").append(".").append("issue_date").append(" AS ").append(COLUMN_RECENTLY_DATE);
        } else if(filter.getCategory() != null && filter.getSort().equals(NewspaperFilter.SortType.Order)) {
            columns.append(", ").append("newspapers_to_categories").append(".").append("newspaper_order").append(" AS ").append(CONTEXT_ORDER);
        } else if(filter.getParentForEditions() != null && filter.getSort().equals(NewspaperFilter.SortType.Order)) {
            columns.append(", ").append("newspaper_edition").append(".").append("order_num").append(" AS ").append(CONTEXT_ORDER);
        }

        StringBuilder query = new StringBuilder(" SELECT " + columns);
        query.append(" FROM ").append(TABLE_NAME).append(join);
        query.append(" WHERE ").append(clause);

        // The recent-orders table has its own service_id, so Recently mode limits it separately
        // from the newspapers selection.
        if (NewspaperFilter.Mode.Recently.equals(filter.getMode())) {
            query.append(" AND ").append(getServicesSelection(filter.getServicesIds(), "my_library_recent_orders" + "." + "service_id"));
        }

        if (isUnsubscribed(subscriber)) return null;

        return getRaw(query.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Clones the filter so the caller's column list stays as it was, then runs the same query with
     * COUNT(*) as its only column. It counts joined rows, not distinct cids, so in Recently mode a
     * title with two recent orders counts twice, unlike getNewspapersCount.
     */
    public int getCount(NewspaperFilter filter) {
        Cursor cursor = null;
        NewspaperFilter mFilter = filter.clone();
        mFilter.setColumns(new String[]{COLUMN_COUNT});

        try {
            cursor = filterLoadCursor(mFilter, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Keys each item by its cid plus its latest issue date as text. The first item for a key is
     * kept, and later ones are added to its merged items. The result comes from HashMap values, so
     * the order of the input list is lost.
     */
    private List<Newspaper> filterRecently(List<Newspaper> items) {
        HashMap<String, Newspaper> hash = new HashMap<>();
        for (Newspaper item : items) {
            String h = item.getCid() + " " + item.latestIssueDate;
            Newspaper ni = hash.get(h);
            if (ni != null) {
                if (ni.getMergedItems() == null) {
                    ni.setMergedItems(new ArrayList<>());
                }
                ni.getMergedItems().add(item);
            } else {
                hash.put(h, item);
            }
        }
        return new ArrayList<>(hash.values());
    }

    /**
     * Runs filter on the computation scheduler. Once disposed, filter returns early, and RxJava
     * ignores the onSuccess call made on a disposed emitter.
     */
    public Single<List<Newspaper>> filterObs(NewspaperFilter filter) {
        return Single.<List<Newspaper>>create(subscriber -> subscriber.onSuccess(filter(filter, subscriber))).subscribeOn(Schedulers.computation());
    }

    public List<Newspaper> filter(NewspaperFilter filter) {
        return filter(filter, null);
    }

    /**
     * A null emitter stands for a synchronous caller and is never treated as disposed.
     */
    private boolean isUnsubscribed(SingleEmitter subscriber) {
        return subscriber != null && subscriber.isDisposed();
    }

    /**
     * Loads rows with filterLoadCursor and getNewspapers, then works in memory. It narrows to the
     * cid or cid list, applies featured ordering and night editions, merges duplicate cids and
     * supplements, marks which rows match the filter, counts supplements and adds countries and
     * groups. Recently and TodayEditions modes leave early with their own shaping. Any Throwable
     * is logged and gives an empty list, and so does disposal at any checkpoint.
     */
    private List<Newspaper> filter(NewspaperFilter filter, SingleEmitter subscriber) {
        List<Newspaper> items = getNewspapers(filterLoadCursor(filter, subscriber), subscriber);
        List<Newspaper> newspapers = new ArrayList<>();
        try {
            // When both a cid and a cid list are set, only items whose cid is in the list or
            // equals the single cid are kept.
            if (filter.getCid() != null && !filter.getCidList().isEmpty()) {
                for (Newspaper item : items) {
                    if (filter.getCidList().contains(item.getCid()) || item.getCid().equals(filter.getCid())) {
                        newspapers.add(item);
                    }
                }
                items = newspapers;
            }

            if(isUnsubscribed(subscriber)) return new ArrayList<>();
            addFeaturedAdditionalItems(items, filter, subscriber);
            replaceWithNightEditions(items);

            if(isUnsubscribed(subscriber)) return new ArrayList<>();
            if (items.isEmpty()) return items;

            if (NewspaperFilter.Mode.Recently.equals(filter.getMode())) {
                return addAdditionalData(filterRecently(items), filter, subscriber);
            }

            // Keeps only the items that share the newest issue date. If dates 5, 7 and 7 are
            // loaded, the two items dated 7 are returned. Sorting compares getIssueDate directly,
            // so a null date throws and the catch below turns the result into an empty list.
            if(NewspaperFilter.Mode.TodayEditions.equals(filter.getMode())) {
                items.sort(Comparator.comparing(Newspaper::getIssueDate));
                Date maxDate = items.get(items.size() - 1).getIssueDate();

                List<Newspaper> result = items.stream().filter(i->i.getIssueDate().equals(maxDate)).collect(Collectors.toList());

                return addAdditionalData(result, filter, subscriber);
            }

            // When supplements are skipped, a supplement whose parent cid is already in the map is
            // dropped, and repeated supplement cids are merged into the first one. A supplement
            // seen before its parent is held aside and dropped later if the parent arrives, so the
            // outcome does not depend on row order.
            boolean skipSupplements = filter.getSkipSupplements() && filter.supportsSupplements();

            HashMap<String, Newspaper> newspapersHashMap = new HashMap<>(items.size());

            HashMap<String, Newspaper> supplementsHashMap = new HashMap<>();
            for (Newspaper item : items) {
                if (isUnsubscribed(subscriber)) return new ArrayList<>();
                if (skipSupplements && item.isSupplement()) {
                    if (newspapersHashMap.containsKey(item.getParentCid())) continue;

                    if (supplementsHashMap.containsKey(item.getCid())) {
                        supplementsHashMap.get(item.getCid()).getMergedItems().add(item);
                        // do not add
                    } else {
                        supplementsHashMap.put(item.getCid(), item);
                    }
                } else {
                    // A cid repeated across services or join rows becomes one item, with the other
                    // rows in its merged items.
                    if (newspapersHashMap.containsKey(item.getCid())) {
                        newspapersHashMap.get(item.getCid()).getMergedItems().add(item);
                    } else {
                        newspapersHashMap.put(item.getCid(), item);
                    }
                }
            }

            // Supplements whose parent never appeared are kept as standalone items.
            for (Newspaper newspaper : supplementsHashMap.values()) {
                if (isUnsubscribed(subscriber)) return new ArrayList<>();
                if (!newspapersHashMap.containsKey(newspaper.getParentCid())) {
                    newspapersHashMap.put(newspaper.getCid(), newspaper);
                }
            }

            // Re-runs the query with filterSupplements on, so buildWhereClause applies the
            // keyword, attribute and mode conditions on top of the parent restriction. Items found
            // in that second result get mFilterCompliant set, which ComparatorDate and
            // ComparatorRate use to sort them first.
            if (filter.getParentItem() != null) {
                NewspaperFilter newspaperFilter = filter.clone();
                newspaperFilter.setFilterSupplements(true);

                HashSet<String> set = new HashSet<>();
                if (isUnsubscribed(subscriber)) return new ArrayList<>();
                for (Newspaper newspaper : getNewspapers(filterLoadCursor(newspaperFilter, subscriber), subscriber)) {
                    set.add(newspaper.getCid());
                    if (isUnsubscribed(subscriber)) return new ArrayList<>();
                }

                for (Newspaper newspaper : items) {
                    if (isUnsubscribed(subscriber)) return new ArrayList<>();
                    newspaper.mFilterCompliant = set.contains(newspaper.getCid());
                }
            }

            // Rebuilding from the map's values loses the SQL row order, so callers have to sort
            // the result themselves.
            items = new ArrayList<>(newspapersHashMap.values());
            if (isUnsubscribed(subscriber)) return new ArrayList<>();
            if (!items.isEmpty() && filter.getAddSupplementCount()) {
                HashMap<String, Newspaper> newspaperByCidMap = new HashMap<>(items.size());
                for (Newspaper item : items) {
                    if (isUnsubscribed(subscriber)) return new ArrayList<>();
                    newspaperByCidMap.put(item.getCid(), item);
                }

                String selection = NewspaperDbAdapter.getServicesSelection(filter.getServicesIds());
                String[] selectionArgs = null;
                // With a single item the count query is narrowed to that parent cid. Otherwise it
                // counts distinct supplement cids for every parent in the selected services, and
                // only parents present in the result map are updated.
                if (items.size() == 1) {
                    selection += " AND " + "parent_cid" + "=?";
                    selectionArgs = new String[]{items.get(0).getCid()};
                }
                Cursor cursor = getRaw("SELECT  "
                                + "parent_cid" + ", COUNT(DISTINCT " + "cid" + ")"
                                + " FROM " + "newspaper_supplement"
                                + " WHERE " + selection
                                + " GROUP BY " + "parent_cid"
                        , selectionArgs);

                try {
                    while (cursor.moveToNext()) {
                        if (isUnsubscribed(subscriber)) return new ArrayList<>();
                        String cid = cursor.getString(0);
                        if (TextUtils.isEmpty(cid)) continue;
                        Newspaper item = newspaperByCidMap.get(cid);
                        if (item != null) {
                            item.setSupplementsCount(cursor.getInt(1));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            return addAdditionalData(items, filter, subscriber);
        } catch (Throwable e) {
            Timber.e(e);
        }

        return new ArrayList<>();
    }

    /**
     * Items stay in the list. A newer night edition is only attached to each item's nightEdition
     * field. Each night edition is loaded through getNewspaper, which runs the whole filter
     * pipeline again, including this method, for the night edition's own cid. A mapping that
     * points a cid to itself, or to an empty value, is ignored.
     */
    private void replaceWithNightEditions(List<Newspaper> newspapers) {
        if(mNightEditionRepository.hasItems()) {
            for (Newspaper item: newspapers) {
                String cid = mNightEditionRepository.get(item.getCid());
                if(!TextUtils.isEmpty(cid) && !cid.equals(item.getCid())) {
                    Newspaper nightEdition = getNewspaper(cid);
                    // A night edition is attached only when it is strictly newer.
                    // An item without a latest issue date takes any dated night edition.
                    if(nightEdition != null && nightEdition.latestIssueDate != null && (item.latestIssueDate == null || nightEdition.latestIssueDate.after(item.latestIssueDate))) {
                        item.nightEdition = nightEdition;
                    }
                }
            }
        }
    }

    /**
     * Changes items in place and returns the same list. With fillCountries, one country query runs
     * per item. Group collapsing runs only when the filter is not already limited to a group. A
     * group with at least two member items and at least minItems of them is folded: members are
     * sorted by ComparatorRate, the first takes the group's name and group flag, and the others
     * move into its group items and out of the list. For example, with minItems 3, two members
     * stay separate and three members fold into one.
     */
    private List<Newspaper> addAdditionalData(List<Newspaper> items, NewspaperFilter filter, SingleEmitter subscriber) {
        if (filter.getFillCountries()) {
            for (Newspaper item : items) {
                NewspaperFilter newspaperFilter = filter.clone();
                newspaperFilter.setCid(item.getCid());
                item.countries = getCountries(newspaperFilter);
            }
        }

        if (filter.getGroupData() && TextUtils.isEmpty(filter.getGroup())) {
            if (isUnsubscribed(subscriber)) return new ArrayList<>();
            String n = "SELECT * FROM " + "newspaper_group"
                    + " WHERE " + getServicesSelection(filter.getServicesIds(), "newspaper_group" + "." + "service_id");

            List<NewspaperGroup> groups = mNewspaperGroupDbAdapter.load(getRaw(n, null));
            for (NewspaperGroup g : groups) {
                if (isUnsubscribed(subscriber)) return new ArrayList<>();
                HashSet<String> cids = new HashSet<>(g.cids);
                List<Newspaper> gi = new ArrayList<>();
                for (Newspaper item : items) {
                    if (isUnsubscribed(subscriber)) return new ArrayList<>();
                    if (cids.contains(item.getCid())) {
                        gi.add(item);
                    }
                }
                if (isUnsubscribed(subscriber)) return new ArrayList<>();
                if (gi.size() > 1 && gi.size() >= g.minItems) {
                    if (!gi.isEmpty()) {
                        Collections.sort(gi, new ComparatorRate());
                        gi.get(0).setTitle(g.name);
                        gi.get(0).setGroup(true);
                        for (int i = 1; i < gi.size(); i++) {
                            gi.get(0).getGroupItems().add(gi.get(i));
                            items.remove(gi.get(i));
                        }
                    }
                }
            }
        }

        return items;
    }

    /**
     * Used only in Featured mode when the filter lists services. Each item's featured order is
     * offset by its service: primary services add (service count + 1) × 100, and non-primary
     * services add 100, 200, 300 in list order. With [A, B primary, C], A adds 100, B adds 400 and
     * C adds 200, so A's order 3 becomes 103. Items from services not in the list are dropped, and
     * the list ends up in HashMap order.
     */
    private void addFeaturedAdditionalItems(List<Newspaper> items, NewspaperFilter filter, SingleEmitter subscriber) {
        if (NewspaperFilter.Mode.Featured.equals(filter.getMode())) {
            if (filter.getServices() != null && !filter.getServices().isEmpty()) {
                Map<String, Newspaper> results = new HashMap<>(items.size() + 5);
                int servicesCount = filter.getServices().size() + 1;

                int serviceOrder = 1;
                for (Service service : filter.getServices()) {
                    if (service.isPrimary()) {
                        for (Newspaper item : items) {
                            if (isUnsubscribed(subscriber)) return;
                            if (item.getServiceId() == service.getId()) {
                                item.setFeaturedOrder(item.getFeaturedOrder() + servicesCount * 100);
                                item.setTitle(item.getTitle());
                                Newspaper cachedResult = results.get(item.getCid());
                                // For primary services, an item replaces the stored entry for its
                                // cid only when its offset order is lower.
                                if (cachedResult == null || cachedResult.getFeaturedOrder() > item.getFeaturedOrder()) {
                                    results.put(item.getCid(), item);
                                }
                            }
                        }

                    } else {
                        for (Newspaper item : items) {
                            if (isUnsubscribed(subscriber)) return;
                            if (item.getServiceId() == service.getId()) {
                                if (isUnsubscribed(subscriber)) return;
                                // For non-primary services the item is stored before the
                                // comparison, so it replaces any earlier entry for the same cid,
                                // whatever that entry's order.
                                results.put(item.getCid(), item);
                                item.setFeaturedOrder(item.getFeaturedOrder() + serviceOrder * 100);
                                item.setTitle(item.getTitle());
                                Newspaper cachedResult = results.get(item.getCid());
                                if (cachedResult == null || cachedResult.getFeaturedOrder() > item.getFeaturedOrder()) {
                                    results.put(item.getCid(), item);
                                }
                            }
                        }
                        serviceOrder++;
                    }
                }
                items.clear();
                items.addAll(results.values());
            }
        }
    }

    /**
     * Sets order_num for one title in one service on the caller's database. Failures are logged
     * under the "newspapers" tag and are not reported to the caller.
     */
    public void updateOrder(SQLiteDatabase db, Long serviceId, String cid, int order) {
        ContentValues values = new ContentValues();
        values.put(Columns.ORDER, order);
        String tag = "newspapers";

        try {
            db.update(NewspaperDbAdapter.TABLE_NAME, values, Columns.CID + "=? and " + Columns.SERVICE_ID + "=?", new String[]{cid, String.valueOf(serviceId)});
        } catch (Exception e) {
            Timber.tag(tag).e(e);
        }
    }

    /**
     * Writes visibility as 1 or 0 together with order_num. For the isKyoskoymas build,
     * buildWhereClause keeps only rows with visibility=1, so rows never written here are excluded
     * there.
     */
    public void updateVisibilityOrder(SQLiteDatabase db, Long serviceId, String cid, boolean visibility, int order) {
        ContentValues values = new ContentValues();
        values.put(Columns.VISIBILITY, visibility ? 1 : 0);
        values.put(Columns.ORDER, order);
        String tag = "newspapers";

        try {
            db.update(NewspaperDbAdapter.TABLE_NAME, values, Columns.CID + "=? and " + Columns.SERVICE_ID + "=?", new String[]{cid, String.valueOf(serviceId)});
        } catch (Exception e) {
            Timber.tag(tag).e(e);
        }
    }

    /**
     * Sorts by ascending featured order, with a missing order treated as Integer.MAX_VALUE, so 101
     * comes before null. Equal orders fall back to ComparatorRate.
     */
    public static class ComparatorFeatured implements Comparator<Newspaper> {
        Comparator<Newspaper> rateComparator = new ComparatorRate();

        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            Integer c1 = n1.getFeaturedOrder() == null ? Integer.MAX_VALUE : n1.getFeaturedOrder();
            Integer c2 = n2.getFeaturedOrder() == null ? Integer.MAX_VALUE : n2.getFeaturedOrder();

            if(c1.equals(c2)) {
                return rateComparator.compare(n1, n2);
            } else {
                return c1.compareTo(c2);
            }
        }
    }

    /**
     * Titles whose cid is in the configured comma-separated list come before unlisted ones. Among
     * listed titles, a later position in the list sorts first: with "a,b", b comes before a.
     * Entries are not trimmed, so spaces after commas become part of the cid. Unlisted titles
     * compare equal.
     */
    public static class PrivilegeTitleSort implements Comparator<Newspaper> {
        /**
         * Read once when the comparator is created, so a configuration change needs a new
         * instance.
         */
        String cid = ServiceLocator.getInstance().getAppConfiguration().getCatalogSettings().getCidPrivilege();
        List<String> privCIDs = Arrays.asList(cid.split(","));

        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            if(privCIDs.size() == 0) {
                return 0;
            }

            int index1 = privCIDs.indexOf(n1.getCid());
            int index2 = privCIDs.indexOf(n2.getCid());

            if (index1 == index2) {
                return 0;
            } else if (index1 == -1) {
                return 1;
            } else if (index2 == -1) {
                return -1;
            } else if (index1 < index2) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Ascending by the order value, which is the server-provided order or, when selected, the
     * context order.
     */
    public static class ComparatorServerSorting implements Comparator<Newspaper> {

        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            return Long.compare(n1.getOrder(), n2.getOrder());
        }
    }


    /**
     * Compares simplified titles with String.compareTo. That is case-sensitive ordering by
     * character code, not the locale collator used for the other lists in this class.
     */
    public static class ComparatorTitle implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            return n1.getTitleSimplified().compareTo(n2.getTitleSimplified());
        }
    }

    /**
     * Newest activation date first. Both items must have an activation date, or the comparison
     * throws.
     */
    public static class ComparatorActivationDate implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            return n2.latestIssueActivationDate.compareTo(n1.latestIssueActivationDate);
        }
    }

    /**
     * Filter-compliant items come first. Then the group's latest issue date comes newest first,
     * with a missing date treated as epoch zero so it sorts last. Ties go to the higher group
     * rate.
     */
    public static class ComparatorDate implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            if(n1.mFilterCompliant != n2.mFilterCompliant) {
                return n1.mFilterCompliant ? -1 : 1;
            }

            Date d1 = n1.getGroupLatestIssueDate();
            if (d1 == null) d1 = new Date(0);
            Date d2 = n2.getGroupLatestIssueDate();
            if (d2 == null) d2 = new Date(0);
            int dc = d2.compareTo(d1);
            if (dc == 0) {
                return Integer.valueOf(n2.getGroupRate()).compareTo(n1.getGroupRate());
            }
            return dc;
        }
    }

    /**
     * Filter-compliant items come first, then the higher group rate. Equal rates fall back to the
     * newer group latest issue date, with a missing date treated as epoch zero.
     */
    public static class ComparatorRate implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper n1, Newspaper n2) {
            if(n1.mFilterCompliant != n2.mFilterCompliant) {
                return n1.mFilterCompliant ? -1 : 1;
            }

            int rc = Integer.valueOf(n2.getGroupRate()).compareTo(n1.getGroupRate());
            if (rc == 0) {
                Date d1 = n1.getGroupLatestIssueDate();
                if (d1 == null) d1 = new Date(0);
                Date d2 = n2.getGroupLatestIssueDate();
                if (d2 == null) d2 = new Date(0);
                return d2.compareTo(d1);
            } else {
                return rc;
            }
        }
    }

    /**
     * These strings are real SQL column names used in the DDL, in the queries and as ContentValues
     * keys, so changing a value changes the schema and every query that uses it.
     */
    public static final class Columns {
        public static final String SERVICE_ID                      = "service_id";
        public static final String CID                    = "cid";
        public static final String TITLE                  = "title";
        public static final String PARENT_NAME            = "parent_name";
        public static final String READING_ALLOWED        = "reading_allowed";
        public static final String PRINTING_ALLOWED       = "printing_allowed";
        public static final String EXPORT_ALLOWED         = "export_allowed";
        public static final String ENABLE_SMART           = "enable_smart";
        public static final String BACKGROUND_COLOR       = "background_color";
        public static final String MEDIA                  = "media";
        public static final String IS_RIGHT_TO_LEFT       = "is_right_to_left";
        public static final String SUBSCRIBED             = "subscribed";
        public static final String TYPE                   = "type";
        public static final String COUNTRY_ISO_CODE       = "country_iso_code";
        public static final String LANGUAGE               = "language";
        public static final String LANGUAGE_ISO           = "language_iso";
        public static final String PARENT_CID             = "parent_cid";
        /**
         * Stored as order_num. filterLoadCursor also uses that name as a literal on the
         * newspaper_edition table for edition ordering.
         */
        public static final String ORDER                   = "order_num";
        public static final String RATE                   = "rate";
        public static final String SCHEDULE               = "schedule";
        public static final String TITLE_IS_FREE          = "title_is_free";
        public static final String TITLE_IS_FAVORITE      = "title_is_favorite";
        public static final String TITLE_IS_FEATURED      = "title_is_featured";
        public static final String ALTERNATIVE_NAME       = "alternative_name";
        public static final String SUPPLEMENT_NAME        = "supplement_name";
        public static final String REGIONAL_PARENT_CID    = "regional_parent_cid";
        public static final String REGIONAL_PARENT_NAME   = "regional_parent_name";
        public static final String IS_LANGUAGE_SUPPORTED  = "is_language_supported";
        public static final String DATE_LATEST            = "date_latest";
        public static final String DATE_ACTIVATED         = "date_activated";
        public static final String PREVIEW_WIDTH          = "preview_width";
        public static final String PREVIEW_HEIGHT         = "preview_height";
        public static final String LAYOUT_VERSION         = "layout_version";
        public static final String EXPUNGE_VERSION        = "expunge_version";
        public static final String RADIO_DISABLED         = "radio_disabled";
        public static final String ISSUE_VERSION          = "issue_version";
        public static final String FEATURED_ORDER         = "featured_order_num";
        public static final String SLUG                   = "slug";
        public static final String VISIBILITY             = "visibility";
    }

    /**
     * One result row of getTypes: a publication type and the number of distinct cids of that type
     * under the filter.
     */
    static public class NewspaperTypeItem {
        public Newspaper.NewspaperType type;
        public int count;
    }
}
