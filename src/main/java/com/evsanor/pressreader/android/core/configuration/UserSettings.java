/*
 * Stores the app's user settings and persisted flags in four private SharedPreferences stores. The
 * main store is named by AppConfiguration.databaseName, and the other three hold tip visibility,
 * per-publication newspaper view modes, and app state such as onboarding, banner dates, counters
 * and translation pairs. A few values are read once in the constructor and kept in fields, so
 * their setters update both the field and the store, while the other getters read the store on
 * every call. Writes use apply(), which updates the in-memory map at once and saves to disk in the
 * background. Several methods combine keys into small rules: the auto-download prompt quota,
 * one-time onboarding setup, and a daily banner rotation that ends by refreshing the compound
 * banner presenter.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.banners.BannerPresenterInterface;
import com.evsanor.pressreader.android.banners.CompoundBannerPresenter;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.events.AutoDeliveryChanged;
import com.evsanor.pressreader.android.core.reader.books.BookLineHeight;
import com.evsanor.pressreader.android.core.reader.books.BookTextAlignment;
import com.evsanor.pressreader.android.core.translation.AutoTranslationLanguagePair;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.misc.TimeUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class UserSettings {
	/**
	 * 5 * 60 * 1000 = 300000 ms, five minutes, which equals the last entry of
	 * POSTPONE_SLEEP_VALUES, so getPostponeSleepIndex returns 5 for the default.
	 */
	private static final long POSTPONE_SLEEP_DEFAULT = 5 * 60 * 1000;
	private static final String PREF_THEME = "theme";

	private static final String PREF_POSTPONE_SLEEP = "postpone_sleep";
	private static final String PREF_PLAYBACK_RATE = "playback_rate_v2";
	private static final String PREF_RATE_ASK = "rate_ask";
	private static final String PREF_RATE_ASK_DATE = "rate_ask_date";
	private static final String PREF_SELECTED_DIR = "selected_dir";
	private static final String PREF_REQUEST_USER_INFO = "request_user_info";
	private static final String PREF_SHOW_HIGHLIGHT_FULL_SCREEN = "show_highlight_full_screen";
	/**
	 * Keys in the tips store. A stored true hides the tip and a missing key leaves it visible,
	 * because isShowTips negates the stored flag with a default of false.
	 */
	public static final String TIP_LEFT_MENU_HOME_FEED = "left_menu_home_feed_invisibility";
	public static final String TIP_MY_LIBRARY_LEFT_PANEL = "mylibrary_left_panel_invisibility";
	public static final String TIP_MY_LIBRARY_VIEW_MODES = "mylibrary_view_modes_invisibility";
	public static final String TIP_MY_LIBRARY_DETAILS_PURCHASE_ADVICE = "mylibrary_detailed_purchase_advice_invisibility";
	public static final String TIP_LOCALSTORE_ACCORDION = "localstore_accordion_tools_invisibility";
	public static final String TIP_LOCALSTORE_FEATURED_DATE = "localstore_featured_date_tools_invisibility";
	public static final String TIP_LOCALSTORE_FREE = "localstore_free_tools_invisibility";
	public static final String TIP_LOCALSTORE_BREADCRUMBS = "localstore_breadcrumbs";
	public static final String TIP_LOCALSTORE_DETAILS = "localstore_tools_details_invisibility";
	public static final String TIP_ORDER_AUTODELIVERY = "order_autodelivery_invisibility";
	public static final String TIP_ORDER_FAVORITES = "order_favorites_invisibility";
	public static final String TIP_NATIVE_SMARTFLOW_SWITCH_PAGE_VIEW = "native_smartflow_switch_pageview_invisibility";
	public static final String TIP_SMARTFLOW_EXPAND_GESTURES = "smartflow_expand_gestures_invisibility";
	public static final String TIP_SMARTFLOW_ACTION_MENU = "smartflow_action_menu_invisibility";
	public static final String TIP_SMARTFLOW_BOOKMARK = "smartflow_bookmark_invisibility";
	public static final String TIP_SMARTFLOW_SWITCH_PAGE_VIEW = "smartflow_switch_pageview_invisibility";
	public static final String TIP_NEWSPAPER_VIEW_HIGHLIGHT = "newspaper_view_highlight_invisibility";
	public static final String TIP_RADIO = "radio_popup_invisibility";
	public static final String TIP_HOTSPOT_GENERAL = "hotspot_map_general";
	public static final String TIP_HOTSPOT_CURRENT_LOCATION = "hotspot_map_current_location";
	public static final String TIP_HOTSPOT_MAP_DISTANCE = "hotspot_map_distance";
	public static final String TIP_HOTSPOT_MAP_LIST_HEADER = "hotspot_map_list_header";

	/**
	 * Sleep postpone choices in milliseconds. Index i here matches index i of the labels from
	 * getPostponeValues, and 0 is shown with the system label rather than as a duration.
	 */
	public static final long[] POSTPONE_SLEEP_VALUES = new long[] { 0, 15000, 30000, 60000, 2 * 60000, 5 * 60000 };
	private static final String APP_BACKGROUND = "app_background";
	private static final String SCREEN_LOCK = "screen_lock";
	private static final String APP_FIRST_RUN = "app_first_run";
	private static final String CURRENT_VERSION_INSTALLED_TIME = "current_version_installed_time";
	private static final String UNHANDLED_CRASH_APP_VERSION = "unhandled_crash_app_version";
	private static final String HAD_LONG_SESSION = "had_long_session";
	private static final String ASK_FOR_REVIEW_FOR_VERSION = "ask_for_review_version";
	private static final String CURRENT_VERSION_LAST_TIME_ASK = "current_version_last_time_ask";
	private static final String APP_UPDATE_VERSION_LAST_TIME_ASK = "update_version_last_time_ask";
	private static final String SHOW_ACCORDION_AUTO = "show_accordion_auto";
	private static final String PREF_BOOKS_FONTFAMILY = "books_font_family";
	private static final String PREF_BOOKS_FONTSIZE = "books_font_size";
	private static final String PREF_BOOKS_READINGMODE = "books_reading_mode";
	private static final String PREF_BOOKS_SPREADMODE = "books_spread_mode";
	private static final String PREF_BOOKS_TEXT_ALIGNMENT = "books_text_alignment";
	private static final String PREF_BOOK_LINE_HEIGHT = "books_line_height";
	private static final String AUTO_DELIVERY = "auto_delivery";
	private static final String AUTODOWNLOAD_PROMPT_SHOWN_TIMES = "autodownload_prompt_shown_times";
	private static final String AUTODOWNLOAD_PROMPT_SHOWN_DATE = "autodownload_prompt_shown_date";
	private static final String AUTODOWNLOAD_PROMPT_DONT_SHOW = "autodownload_prompt_dont_show";
	/**
	 * Ascending font size steps walked by increaseBooksFontSize and decreaseBooksFontSize. The
	 * constructor default of 125 sits at index 2.
	 */
	public static final int[] BOOK_FONT_SIZE_VALUES = new int[]{75, 100, 125, 150, 175, 225};
	/**
	 * Evaluated once when the class loads. It is true only when GlobalConfiguration.SCREEN_SIZE is
	 * above the large screen layout bucket, and it is used as the default for the accordion
	 * preference and as its reset value in clear.
	 */
	private static final boolean SHOW_ACCORDION_DEFAULT = GlobalConfiguration.SCREEN_SIZE > Configuration.SCREENLAYOUT_SIZE_LARGE;
	private static final String LAST_USED_TRANSLATION_LANG = "last_used_translation_lang";

	public static final String LOCAL_STORE_VIEW_MODE = "local_store_view_mode";
	public static final String MYLIBRARY_VIEW_MODE = "mylibrary_view_mode";

	private static final String NEWSFEED_DEFAULT_ASK = "user_start_activity_ask";
	private static final String LOCAL_STORE_SORT = "localstore_sort";
	/**
	 * Values stored under "user_start_activity". getStartScreen returns only these four, and
	 * getStartFragment maps each one to a deep link item.
	 */
	public static final String SCREEN_NEWSFEED = "Newsfeed";
	public static final String SCREEN_MYLIBRARY = "MyLibrary";
	public static final String SCREEN_LOCALSTORE = "LocalStore";
	public static final String SCREEN_MY_PUBLICATIONS = "MyPublications";
	private static final String AUTO_TRANSLATION_IN_SETTINGS = "auto_translation_in_settings";

	private static final String SEND_CRASH_REPORT = "SEND_CRASH_REPORT";
	private static final String SEND_CRASH_REPORT_ASKED = "SEND_CRASH_REPORT_ASKED";
	private static final String CAN_OFFER_AUTO_TRANSLATION = "can_offer_auto_translation";
	private static final String AUTO_TRANSLATION_PAIRS = "auto_translation_pairs";
	private static final String NEED_TO_SHOW_NOTIFICATIONS_REQUEST = "show_notifications_request";
	private static final String NEED_TO_SHOW_GEOFENCING_REQUEST = "show_notifications_request";
	private static final String IS_SPLASH_PASSED = "is_splash_passed";
	private static final String IS_SHOWING_BANNERS_ON_HOME_SCREEN = "is_showing_banners_on_homescreen";
	private static final String ONBOARDING_STATE = "show_onboarding_experiment_state";
	private static final String IS_ONBOARDING_PASSED = "is_onboarding_passed";
	private static final String LAST_HOME_FEED_TOKEN = "last_home_feed_token";
	private static final String LOCATION_PERMISSION_REQUESTED_LAST_TIME = "location_permission_requested_last_time";
	private static final String START_SHOW_PREMIUM_BANNER_DATE = "start_show_trial_banner_date";
	private static final String START_SHOW_OPEN_ONBOARDING_BANNER_DATE = "start_show_try_onboarding_banner_date";
	private static final String START_BANNER_ROTATION_DATE = "start_banner_rotation_date";
	private static final String FIREBASE_PROPERTIES_VERSION = "firebase_properties_version";
	private static final String PUSH_ID = "push_id";
	private static final String PUBLICATIONS_LAST_CALCULATED_HEIGHT = "publications_last_calculated_height";
	private static final String SUBSCRIPTION_COUNTRY = "subscription_country";
	private static final String PREF_BOOKS_RESET_CACHE_TIME = "books_reset_cache_time";
	private static final String PREF_BOOKS_CATALOG_CATEGORIES_ORDER = "books_catalog_categories_order";
	private static final String LANDING_TAB_EXPERIMENT_STATE = "landing_tab_experiment_state";
	private static final String NEED_SHOW_ONBOARDING = "need_show_onboarding";
	private static final String NEED_SHOW_ONBOARDING_INTRO = "need_show_onboarding_intro";
	private static final String NEED_SHOW_ONBOARDING_FINISHED_BANNER = "need_show_onboarding_finished_banner";
	private static final String ONBOARDING_UPGRADED_SHOWN = "onboarding_upgraded_shown";
	private static final String ARTICLE_READS_COUNT = "article_reads_count";
	private static final String ISSUE_OPENS_COUNT = "issue_opens_count";
	private static final String ISSUE_10_OPENS = "issue_10_opens";
	private static final String ARTICLE_10_READS = "article_10_reads";
	private static final String ARTICLE_30_READS = "article_30_reads";
	private static final String DATA_ACCESS_WIFI = "data_access_wifi";
	private static final String DEBUG_RATE = "debug_rate";
	private static final String CHECK_OLD_DATA_DIR = "check_old_data_dir";
	private static final String IS_PREMIUM_PRODUCT_TRIAL_AVAILABLE = "is_trial_available";
	private static final String LAST_TIME_SPLASH_LOGIN_SHOWN = "last_time_splash_login_shown";
	private static final String NEED_TO_SHOW_SPLASH_LOGIN = "need_to_show_splash_login";
	private static final String PUBLICATIONS_SCREEN_TOP_STORIES_WIDGET_ENABLED = "top_stories_widget_enabled";

	private final Context mContext;
	/**
	 * True for a debuggable build or a beta configuration. It serves only as the default of
	 * isDebugMode, so a stored "debug_mode" value overrides it.
	 */
	private final boolean mDebug;
	private final SharedPreferences mpref;
	private final AppConfiguration mAppConfiguration;
	/**
	 * These cached fields are filled in the constructor, and their setters keep the field and the
	 * stored key in step.
	 */
	private boolean mShowHighlightFullScreen;
	private String mPushId;
	private long mPostponeSleep;
	private boolean mSingleTapZoom;
	private final SharedPreferences mprefTips;
	private final SharedPreferences mprefNewspaperView;
	/**
	 * Null when no directory path is stored.
	 */
	private File mSelectedDir;
	private boolean mShowAccordionAutomatically;
	private int mThemeSelected;
	private boolean mIsUsingDarkHomefeedTheme;
	private String mBooksFontFamily;
	private int mBooksFontSize;
	private String mBooksReadingMode;
	private String mBooksSpreadMode;
	private String mBooksTextAlignment;
	private float mBooksLineHeight;
	private final GeneralInfo generalInfo;
	/**
	 * State store, kept apart from the main store, for onboarding, banners, prompt counters, usage
	 * counters and translation settings. clear wipes it together with the others.
	 */
	private final SharedPreferences mprefState;
	/**
	 * Snapshot of "eink_mode" taken at construction. setEinkMode writes only the store, and
	 * isEinkMode uses this snapshot as its default when the key is absent.
	 */
	private final boolean mEink;

	@Inject
	public UserSettings(Context context, AppConfiguration appConfiguration, GeneralInfo generalInfo) {
		mContext = context;
		mAppConfiguration = appConfiguration;
		this.generalInfo = generalInfo;
		// Tests the FLAG_DEBUGGABLE bit of the application flags. Either that bit or a beta
		// configuration makes the default debug mode true.
		mDebug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || appConfiguration.isBeta();
		// Each store is opened once here and reused. MODE_PRIVATE limits the files to this app.
		mpref = mContext.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE);
		mprefTips = mContext.getSharedPreferences("tips", Context.MODE_PRIVATE);
		mprefNewspaperView = mContext.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
		mprefState = mContext.getSharedPreferences("state", Context.MODE_PRIVATE);
		mShowHighlightFullScreen = mpref.getBoolean(PREF_SHOW_HIGHLIGHT_FULL_SCREEN, true);
		mPushId = mpref.getString(PUSH_ID, "");
		mPostponeSleep = mpref.getLong(PREF_POSTPONE_SLEEP, POSTPONE_SLEEP_DEFAULT);
		// Falls back to the reading settings' default when the user never chose a single-tap zoom
		// behaviour.
		mSingleTapZoom = mpref.getBoolean("single_tap_zoom", mAppConfiguration.getReadingSettings().getSingleTapZoomDefault());
		String selectedDir = mpref.getString(PREF_SELECTED_DIR, "");
		// The empty-string default maps to null rather than to a File with an empty path, so
		// callers can test the directory for null.
		mSelectedDir = TextUtils.isEmpty(selectedDir) ? null : new File(selectedDir);
		mShowAccordionAutomatically = mpref.getBoolean(SHOW_ACCORDION_AUTO, SHOW_ACCORDION_DEFAULT);
		// With no stored theme, the default comes from the OEM parameters.
		mThemeSelected = mpref.getInt(PREF_THEME, mAppConfiguration.getOemParams().getDefaultTheme());
		mBooksFontFamily = mpref.getString(PREF_BOOKS_FONTFAMILY, "default");
		// 125 is one of the BOOK_FONT_SIZE_VALUES steps, so the first increase or decrease moves
		// to 150 or 100.
		mBooksFontSize = mpref.getInt(PREF_BOOKS_FONTSIZE, 125);
		mBooksReadingMode = mpref.getString(PREF_BOOKS_READINGMODE, "day");
		mBooksSpreadMode = mpref.getString(PREF_BOOKS_SPREADMODE, "auto");
		mBooksTextAlignment = mpref.getString(PREF_BOOKS_TEXT_ALIGNMENT, BookTextAlignment.LEFT.name());
		// Line height is stored as the float value of a BookLineHeight, not as its name, and
		// MEDIUM supplies the default.
		mBooksLineHeight = mpref.getFloat(PREF_BOOK_LINE_HEIGHT, BookLineHeight.MEDIUM.getValue());
		mEink = mpref.getBoolean("eink_mode", false);
	}

	/**
	 * Empties all four stores and resets only the cached fields assigned below. The theme, book
	 * layout fields and mEink keep their in-memory values until a new instance is built.
	 */
	public void clear() {
		mpref.edit().clear().apply();
		mprefTips.edit().clear().apply();
		mprefNewspaperView.edit().clear().apply();
		mprefState.edit().clear().apply();
		mShowHighlightFullScreen = true;
		mPostponeSleep = POSTPONE_SLEEP_DEFAULT;
		mSelectedDir = null;
		// Becomes null here, while a fresh constructor reads an absent push id as the empty
		// string.
		mPushId = null;
		mSingleTapZoom = mAppConfiguration.getReadingSettings().getSingleTapZoomDefault();
		mShowAccordionAutomatically = SHOW_ACCORDION_DEFAULT;
	}

	/**
	 * Resolves the sort type in three steps. It tries the stored enum name first, then the name in
	 * the local_store_sort_by string resource, and finally Rate, so it never returns null. For
	 * example, a stored "Foo" makes valueOf throw; the error is logged and the resource value is
	 * tried next.
	 */
	public NewspaperFilter.SortType getNewspaperSortType() {
		NewspaperFilter.SortType res = null;
		// The contains and non-empty checks keep an absent or empty value from reaching valueOf,
		// which would throw on it.
		if (mpref.contains(LOCAL_STORE_SORT) && !TextUtils.isEmpty(mpref.getString(LOCAL_STORE_SORT, ""))) {
			try {
				res = NewspaperFilter.SortType.valueOf(mpref.getString(LOCAL_STORE_SORT, ""));
			} catch (Throwable e) {
				Timber.e(e);
			}
		}
		if (res == null) {
			try {
				res = NewspaperFilter.SortType.valueOf(mContext.getString(R.string.local_store_sort_by));
			} catch (Throwable e) {
				Timber.e(e);
			}
		}
		if (res == null) {
			res = NewspaperFilter.SortType.Rate;
		}
		return res;
	}

	/**
	 * Stores the enum name, which getNewspaperSortType reads back with valueOf. type must not be
	 * null, since name() is called on it.
	 */
	public void setNewspaperSortType(NewspaperFilter.SortType type) {
		mpref.edit().putString(LOCAL_STORE_SORT, type.name()).apply();
	}

	/**
	 * Exposes the main store itself, so callers can read and write keys this class does not
	 * define. clear also wipes those keys.
	 */
	public SharedPreferences getCustom() {
		return mpref;
	}

	/**
	 * Each name opens its own private preferences file, separate from the four stores this class
	 * manages.
	 */
	public SharedPreferences getCustom(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean isInternalStorageAvailable() {
		return mpref.getBoolean("PressReader.UseInternalMemory", false);
	}

	public void setInternalStorageAvailable(boolean value) {
		mpref.edit().putBoolean("PressReader.UseInternalMemory", value).apply();
	}

	public boolean isWifiOnly() {
		return mpref.getBoolean(DATA_ACCESS_WIFI, true);
	}

	public void setWifiOnly(boolean value) {
		mpref.edit().putBoolean(DATA_ACCESS_WIFI, value).apply();
	}

	/**
	 * Reads no preference here. The answer comes entirely from NetworkConnectionManager's static
	 * check.
	 */
	public boolean needDisplayLargeFileDownloading() {
		return NetworkConnectionManager.needPauseItemDueNetworkSettings();
	}

	/**
	 * Tells a never-set Wi-Fi-only choice apart from one explicitly set, since isWifiOnly returns
	 * true in both cases when nothing is stored.
	 */
	public boolean containsWifiOnly() {
		return mpref.contains(DATA_ACCESS_WIFI);
	}

	public boolean isSmartZoomEnabled() {
		return mpref.getBoolean("smart_zoom", true);
	}

	public void setSmartZoomEnabled(boolean value) {
		mpref.edit().putBoolean("smart_zoom", value).apply();
	}
	public boolean isNewArticleView() {
		// The feature switch must be on for this to return true at all. Only then is the stored
		// choice consulted, defaulting to isSmartFlowShouldBeEnabled.
		return mAppConfiguration.getFeatures().isSmartFlowEnabled() && mpref.getBoolean("new_article_view", mAppConfiguration.isSmartFlowShouldBeEnabled());
	}

	public void setNewArticleView(boolean value) {
		mpref.edit().putBoolean("new_article_view", value).apply();
	}

	public long getPostponeSleep() {
		return mPostponeSleep;
	}

	/**
	 * Updates the cached value used by getPostponeSleep and getPostponeSleepIndex as well as the
	 * stored one. Any long is accepted, even one not in POSTPONE_SLEEP_VALUES.
	 */
	public void setPostponeSleep(long value) {
		mPostponeSleep = value;
		mpref.edit().putLong(PREF_POSTPONE_SLEEP, value).apply();
	}

	/**
	 * Fills the labels by enum ordinal, so LIGHT, DARK and SYSTEM land at indices 0, 1 and 2. The
	 * fixed size of 3 must grow if a constant is added to ThemeValues, or the assignment would
	 * throw.
	 */
	public CharSequence[] getThemeValues() {
		final int size = 3;
		CharSequence[] val = new CharSequence[size];
		val[ThemeValues.LIGHT.ordinal()] = mContext.getString(R.string.theme_light);
		val[ThemeValues.DARK.ordinal()] = mContext.getString(R.string.theme_dark);
		val[ThemeValues.SYSTEM.ordinal()] = mContext.getString(R.string.theme_system);
		return val;
	}

	public enum ThemeValues {
		LIGHT,
		DARK,
		SYSTEM
	}

	public int getThemeSelected() {
		return mThemeSelected;
	}

	/**
	 * Writes only when the theme actually changes, so setting the same value twice touches the
	 * store once.
	 */
	public void setThemeSelected(int themeSelected) {
		if (mThemeSelected != themeSelected) {
			mThemeSelected = themeSelected;
			mpref.edit().putInt(PREF_THEME, mThemeSelected).apply();
		}
	}

	public String getBooksFontFamily() {
		return mBooksFontFamily;
	}

	public void setBooksFontFamily(String value) {
		if (mBooksFontFamily != value) {
			mBooksFontFamily = value;
			mpref.edit().putString(PREF_BOOKS_FONTFAMILY, mBooksFontFamily).apply();
		}
	}

	public int getBooksFontSize() {
		return mBooksFontSize;
	}

	/**
	 * Both the field and the store change only when the new size differs from the cached one.
	 */
	public void setBooksFontSize(int value) {
		if (mBooksFontSize != value) {
			mBooksFontSize = value;
			mpref.edit().putInt(PREF_BOOKS_FONTSIZE, mBooksFontSize).apply();
		}
	}

	/**
	 * Moves one step down BOOK_FONT_SIZE_VALUES. At 75, the smallest step, nothing changes.
	 */
	public void decreaseBooksFontSize() {
		changeBooksFontSize(-1);
	}

	/**
	 * Moves one step up BOOK_FONT_SIZE_VALUES. At 225, the largest step, nothing changes.
	 */
	public void increaseBooksFontSize() {
		changeBooksFontSize(1);
	}

	public String getBooksReadingMode() {
		return mBooksReadingMode;
	}

	public void setBooksReadingMode(String value) {
		if (mBooksReadingMode != value) {
			mBooksReadingMode = value;
			mpref.edit().putString(PREF_BOOKS_READINGMODE, mBooksReadingMode).apply();
		}
	}

	public String getBooksSpreadMode() {
		return mBooksSpreadMode;
	}

	public void setBooksSpreadMode(String value) {
		if (mBooksSpreadMode != value) {
			mBooksSpreadMode = value;
			mpref.edit().putString(PREF_BOOKS_SPREADMODE, mBooksSpreadMode).apply();
		}
	}

	/**
	 * Converts the stored name back to the enum. valueOf throws if the stored string does not name
	 * a BookTextAlignment constant.
	 */
	public BookTextAlignment getBooksTextAlignment() {
		return BookTextAlignment.valueOf(mBooksTextAlignment);
	}

	public void setBooksTextAlignment(BookTextAlignment value) {
		if (mBooksTextAlignment != null) {
			mBooksTextAlignment = value.name();
			mpref.edit().putString(PREF_BOOKS_TEXT_ALIGNMENT, value.name()).apply();
		}
	}

	public float getBooksLineHeight() {
		return mBooksLineHeight;
	}

	/**
	 * Caches and stores the float from getValue, so getBooksLineHeight returns a number rather
	 * than the enum.
	 */
	public void setBooksLineHeight(BookLineHeight bookLineHeight) {
		mBooksLineHeight = bookLineHeight.getValue();
		mpref.edit().putFloat(PREF_BOOK_LINE_HEIGHT, bookLineHeight.getValue()).apply();
	}

	/**
	 * Steps through the size table from the current position. For example, 125 is index 2, so a
	 * delta of 1 gives index 3 and size 150. If the current size is not in the table,
	 * findFontSizeIndex returns -1: a delta of 1 then lands on index 0 (75), and a delta of -1
	 * gives -2, which the bounds check ignores.
	 */
	private void changeBooksFontSize(int delta) {
		int index = findFontSizeIndex() + delta;
		if (index >= 0 && index < BOOK_FONT_SIZE_VALUES.length) {
			setBooksFontSize(BOOK_FONT_SIZE_VALUES[index]);
		}
	}

	/**
	 * Linear search for an exact match with the cached size. It returns -1 when the size was set
	 * to a value outside the table.
	 */
	private int findFontSizeIndex() {
		for (int i = 0; i < BOOK_FONT_SIZE_VALUES.length; ++i) {
			if (BOOK_FONT_SIZE_VALUES[i] == mBooksFontSize) {
				return i;
			}
		}
		return -1;
	}

	public boolean isSingleTapToggleZoom() {
		return mSingleTapZoom;
	}

	public void setSingleTapToggleZoom(boolean mSingleTapZoom) {
		this.mSingleTapZoom = mSingleTapZoom;
		mpref.edit().putBoolean("single_tap_zoom", mSingleTapZoom).apply();
	}

	/**
	 * The tips store holds "hidden" flags, so a missing key (default false) means the tip is
	 * shown.
	 */
	public boolean isShowTips(String id) {
		return !mprefTips.getBoolean(id, false);
	}

	/**
	 * Appends each requested tip id that is still visible and not yet in the list. list must not
	 * be null. A repeated id in tipIds is added once, because contains sees the earlier add.
	 */
	public void loadTips(List<String> list, String... tipIds) {
		if (tipIds != null && tipIds.length > 0) {
			for (String tipId : tipIds) {
				if (!list.contains(tipId) && isShowTips(tipId)) {
					list.add(tipId);
				}
			}
		}
	}

	/**
	 * Writes value as the hidden flag for each id, so passing true makes isShowTips return false
	 * for those tips. A null list is ignored.
	 */
	public void setShowTips(List<String> list, boolean value) {
		if (list != null) {
			for (String tipId : list) {
				setShowTips(tipId, value);
			}
		}
	}

	/**
	 * The stored value is the hidden flag: true hides the tip, false shows it again.
	 */
	public void setShowTips(String id, boolean value) {
		mprefTips.edit().putBoolean(id, value).apply();
	}

	/**
	 * Removes every hidden flag, so isShowTips returns true for every tip id.
	 */
	public void resetTips() {
		mprefTips.edit().clear().apply();
	}

	public boolean isAutoDelivery() {
		return mpref.getBoolean(AUTO_DELIVERY, false);
	}

	public boolean isShowAccordionAutomatically() {
		return mShowAccordionAutomatically;
	}

	public void setShowAccordionAutomatically(boolean showAccordionAutomatically) {
		mShowAccordionAutomatically = showAccordionAutomatically;
		mpref.edit().putBoolean(SHOW_ACCORDION_AUTO, showAccordionAutomatically).apply();
	}

	/**
	 * A manual call always writes and marks the value as set manually. A non-manual call writes
	 * only while no manual choice is recorded. For example, after setAutoDelivery(true, true), a
	 * later setAutoDelivery(false, false) is skipped and the value stays true. AutoDeliveryChanged
	 * is posted only when a write happened and the value differs from the one read before it.
	 */
	public void setAutoDelivery(boolean value, boolean manually) {
		boolean isChanged = isAutoDelivery() != value;
		if (manually || !mpref.getBoolean("auto_delivery_manually", false)) {
			mpref.edit()
					.putBoolean("auto_delivery_manually", manually)
					.putBoolean(AUTO_DELIVERY, value)
					.apply();
			if (isChanged) {
				RxBus.getDefault().postEvent(new AutoDeliveryChanged());
			}
		}
	}

	public boolean isHideMyLibraryBanner() {
		return mpref.getBoolean("mylib.banner.1", false);
	}

	public void setHideMyLibraryBanner(boolean value) {
		mpref.edit().putBoolean("mylib.banner.1", value).apply();
	}

	public int getAutoCleanUp() {
		// The default comes from the settings options whenever "auto_cleanup" is absent.
		return mpref.getInt("auto_cleanup", mAppConfiguration.getSettingsOptions().getAutoCleanupDefault());
	}

	public void setAutoCleanUp(int value) {
		// A value equal to the current one, including an unstored default, is not written. The key
		// then stays absent, and a different configured default would apply on a later read.
		if (value != getAutoCleanUp()) {
			mpref.edit().putInt("auto_cleanup", value).apply();
		}
	}

	public String getAuthRequestKey() {
		return mpref.getString("auth_request_key", null);
	}

	public void setAuthRequestKey(String value) {
		mpref.edit().putString("auth_request_key", value).apply();
	}

	/**
	 * The key is built per publication id by plain concatenation, so each cid has its own flag in
	 * the newspaper view store.
	 */
	public boolean isNewspaperViewSinglePageMode(String cid) {
		String key = "single_page_mode_cid" + cid;
		return mprefNewspaperView.getBoolean(key, false);
	}

	public void setNewspaperViewSinglePageMode(String cid, boolean value) {
		String key = "single_page_mode_cid" + cid;
		// True is stored, but false removes the key instead. The getter's default of false gives
		// the same answer, and the store keeps entries only for publications with the mode on.
		if (value) {
			mprefNewspaperView.edit().putBoolean(key, true).apply();
		} else {
			mprefNewspaperView.edit().remove(key).apply();
		}
	}

	public boolean isForceNewspaperViewDoublePageMode(String cid) {
		String key = "force_double_page_mode_cid" + cid;
		return mprefNewspaperView.getBoolean(key, false);
	}

	public void setForceNewspaperViewDoublePageMode(String cid, boolean value) {
		String key = "force_double_page_mode_cid" + cid;
		// Same scheme as the single page mode: only true is stored, and false removes the per-cid
		// key.
		if (value) {
			mprefNewspaperView.edit().putBoolean(key, true).apply();
		} else {
			mprefNewspaperView.edit().remove(key).apply();
		}
	}

	public boolean isDebugMode() {
		// A stored choice wins. Otherwise the build-derived default computed in the constructor
		// applies.
		return mpref.getBoolean("debug_mode", mDebug);
	}

	public void setDebugMode(boolean value) {
		mpref.edit().putBoolean("debug_mode", value).apply();
	}

	public boolean isEinkMode() {
		// Falls back to the value captured at construction when the key is absent.
		return mpref.getBoolean("eink_mode", mEink);
	}

	public void setEinkMode(boolean value) {
		mpref.edit().putBoolean("eink_mode", value).apply();
	}

	public boolean isLocalTTsEngine() {
		return mpref.getBoolean("use_local_tts", mAppConfiguration.getReadingSettings().getLocalTTSDefault());
	}

	public void setLocalTtsEngine(boolean value) {
		mpref.edit().putBoolean("use_local_tts", value).apply();
	}

	public String getDebugServerName() {
		// Defaults to "Productive" when no server name was chosen.
		return mpref.getString("debug_mode.server_mode", "Productive");
	}

	public void setDebugServerName(String value) {
		mpref.edit().putString("debug_mode.server_mode", value).apply();
	}

	public int getTextViewScale() {
		// Defaults to 2, while the native text scale below defaults to 0. The two scales are
		// stored under separate keys.
		return mpref.getInt("text_view_scale", 2);
	}

	public void setTextViewScale(int value) {
		mpref.edit().putInt("text_view_scale", value).apply();
	}

	public int getTextViewScaleNative() {
		return mpref.getInt("text_view_scale_native", 0);
	}

	public void setTextViewScaleNative(int value) {
		mpref.edit().putInt("text_view_scale_native", value).apply();
	}

	public boolean isCheckOldDataDir() {
		return mpref.getBoolean(CHECK_OLD_DATA_DIR, true);
	}

	public void setCheckOldDataDir(boolean value) {
		mpref.edit().putBoolean(CHECK_OLD_DATA_DIR, value).apply();
	}

	public boolean isSendCrashReport() {
		return mpref.getBoolean(SEND_CRASH_REPORT, true);
	}

	public void setSendCrashReport(boolean value) {
		mpref.edit().putBoolean(SEND_CRASH_REPORT, value).apply();
	}

	public boolean isSendCrashReportAsked() {
		return mpref.getBoolean(SEND_CRASH_REPORT_ASKED, false);
	}

	public void setSendCrashReportAsked(boolean value) {
		mpref.edit().putBoolean(SEND_CRASH_REPORT_ASKED, value).apply();
	}

	public boolean isStartScreenSet() {
		return mpref.contains("user_start_activity");
	}

	public String getStartScreen() {
		// With nothing stored, the start screen is Newsfeed when the catalog's default app panel
		// is 0, and MyLibrary otherwise.
		String startAct = mpref.getString("user_start_activity", mAppConfiguration.getCatalogSettings().getDefaultAppPanel() == 0 ? SCREEN_NEWSFEED : SCREEN_MYLIBRARY);
		// Only the four SCREEN constants are returned as stored. Any other string, for example an
		// outdated screen name, falls back to LocalStore.
		if (startAct.equals(SCREEN_NEWSFEED) ||
				startAct.equals(SCREEN_MYLIBRARY) ||
				startAct.equals(SCREEN_LOCALSTORE) ||
				startAct.equals(SCREEN_MY_PUBLICATIONS)) {
			return startAct;
		}
		return SCREEN_LOCALSTORE;

	}

	public DeepLinkItem getStartFragment() {
		// getStartScreen returns only one of the four SCREEN constants, so each call maps to one
		// of these deep link items.
		switch (getStartScreen()) {
			case SCREEN_NEWSFEED:
				return new DeepLinkItem.Newsfeed();
			case SCREEN_LOCALSTORE:
				return new DeepLinkItem.PublicationsCatalog();
			case SCREEN_MYLIBRARY:
				return new DeepLinkItem.MyLibrary();
			case SCREEN_MY_PUBLICATIONS:
				return new DeepLinkItem.MyPublications();
		}
		return null;
	}

	public void setStartScreen(String screen) {
		setStartScreen(screen, true);
	}

	/**
	 * Stores the screen and, when resetAsk is true, zeroes the ask counter in the same editor, so
	 * both changes are applied together.
	 */
	public void setStartScreen(String screen, boolean resetAsk) {
		SharedPreferences.Editor editor = mpref.edit();
		editor.putString("user_start_activity", screen);
		if (resetAsk) {
			editor.putInt(NEWSFEED_DEFAULT_ASK, 0);
		}
		editor.apply();
	}

	public int getStartScreenAsk() {
		// Returns -1 when the counter was never written, which tells it apart from the 0 that
		// setStartScreen stores.
		return mpref.getInt(NEWSFEED_DEFAULT_ASK, -1);
	}

	public void setStartScreenAsk(int value) {
		mpref.edit().putInt(NEWSFEED_DEFAULT_ASK, value).apply();
	}

	public void setRateAsk(int value) {
		// Records the rating answer together with the current time in one edit.
		mpref.edit().putInt(PREF_RATE_ASK, value).putLong(PREF_RATE_ASK_DATE, System.currentTimeMillis()).apply();
	}

	public int getPlaybackRate() {
		// Defaults to 100 when no playback rate is stored.
		return mpref.getInt(PREF_PLAYBACK_RATE, 100);
	}

	public void setPlaybackRate(int value) {
		mpref.edit().putInt(PREF_PLAYBACK_RATE, value).apply();
	}

	public boolean getShowHighlightFullScreen() {
		return mShowHighlightFullScreen;
	}

	public void setShowHighlightFullScreen(boolean showHighlightFullScreen) {
		mShowHighlightFullScreen = showHighlightFullScreen;
		mpref.edit().putBoolean(PREF_SHOW_HIGHLIGHT_FULL_SCREEN, showHighlightFullScreen).apply();

	}

	/**
	 * Builds one label per entry of POSTPONE_SLEEP_VALUES at the same index. 0 gives the system
	 * label, 15000 gives 15 seconds, 60000 gives the single-minute label, and 120000 becomes 2
	 * with the minutes label.
	 */
	public CharSequence[] getPostponeValues() {
		final CharSequence[] val = new CharSequence[POSTPONE_SLEEP_VALUES.length];
		for (int i = 0; i < POSTPONE_SLEEP_VALUES.length; i++) {
			long l = POSTPONE_SLEEP_VALUES[i];
			if (l == 0) {
				val[i] = mContext.getString(R.string.postpone_sleep_system);
			} else {
				long sec = l / 1000;
				if (sec < 60) {
					val[i] = mContext.getString(R.string.seconds, sec);
				} else {
					int min = (int) (sec / 60);
					if (min == 1) {
						val[i] = mContext.getString(R.string.minutes_one);
					} else {
						val[i] = mContext.getString(R.string.minutes, min);
					}
				}
			}
		}
		return val;
	}

	/**
	 * Finds the exact cached value in the table. A value not in the table maps to 0, the system
	 * entry.
	 */
	public int getPostponeSleepIndex() {
		for (int i = 0; i < POSTPONE_SLEEP_VALUES.length; i++) {
			if (POSTPONE_SLEEP_VALUES[i] == getPostponeSleep()) {
				return i;
			}
		}
		return 0;
	}

	public File getSelectedDir() {
		return mSelectedDir;
	}

	/**
	 * A null directory removes the stored path, so the next constructor also reads it as null.
	 */
	public void setSelectedDir(File mSelectedDir) {
		this.mSelectedDir = mSelectedDir;
		if (this.mSelectedDir != null) {
			mpref.edit().putString(PREF_SELECTED_DIR, this.mSelectedDir.getAbsolutePath()).apply();
		} else {
			mpref.edit().remove(PREF_SELECTED_DIR).apply();
		}
	}

	public String getPushId() {
		return mPushId;
	}

	public void setPushId(String mPushId) {
		this.mPushId = mPushId;
		// On Android, putString with null removes the key, so a later constructor reads the push
		// id as the empty string.
		mpref.edit().putString(PUSH_ID, mPushId).apply();
	}

	public boolean isRequestUserInfo() {
		return mpref.getBoolean(PREF_REQUEST_USER_INFO, false);
	}

	public void setRequestUserInfo(boolean value) {
		mpref.edit().putBoolean(PREF_REQUEST_USER_INFO, value).apply();
	}

	/**
	 * Records the current app version as having crashed. hasCrashedForCurrentVersion compares
	 * against it, so the crash mark no longer matches once the version changes.
	 */
	public void reportCrash() {
		mpref.edit()
				.putString(UNHANDLED_CRASH_APP_VERSION, generalInfo.getAppVersion())
				.apply();
	}

	public boolean hasCrashedForCurrentVersion() {
		// False when nothing is stored, since equals against null returns false.
		return generalInfo.getAppVersion().equals(mpref.getString(UNHANDLED_CRASH_APP_VERSION, null));
	}

	/**
	 * Stores the current version as the one for which a review was done or declined.
	 */
	public void doReviewOrDecline() {
		mpref.edit()
				.putString(ASK_FOR_REVIEW_FOR_VERSION, generalInfo.getAppVersion())
				.apply();
	}

	public boolean askedForReviewForCurrentVersion() {
		// Returns true while no review or decline is recorded for the current version, including
		// when none was ever stored, and false once doReviewOrDecline has stored this version.
		return !generalInfo.getAppVersion().equals(mpref.getString(ASK_FOR_REVIEW_FOR_VERSION, null));
	}

	public void setHadLongSession() {
		mpref.edit()
				.putBoolean(HAD_LONG_SESSION, true)
				.apply();
	}

	public boolean hadLongSession() {
		return mpref.getBoolean(HAD_LONG_SESSION, false);
	}

	/**
	 * The record has the form version|millis. It is rewritten only when it is missing or names a
	 * different version, so the stored time stays the moment this version was first seen.
	 */
	public void checkCurrentVersionInstalled() {
		String versionInfo = mpref.getString(CURRENT_VERSION_INSTALLED_TIME, null);

		if (!Extensions.isNullOrEmpty(versionInfo)) {
			// split takes a regular expression, so the pipe is escaped to split on the literal
			// character.
			String[] versionRecords = versionInfo.split("\\|");
			if (!generalInfo.getAppVersion().equals(versionRecords[0])) {
				storeVersionInstallInfo();
			}
		} else {
			storeVersionInstallInfo();
		}
	}

	/**
	 * Returns the millisecond part of the version record, or 0 when no record exists. It parses
	 * the text after the pipe written by storeVersionInstallInfo.
	 */
	public long getCurrentVersionInstalled() {
		String versionInfo = mpref.getString(CURRENT_VERSION_INSTALLED_TIME, null);

		if (!Extensions.isNullOrEmpty(versionInfo)) {
			String[] versionRecords = versionInfo.split("\\|");
			return Long.parseLong(versionRecords[1]);
		}

		return 0;
	}

	public void reportAskForReview() {
		mpref.edit()
				.putLong(CURRENT_VERSION_LAST_TIME_ASK, System.currentTimeMillis())
				.apply();
	}

	public void askForUpdate() {
		mpref.edit()
				.putLong(APP_UPDATE_VERSION_LAST_TIME_ASK, System.currentTimeMillis())
				.apply();
	}

	public long lastTimeAskedForReviewForCurrentVersion() {
		return mpref.getLong(CURRENT_VERSION_LAST_TIME_ASK, 0L);
	}

	public long lastTimeAskedForAppVersionUpdate() {
		return mpref.getLong(APP_UPDATE_VERSION_LAST_TIME_ASK, 0L);
	}

	/**
	 * Writes the new version record and then resets the last review ask time to 0, so a newly seen
	 * version starts with no recorded ask.
	 */
	private void storeVersionInstallInfo() {
		mpref.edit()
				.putString(CURRENT_VERSION_INSTALLED_TIME, generalInfo.getAppVersion() + "|" + System.currentTimeMillis())
				.apply();
		mpref.edit()
				.putLong(CURRENT_VERSION_LAST_TIME_ASK, 0L)
				.apply();
	}

	/**
	 * Stores value under the first type it parses as, trying long, then float, then boolean, then
	 * string. For example, "42" becomes a long, "4.2" a float, "TRUE" a boolean true, and "abc" a
	 * string. Each failed attempt is logged. A later read must use the matching getter, since
	 * SharedPreferences throws ClassCastException on a type mismatch.
	 */
	public void storeCustomSetting(String key, String value) {
		try {
			mpref.edit().putLong(key, Long.parseLong(value)).apply();
		} catch (NumberFormatException e) {
			Timber.e(e);
			try {
				mpref.edit().putFloat(key, Float.parseFloat(value)).apply();
			} catch (NumberFormatException e1) {
				Timber.e(e1);
				try {
					// Boolean.parseBoolean never throws, so the code raises NumberFormatException
					// itself for anything other than true or false, which sends such values to the
					// string fallback.
					if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
						throw new NumberFormatException(value);
					}
					mpref.edit().putBoolean(key, Boolean.parseBoolean(value)).apply();
				} catch (NumberFormatException e2) {
					Timber.e(e2);
					mpref.edit().putString(key, value).apply();
				}
			}
		}
	}

	public void debugRate() {
		mpref.edit()
				.putBoolean(DEBUG_RATE, true)
				.apply();
	}

	public boolean isDebugRate() {
		return mpref.getBoolean(DEBUG_RATE, false);
	}

	/**
	 * Each call flips the stored lock. Since the default is true, the first call on a fresh store
	 * writes false.
	 */
	public void setScreenShotLock() {
		mpref.edit().putBoolean(SCREEN_LOCK, !isScreenShotLocked()).apply();
	}

	public boolean isScreenShotLocked() {
		return mpref.getBoolean(SCREEN_LOCK, true);
	}

	public void appGoesBackground() {
		// Sets the flag that moveFromBackground reports until appGoesForeground clears it.
		mpref.edit().putBoolean(APP_BACKGROUND, true).apply();
	}

	public void appGoesForeground() {
		mpref.edit().putBoolean(APP_BACKGROUND, false).apply();
	}

	public boolean moveFromBackground() {
		return mpref.getBoolean(APP_BACKGROUND, false);
	}

	public void appDidFirstRun() {
		mpref.edit().putBoolean(APP_FIRST_RUN, true).apply();
	}

	/**
	 * Returns true only after appDidFirstRun has been called, so a fresh install reads false.
	 */
	public boolean isNotAppFirstRun() {
		return mpref.getBoolean(APP_FIRST_RUN, false);
	}

	public void saveHomeFeedToken(String token) {
		mpref.edit().putString(LAST_HOME_FEED_TOKEN, token).apply();
	}

	public String getLastSavedHomeFeedToken() {
		return mpref.getString(LAST_HOME_FEED_TOKEN, null);
	}

	public void reportLocationPermissionRequested() {
		mpref.edit()
				.putLong(LOCATION_PERMISSION_REQUESTED_LAST_TIME, System.currentTimeMillis())
				.apply();
	}

	public long lastTimeLocationPermissionRequested() {
		return mpref.getLong(LOCATION_PERMISSION_REQUESTED_LAST_TIME, 0L);
	}

	/**
	 * Banner start dates live in the state store and read as 0 until updateBannerRotation or a
	 * setter writes them.
	 */
	public long startPremiumBannerDate() {
		return mprefState.getLong(START_SHOW_PREMIUM_BANNER_DATE, 0L);
	}

	public void setStartPremiumBannerDate(long date) {
		mprefState.edit().putLong(START_SHOW_PREMIUM_BANNER_DATE, date).apply();
	}

	public long startOpenOnboardingBannerDate() {
		return mprefState.getLong(START_SHOW_OPEN_ONBOARDING_BANNER_DATE, 0L);
	}

	public void setStartOpenOnboardingBannerDate(long date) {
		mprefState.edit().putLong(START_SHOW_OPEN_ONBOARDING_BANNER_DATE, date).apply();
	}

	public long startBannerRotationDate() {
		return mprefState.getLong(START_BANNER_ROTATION_DATE, 0L);
	}

	public void setStartBannerRotationDate(long date) {
		mprefState.edit().putLong(START_BANNER_ROTATION_DATE, date).apply();
	}

	public void setSubscriptionCountry(String countryIso2) {
		// The literal "reset" removes the stored country instead of saving it. countryIso2 must
		// not be null, since equals is called on it.
		if (countryIso2.equals("reset")) {
			mpref.edit().remove(SUBSCRIPTION_COUNTRY).apply();
		} else {
			mpref.edit().putString(SUBSCRIPTION_COUNTRY, countryIso2).apply();
		}
	}

	public int getPublicationsLastCaclulatedHeight() {
		return mpref.getInt(PUBLICATIONS_LAST_CALCULATED_HEIGHT, 0);
	}

	public void savePublicationsLastCalculatedHeight(int value) {
		mpref.edit().putInt(PUBLICATIONS_LAST_CALCULATED_HEIGHT, value).apply();
	}

	public String getSubscriptionCountry() {
		return mpref.getString(SUBSCRIPTION_COUNTRY, null);
	}

	public int getFirebasePropertiesVersion() {
		// Defaults to 0 when no properties version was stored.
		return mprefState.getInt(FIREBASE_PROPERTIES_VERSION, 0);
	}

	public void setFirebasePropertiesVersion(int value) {
		mprefState.edit().putInt(FIREBASE_PROPERTIES_VERSION, value).apply();
	}

	public boolean isSplashPassed() {
		return mprefState.getBoolean(IS_SPLASH_PASSED, false);
	}

	public void setSplashPassed(boolean passed) {
		mprefState.edit().putBoolean(IS_SPLASH_PASSED, passed).apply();
	}

	/**
	 * Tells an unassigned landing tab state apart from an assigned one, since the getter returns
	 * -1 when the key is absent.
	 */
	public boolean hasLandingTabExperimentState() {
		return mprefState.contains(LANDING_TAB_EXPERIMENT_STATE);
	}

	public void setLandingTabExperimentState(int value) {
		mprefState.edit().putInt(LANDING_TAB_EXPERIMENT_STATE, value).apply();
	}

	public int getLandingTabExperimentState() {
		return mprefState.getInt(LANDING_TAB_EXPERIMENT_STATE, -1);
	}

	public boolean isShowingBannersOnHomeScreen() {
		return mprefState.getBoolean(IS_SHOWING_BANNERS_ON_HOME_SCREEN, false);
	}

	public void setShowingBannersOnHomeScreen(boolean isShowingBannersOnScreen) {
		mprefState.edit().putBoolean(IS_SHOWING_BANNERS_ON_HOME_SCREEN, isShowingBannersOnScreen).apply();
	}

	public boolean isOnboardingPassed() {
		return mprefState.getBoolean(IS_ONBOARDING_PASSED, false);
	}

	public void setOnboardingPassed(boolean isPassed) {
		mprefState.edit().putBoolean(IS_ONBOARDING_PASSED, isPassed).apply();
	}

	public boolean hasOnboardingState() {
		// Reports whether an onboarding state was ever written, since getOnboardingState returns
		// false both when unset and when set to false.
		return mprefState.contains(ONBOARDING_STATE);
	}

	public void setOnboardingState(boolean state) {
		mprefState.edit().putBoolean(ONBOARDING_STATE, state).apply();
	}

	public boolean getOnboardingState() {
		return mprefState.getBoolean(ONBOARDING_STATE, false);
	}

	/**
	 * Removes three keys in one edit. hasOnboardingState and hasNeedShowOnboarding then return
	 * false, so the next setupOnboardingSettings decides again whether onboarding should show.
	 */
	public void resetOnboardingState() {
		mprefState.edit()
				.remove(ONBOARDING_STATE)
				.remove(NEED_SHOW_ONBOARDING)
				.remove(IS_ONBOARDING_PASSED)
				.apply();
	}

	public boolean hasNeedShowOnboarding() {
		return mprefState.contains(NEED_SHOW_ONBOARDING);
	}

	public void setNeedShowOnboarding(boolean need) {
		mprefState.edit().putBoolean(NEED_SHOW_ONBOARDING, need).apply();
	}

	public boolean needShowOnboarding() {
		return mprefState.getBoolean(NEED_SHOW_ONBOARDING, false);
	}

	public boolean hasNeedShowOnboardingIntro() {
		return mprefState.contains(NEED_SHOW_ONBOARDING_INTRO);
	}

	public void setNeedShowOnboardingIntro(boolean need) {
		mprefState.edit().putBoolean(NEED_SHOW_ONBOARDING_INTRO, need).apply();
	}

	public boolean needShowOnboardingIntro() {
		return mprefState.getBoolean(NEED_SHOW_ONBOARDING_INTRO, false);
	}

	public void setNeedShowOnboardingFinishedBanner(boolean need, String token) {
		// The token is appended to the key, so each token has its own banner flag in the state
		// store.
		mprefState.edit().putBoolean(NEED_SHOW_ONBOARDING_FINISHED_BANNER + token, need).apply();
	}

	public boolean needShowOnboardingFinishedBanner(String token) {
		return mprefState.getBoolean(NEED_SHOW_ONBOARDING_FINISHED_BANNER + token, false);
	}

	public void setOnboardingUpgradedShown(boolean flag) {
		mprefState.edit().putBoolean(ONBOARDING_UPGRADED_SHOWN, flag).apply();
	}

	public boolean isOnboardingUpgradedShown() {
		return mprefState.getBoolean(ONBOARDING_UPGRADED_SHOWN, false);
	}

	/**
	 * Number of times the auto-download prompt was allowed in the current window, kept private so
	 * that only canShowAutoDownloadPrompt changes it.
	 */
	private int autodownloadPromptShownTimes() {
		return mprefState.getInt(AUTODOWNLOAD_PROMPT_SHOWN_TIMES, 0);
	}

	private void setAutodownloadPromptShownTimes(int value) {
		mprefState.edit().putInt(AUTODOWNLOAD_PROMPT_SHOWN_TIMES, value).apply();
	}

	public long autodownloadPromptShownDate() {
		return mprefState.getLong(AUTODOWNLOAD_PROMPT_SHOWN_DATE, 0L);
	}

	public void setAutodownloadPromptShownDate(long value) {
		mprefState.edit().putLong(AUTODOWNLOAD_PROMPT_SHOWN_DATE, value).apply();
	}

	private boolean autodownloadPromptDontShow() {
		return mprefState.getBoolean(AUTODOWNLOAD_PROMPT_DONT_SHOW, false);
	}

	public void setAutodownloadPromptDontShow() {
		mprefState.edit().putBoolean(AUTODOWNLOAD_PROMPT_DONT_SHOW, true).apply();
	}

	public boolean isShowingAutoDownloadPromptLastTime() {
		// True once the counted showings reach the configured prompt count, meaning the quota for
		// the current window is used up.
		int maxTimes = mAppConfiguration.getOemParams().getAutodownloadPromptCount();
		return autodownloadPromptShownTimes() >= maxTimes;
	}

	/**
	 * Counts a showing each time it returns true. A "don't show" choice blocks it for good.
	 * Otherwise the count resets once daysDelay days have passed since the last showing. For
	 * example, with a maximum of 2 and a 3-day delay, two calls on one day return true and a third
	 * returns false; three days after the last true it returns true again.
	 */
	public boolean canShowAutoDownloadPrompt() {
		if (autodownloadPromptDontShow()) {
			return false;
		}
		int maxTimes = mAppConfiguration.getOemParams().getAutodownloadPromptCount();
		int daysDelay = mAppConfiguration.getOemParams().getAutodownloadPromptDaysDelay();
		long currentTime = System.currentTimeMillis();
		// 24L makes the day-to-millisecond product long arithmetic, so large day counts cannot
		// overflow int. With no showing stored the date is 0, so the first call always resets the
		// count.
		if (currentTime >= autodownloadPromptShownDate() + (daysDelay * 24L * 60 * 60 * 1000)) {
			setAutodownloadPromptShownTimes(0);
		}
		int times = autodownloadPromptShownTimes();
		if (times < maxTimes) {
			setAutodownloadPromptShownTimes(times + 1);
			setAutodownloadPromptShownDate(currentTime);
			return true;
		}
		return false;
	}

	public int increaseArticleReads() {
		// Reads, increments and stores the counter, returning the new total, for example 1 on the
		// first call.
		int counter = mprefState.getInt(ARTICLE_READS_COUNT, 0) + 1;
		mprefState.edit().putInt(ARTICLE_READS_COUNT, counter).apply();
		return counter;
	}

	public int increaseIssueOpens() {
		int counter = mprefState.getInt(ISSUE_OPENS_COUNT, 0) + 1;
		mprefState.edit().putInt(ISSUE_OPENS_COUNT, counter).apply();
		return counter;
	}

	public boolean is10IssueOpensLogged() {
		// One-shot flags that stay true once set. clear resets them along with the rest of the
		// state store.
		return mprefState.getBoolean(ISSUE_10_OPENS, false);
	}

	public void set10IssueOpensLogged() {
		mprefState.edit().putBoolean(ISSUE_10_OPENS, true).apply();
	}

	public boolean is10ArticleReadsLogged() {
		return mprefState.getBoolean(ARTICLE_10_READS, false);
	}

	public void set10ArticleReadsLogged() {
		mprefState.edit().putBoolean(ARTICLE_10_READS, true).apply();
	}

	public boolean is30ArticleReadsLogged() {
		return mprefState.getBoolean(ARTICLE_30_READS, false);
	}

	public void set30ArticleReadsLogged() {
		mprefState.edit().putBoolean(ARTICLE_30_READS, true).apply();
	}

	public void updateOnboardingSettings() {
		// Setup runs before rotation, so the rotation step sees onboarding flags that have already
		// been initialised.
		setupOnboardingSettings();
		updateBannerRotation();
	}

	public String lastUsedTranslationLanguageIso() {
		return mprefState.getString(LAST_USED_TRANSLATION_LANG, "");
	}

	public void setLastUsedTranslationLanguageIso(String iso) {
		mprefState.edit().putString(LAST_USED_TRANSLATION_LANG, iso).apply();
	}

	/**
	 * Each flag is decided only while its key is absent, so the choice made on first run is kept
	 * afterwards.
	 */
	private void setupOnboardingSettings() {
		if (!hasNeedShowOnboarding()) {
			//show onboarding only on a fresh install, not after an update
			boolean isUpdate = generalInfo.isApplicationUpdate();
			// A fresh install gets onboarding and no intro, while an update gets the intro and no
			// onboarding.
			setNeedShowOnboarding(!isUpdate);
		}

		//show intro only when app updated
		if (!hasNeedShowOnboardingIntro()) {
			boolean isUpdate = generalInfo.isApplicationUpdate();
			setNeedShowOnboardingIntro(isUpdate);
		}
	}

	/**
	 * The first call, with no rotation date stored, schedules both the rotation and the onboarding
	 * banner for nextDay. Later calls act once the current time passes the stored rotation date:
	 * they move it to nextDay and, while onboarding is on, not passed and both banners have
	 * started, they push the banner with the earlier start to nextDay. For example, premium
	 * started before onboarding, so premium moves and onboarding stays active, and the two
	 * alternate on later days.
	 */
	private void updateBannerRotation() {
		//banner rotation is triggered at the begin and each next day
		long startRotationDate = startBannerRotationDate();
		long currentTime = System.currentTimeMillis();

		if (startRotationDate == 0) {
			//first time
			long nextDay = TimeUtils.getStartDayTime(1);
			setStartOpenOnboardingBannerDate(nextDay);
			setStartBannerRotationDate(nextDay);
		} else {
			// The strict comparison leaves the rotation unchanged until the current time is past
			// the stored date.
			if (currentTime > startRotationDate) {
				/*turn new day*/
				long nextDay = TimeUtils.getStartDayTime(1);
				setStartBannerRotationDate(nextDay);

				long startShowPremium = startPremiumBannerDate();
				long startShowOnboarding = startOpenOnboardingBannerDate();

				/*onboarding is on and user did not pass it yet, and not all banners were shown*/
				if (getOnboardingState() && !isOnboardingPassed()
						&& currentTime > startShowPremium && currentTime > startShowOnboarding) {

					// Only the banner with the earlier start date moves to nextDay. The other
					// banner, which started later, stays active.
					if (startShowPremium > startShowOnboarding) {
						setStartOpenOnboardingBannerDate(nextDay);
					} else {
						setStartPremiumBannerDate(nextDay);
					}
				}
			}
		}

		// The refresh runs on every call, whether or not any dates changed, so the active banner
		// reflects the current flags.
		CompoundBannerPresenter compoundBannerPresenter = getCompoundBannerPresenter();
		if (compoundBannerPresenter != null) {
			compoundBannerPresenter.updateActivePresenter();
		}
	}

	/**
	 * Clears both need-show flags, marks onboarding as passed, and re-runs the rotation, which
	 * then stops the daily alternation since the onboarding branch requires it not to be passed.
	 */
	public void disableOnboarding() {
		disableOnboardingOnStartInternal();
		setOnboardingPassed(true);
		updateBannerRotation();
	}

	/**
	 * Clears both need-show flags like disableOnboarding, but marks onboarding as not passed, so
	 * the rotation can keep alternating banners.
	 */
	public void enableOnboarding() {
		disableOnboardingOnStartInternal();
		setOnboardingPassed(false);
		updateBannerRotation();
	}

	/**
	 * Clears both need-show flags without touching the passed flag, then refreshes the rotation.
	 */
	public void disableOnboardingOnStart() {
		disableOnboardingOnStartInternal();
		updateBannerRotation();
	}

	private void disableOnboardingOnStartInternal() {
		setNeedShowOnboarding(false);
		setNeedShowOnboardingIntro(false);
	}

	/**
	 * Returns null when the presenter from the service locator is not a CompoundBannerPresenter,
	 * and updateBannerRotation then skips the refresh.
	 */
	private CompoundBannerPresenter getCompoundBannerPresenter() {
		BannerPresenterInterface presenter = ServiceLocator.getInstance().getBannerPresenterInterface();
		return presenter instanceof CompoundBannerPresenter ? (CompoundBannerPresenter) presenter : null;
	}

	public boolean getGdprAccepted() {
		return mprefState.getBoolean("GdprAccepted", false);
	}

	/**
	 * gdprAccepted must not be null, because putBoolean takes a primitive and unboxing null throws
	 * NullPointerException.
	 */
	public void setGdprAccepted(Boolean gdprAccepted) {
		mprefState.edit()
				.putBoolean("GdprAccepted", gdprAccepted)
				.apply();
	}

	public void setBooksResetCacheTime(long timestamp) {
		mprefState.edit().putLong(PREF_BOOKS_RESET_CACHE_TIME, timestamp).apply();
	}

	public long getBooksResetCacheTime() {
		return mprefState.getLong(PREF_BOOKS_RESET_CACHE_TIME, 0L);
	}

	public void setBooksCatalogCategoriesOrder(String order) {
		mprefState.edit().putString(PREF_BOOKS_CATALOG_CATEGORIES_ORDER, order).apply();
	}

	public String getBooksCatalogCategoriesOrder() {
		return mprefState.getString(PREF_BOOKS_CATALOG_CATEGORIES_ORDER, "");
	}

	public void setCanOfferAutoTranslation(boolean value) {
		mprefState.edit().putBoolean(CAN_OFFER_AUTO_TRANSLATION, value).apply();
	}

	public boolean canOfferAutoTranslation() {
		return mprefState.getBoolean(CAN_OFFER_AUTO_TRANSLATION, true);
	}

	/**
	 * Builds a new string set without pair instead of editing the one getStringSet returned, and
	 * stores it. It relies on toString and fromString round-tripping each pair.
	 */
	public void removeAutoTranslationLanguagePair(AutoTranslationLanguagePair pair) {
		Set<AutoTranslationLanguagePair> currentSet = getAutoTranslationLanguagePair();

		Set<String> updatedSet = new HashSet<>();
		for (AutoTranslationLanguagePair curPair : currentSet) {
			if (!curPair.equals(pair)) {
				updatedSet.add(curPair.toString());
			}
		}

		mprefState.edit().putStringSet(AUTO_TRANSLATION_PAIRS, updatedSet).apply();
	}

	/**
	 * Adds pair only while the current set holds at most maxCount pairs. For example, with
	 * maxCount 3, a set of 3 grows to 4, and a set of 4 is left unchanged. Adding an equal pair
	 * leaves the set size as it was.
	 */
	public void addAutoTranslationLanguagePair(AutoTranslationLanguagePair pair, int maxCount) {
		Set<AutoTranslationLanguagePair> currentSet = getAutoTranslationLanguagePair();

		if (currentSet.size() <= maxCount) {
			currentSet.add(pair);
			Set<String> updatedSet = new HashSet<>();
			for (AutoTranslationLanguagePair curPair : currentSet) {
				updatedSet.add(curPair.toString());
			}
			mprefState.edit().putStringSet(AUTO_TRANSLATION_PAIRS, updatedSet).apply();
		}
	}

	/**
	 * Parses each stored string and skips any for which fromString returns null. The result is a
	 * new HashSet, so callers such as addAutoTranslationLanguagePair may modify it.
	 */
	public Set<AutoTranslationLanguagePair> getAutoTranslationLanguagePair() {
		Set<String> savedSet = mprefState.getStringSet(AUTO_TRANSLATION_PAIRS, new HashSet<>());
		Set<AutoTranslationLanguagePair> pairs = new HashSet<>();

		for (String pairString : savedSet) {
			AutoTranslationLanguagePair pair = AutoTranslationLanguagePair.Companion.fromString(pairString);
			if (pair != null) {
				pairs.add(pair);
			}
		}

		return pairs;
	}

	public void enableAutoTranslationInSettings(boolean enabled) {
		mprefState.edit().putBoolean(AUTO_TRANSLATION_IN_SETTINGS, enabled).apply();
	}

	public boolean isAutoTranslationEnabledInSettings() {
		return mprefState.getBoolean(AUTO_TRANSLATION_IN_SETTINGS, true);
	}

	/**
	 * Held only in memory by this singleton. add returns true the first time an id is seen and
	 * false after that, so each service is requested once per instance, and nothing is written to
	 * preferences.
	 */
	private final Set<String> requestedUpdateCreditCardForServices = new HashSet<>();
	public boolean canRequestUpdateCreditCardForService(String serviceId) {
		return requestedUpdateCreditCardForServices.add(serviceId);
	}

	public boolean isTrialAvailable() {
		// Defaults to true until setTrialAvailable stores otherwise.
		return mprefState.getBoolean(IS_PREMIUM_PRODUCT_TRIAL_AVAILABLE, true);
	}

	public void setTrialAvailable(boolean value) {
		mprefState.edit().putBoolean(IS_PREMIUM_PRODUCT_TRIAL_AVAILABLE, value).apply();
	}

	public boolean isNeedToShowSplashLogin() {
		// Defaults to true, so the splash login is due until setNeedToShowSplashLogin(false) is
		// called.
		return mprefState.getBoolean(NEED_TO_SHOW_SPLASH_LOGIN, true);
	}

	public void setNeedToShowSplashLogin(boolean value) {
		mprefState.edit().putBoolean(NEED_TO_SHOW_SPLASH_LOGIN, value).apply();
	}

	public long getLastTimeSplashLoginShown() {
		return mprefState.getLong(LAST_TIME_SPLASH_LOGIN_SHOWN, 0L);
	}

	public void setLastTimeSplashLoginShown(long value) {
		mprefState.edit().putLong(LAST_TIME_SPLASH_LOGIN_SHOWN, value).apply();
	}

	public void doNotShowRequestNotifications() {
		mprefState.edit().putBoolean(NEED_TO_SHOW_NOTIFICATIONS_REQUEST, false).apply();
	}

	public boolean needToShowRequestNotifications() {
		// Defaults to true until doNotShowRequestNotifications writes false.
		return mprefState.getBoolean(NEED_TO_SHOW_NOTIFICATIONS_REQUEST, true);
	}

	public void doNotShowRequestGeofencing() {
		mprefState.edit().putBoolean(NEED_TO_SHOW_GEOFENCING_REQUEST, false).apply();
	}

	public boolean needToShowRequestGeofencing() {
		return mprefState.getBoolean(NEED_TO_SHOW_GEOFENCING_REQUEST, true);
	}

	public boolean isTopStoriesWIdgetEnabled() {
		// Defaults to false, so the widget stays off until setTopStoriesWidgetEnabled(true) is
		// called.
		return mprefState.getBoolean(PUBLICATIONS_SCREEN_TOP_STORIES_WIDGET_ENABLED, false);
	}

	public void setTopStoriesWidgetEnabled(boolean value) {
		mprefState.edit().putBoolean(PUBLICATIONS_SCREEN_TOP_STORIES_WIDGET_ENABLED, value).apply();
	}
}
