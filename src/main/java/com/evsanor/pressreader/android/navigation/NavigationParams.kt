/*
 * Nested singleton objects group string keys, plus a few integer codes, by the screen or flow they
 * feed. Code that writes a value into navigation arguments and code that reads it back then name
 * the same entry. A constant is reached as NavigationParams.HomeParams.EXTRA_IS_HOME, with no
 * instance of the outer class. Because each is a const val, its value is inlined into callers at
 * compile time. Several objects reuse the same string, so two such keys placed in one Bundle or
 * Intent address one entry, and the later put replaces the earlier value.
 */
package com.evsanor.pressreader.android.navigation

/**
 * Constants with parameter names for navigation actions.
 */
class NavigationParams {
    object HomeParams {
        const val EXTRA_IS_HOME = "IS_HOME"
    }

    object TextViewFeedParams {
        const val KEY_MY_LIBRARY_ITEM_ID = "my_library_item_id"
    }

    object NewsfeedParams {
        const val EXTRA_MODE = "mode"
        const val EXTRA_BOOKMARK_ID = "bookmarkId"
        const val EXTRA_ARTICLE_ID = "articleId"
        const val EXTRA_FROM_WIDGET = "from_widget"
        /**
         * The stored key is "no_feed", not the constant's name, so a literal spelled after the
         * name would miss the value.
         */
        const val EXTRA_REOPEN_WITHOUT_FEED = "no_feed"
    }

    object NewspaperViewParams {
        const val EXTRA_PAGE_NUMBER = "page_number"
        const val EXTRA_PARAM_PASSWORD = "issue_password"
        const val EXTRA_PARAM_ISSUE_ID = "issue_id"
        const val EXTRA_PARAM_FOLDER = "issue_folder"
        const val EXTRA_PARAM_MID = "issue_mid"
        const val EXTRA_PARAM_ARTICLE_ID = "article_id"
        const val EXTRA_PARAM_KEY_FILE_PATH = "key_codes_file_path"
        const val EXTRA_PARAM_CAMPAIGN_ID = "campaign_id"
        const val MY_LIBRARY = "my_library_text"
    }

    object ArticleViewParams {
        /**
         * Unlike the other keys this one carries a package-style prefix, which keeps it apart from
         * short keys such as "articleId" or "article_id" in the same extras.
         */
        const val EXTRA_ARTICLE_ID_NAME = "com.evsanor.pressreader.android.ArticleId"
    }

    object PublicationCategoryParams {
        const val KEY_CATEGORY_TYPE = "category_type"
    }

    object PublicationsListParams {
        const val KEY_FILTER = "filter"
        const val KEY_SHOW_POPUP_ON_MISSING_CONTENT = "show_popup_on_missing_content"
    }

    object PublicationDetailsParams {
        const val KEY_ISSUE_DATE = "issue_date"
        const val KEY_ISSUE_CID = "issue_cid"
    }

    object BooksListParams {
        /**
         * Same string as PublicationsListParams.KEY_FILTER and LocalStoreParams.EXTRA_FILTER, so a
         * value put under any of the three is read back through the others.
         */
        const val KEY_FILTER = "filter"
        const val KEY_SHOW_POPUP_ON_MISSING_CONTENT = "show_popup_on_missing_content"
    }

    object BookDetailsParams {
        const val KEY_BOOK_ID = "book_id"
    }

    object BookReaderParams {
        const val KEY_BOOK = "book"
        const val KEY_IS_SAMPLE = "is_sample"
        const val KEY_OPEN_DETAILS = "open_details"
        /**
         * An integer request code, not an extras key; it has to stay distinct from other request
         * codes delivered to the same result handler, or results from different screens cannot be
         * told apart.
         */
        const val REQUEST_CODE = 10001
    }

    object OnboardingParams {
        /**
         * The key under which one of the four DESTINATION_SCREEN_* strings below is stored; each
         * of those values is equal to its own constant name.
         */
        const val DESTINATION_SCREEN_KEY = "DESTINATION_SCREEN_KEY"
        const val DESTINATION_SCREEN_BACK = "DESTINATION_SCREEN_BACK"
        const val DESTINATION_SCREEN_HOME = "DESTINATION_SCREEN_HOME"
        const val DESTINATION_SCREEN_LOCAL_STORE = "DESTINATION_SCREEN_LOCAL_STORE"
        const val DESTINATION_SCREEN_SIGN_UP = "DESTINATION_SCREEN_SIGN_UP"

        /**
         * Same pattern as the destination key: the value stored under "MODE_KEY" is one of the
         * four MODE_* strings that follow.
         */
        const val MODE_KEY = "MODE_KEY"
        const val MODE_FULL = "MODE_FULL"
        const val MODE_ADD_INTERESTS = "MODE_ADD_INTERESTS"
        const val MODE_EDIT_PUBLICATIONS = "MODE_EDIT_PUBLICATIONS"
        const val MODE_EDIT_INTERESTS = "MODE_EDIT_INTERESTS"

        const val RESULT_HAS_CHANGES = "RESULT_HAS_CHANGES"
    }

    object OnboardingIntroParams {
        /**
         * Uses the same "MODE_KEY" string as OnboardingParams.MODE_KEY, so one bundle cannot carry
         * an onboarding mode and an intro mode at once; the values here are only MODE_UPGRADE and
         * MODE_INTRO.
         */
        const val MODE_KEY = "MODE_KEY"
        const val MODE_UPGRADE = "MODE_UPGRADE"
        const val MODE_INTRO = "MODE_INTRO"
    }

    object PermissionParams {
        const val PERMISSION_RESULT_KEY = "permissions"
    }

    @Suppress("ClassNaming")
    object NewOrderParams {
        const val EXTRA_CID = "new_order_cid"
        const val EXTRA_DATE = "new_order_date"
        /**
         * Only cid and date carry the "new_order_" prefix; "title" here is the same string as
         * MyLibraryParams.EXTRA_TITLE.
         */
        const val EXTRA_TITLE = "title"
        const val EXTRA_SERVICE_NAME = "service_name"
        const val EXTRA_FORCE_DOWNLOAD = "forceDownload"
        const val EXTRA_EDITION_MODE = "edition_mode"
        const val EXTRA_FAVORITES = "favorites"
        const val EXTRA_SUBSCRIBE_BUTTON_ENABLED = "subscribe_button_enabled"
    }

    object MyLibraryParams {
        /**
         * Stored as "issue_id", the same key as NewspaperViewParams.EXTRA_PARAM_ISSUE_ID.
         */
        const val EXTRA_OPEN_ISSUE = "issue_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CID = "cid"
        const val EXTRA_DATE = "date"
    }

    object RadioParams {
        const val EXTRA_ISSUE_TITLE = "issue_title"
        /**
         * "issue_cid" and, below, "issue_date" match PublicationDetailsParams keys, and
         * "issue_cid" also matches LocalStoreParams.EXTRA_ISSUE_CID.
         */
        const val EXTRA_ISSUE_CID = "issue_cid"
        const val EXTRA_ISSUE_SERVICE = "issue_service_name"
        const val EXTRA_ISSUE_PAGE = "issue_page"
        const val EXTRA_ISSUE_DATE = "issue_date"
        const val EXTRA_ISSUE_BACK_PAGEVIEW = "issue_back_pageview"
        const val EXTRA_SHARED_OBJECT_KEY = "shared_object_key"
        const val EXTRA_ISSUE_ARTICLE = "issue_article_id"
        const val EXTRA_ISSUE_ARTICLE_LANGUAGE = "issue_article_language"
    }

    object RegistrationParams {
        const val EXTRA_NAVIGATE_TRIAL_SUBSCRIPTION = "promo_subscription"
        const val EXTRA_AUTHORIZED_ON_OTHER_HOST = "authorized_on_other_host"
        const val EXTRA_NAVIGATE_TRIAL_DIALOG = "navigate_to_trial_dialog"
        const val EXTRA_APPLY_DISCOUNT_PROMOCODE = "apply_discount_promocode"
        const val EXTRA_RETURN_TO_PAYMENT = "return_to_payment"
        const val EXTRA_PREFERRED_SERVICE = "preferred_service"

        const val REGISTRATION_RESULT_KEY = "registration"
        const val REGISTRATION_RESULT = "registration_result"
    }

    object AuthorizationParams {
        const val EXTRA_PROVIDER = "provider"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_RECOVERY_PASSWORD = "recovery_password"
        const val EXTRA_SKIP_REGISTRATION_CONFIRMATION = "skip_registration_confirmation"
        const val EXTRA_AUTH_KEY = "auth_key"
        const val EXTRA_BACK_COMMAND = "back_command"
        /**
         * Upper-case "SERVER_URL", unlike its lower-case neighbours; Bundle lookups are
         * case-sensitive, so the exact constant must be used.
         */
        const val EXTRA_SERVER_URL = "SERVER_URL"
        const val EXTRA_USERNAME = "username"
        const val EXTRA_IS_NEW_USER = "is_new_user"
        const val EXTRA_OPEN_BOOKMARKS = "open_bookmarks"
        const val EXTRA_IS_SIGN_UP = "is_user_signing_up"
        const val EXTRA_SHOW_SKIP_BUTTON = "show_skip_button"
        const val EXTRA_IS_SKIPPING_TO_EMAIL_LOGIN = "is_skipping_to_email_login"
        const val EXTRA_SHOW_ONBOARDING_TEXT = "show_onboarding_text"
    }

    object LocalStoreParams {
        const val EXTRA_FILTER = "filter"
        const val EXTRA_REGION = "region"
        const val EXTRA_LANGUAGE_ISO_CODE = "language_iso_code"
        const val EXTRA_CATEGORY = "category"
        /**
         * Stored as "countrycode" rather than "country".
         */
        const val EXTRA_COUNTRY = "countrycode"
        const val EXTRA_PUBLICATION_TYPE = "publication_type"
        const val EXTRA_SEARCH_TEXT = "search_text"
        const val EXTRA_REPORT_LIST_INDEX = "list_index"
        const val EXTRA_FILTER_SEQUENCE = "sequence"
        const val EXTRA_ISSUE_CID = "issue_cid"
        @Deprecated("We can open it directly.")
        const val EXTRA_DOCUMENT_ID = "document_id"
    }

    object TrialAccessParams {
        const val CONFIG_COMPLIMENTARY_EXPIRED = "IS_FREE_TRIAL_EXPIRED"
        const val CONFIG_DAYS_LEFT = "DAYS_LEFT_ON_FREE_TRIAL"
    }

    object PremiumConfirmationParams {
        /**
         * The value stored under "PremiumConfirmationFragmentType" is one of the integers below,
         * for example 2 for a single-issue purchase and 1 for an issue subscription, so the three
         * must stay distinct from each other.
         */
        const val TYPE_KEY = "PremiumConfirmationFragmentType"
        const val TYPE_SUBSCRIPTION = 0
        const val TYPE_ISSUE_SUBSCRIPTION = 1
        const val TYPE_SINGLE_ISSUE = 2

        const val ISSUE_SCHEDULE_KEY = "ISSUE_SCHEDULE_KEY"
        const val INCLUDE_SUPPLEMENTS = "INCLUDE_SUPPLEMENTS"
        const val NEWSPAPER_INFO = "NEWSPAPER_INFO"
        const val SKIP_DOWNLOAD = "SKIP_DOWNLOAD"
        const val SHOW_CANCELATION_WARNING = "SHOW_CANCELATION_WARNING"
    }

    object PremiumLandingParams {
        const val EXTRA_NEWSPAPER_INFO = "newspaper_info"
        const val EXTRA_IS_LONG = "is_long"
        const val EXTRA_PROCESS_AFTER_SIGN_IN = "process_after_sign_in"
        const val EXTRA_PRODUCT_ID = "product_id"
    }

    object PaymentOptionsParams {
        const val EXTRA_CIDS = "cids"
        const val EXTRA_SHOW_SINGLE_ISSUE_AS_LATEST = "show_single_issue_as_latest"
        const val EXTRA_NOT_ALLOW_BUYING_SINGLE_ISSUE = "not_allow_buying_single_issue"
    }

    object HotspotMapParams {
        /**
         * The four coordinate keys describe a rectangle by its south-west and north-east corners,
         * each given as a latitude and longitude, stored as southWestLat, southWestLng,
         * northEastLat and northEastLng.
         */
        const val PARAM_SEARCH = "search"
        const val PARAM_SOUTH_WEST_LAT = "southWestLat"
        const val PARAM_SOUTH_WEST_LGN = "southWestLng"
        const val PARAM_NORTH_EASY_LAT = "northEastLat"
        const val PARAM_NORTH_EAST_LNG = "northEastLng"
    }

    object HotspotWelcomeParams {
        const val PARAM_WELCOME_MESSAGE_TITLE = "WELCOME_MESSAGE_TITLE"
        const val PARAM_WELCOME_MESSAGE_BODY = "WELCOME_MESSAGE_BODY"
        const val PARAM_REMAINING_TIME = "REMAINING_TIME"
    }

    object CollectionParams {
        /**
         * Keys here are bare ("CID"), while CollectionsParams prefixes its own
         * ("COLLECTIONS_CID"), so both sets can sit in one bundle without overwriting each other.
         */
        const val CID = "CID"
        const val COLLECTION_PROFILE_ID = "COLLECTION_PROFILE_ID"
        const val COLLECTION = "COLLECTION"

        /**
         * Result keys such as this one, PermissionParams.PERMISSION_RESULT_KEY and
         * ChannelsParams.CHANNELS_RESULT_KEY are lower-case words, unlike the upper-case argument
         * keys beside them.
         */
        const val COLLECTION_RESULT_KEY = "collections"
    }

    object CollectionsParams {
        const val COLLECTIONS_CID = "COLLECTIONS_CID"
        const val COLLECTIONS_PROFILE_ID = "COLLECTIONS_PROFILE_ID"
        const val SELECTED_COLLECTION = "SELECTED_COLLECTION"
        const val SELECTED_COLLECTION_PROFILE_ID = "SELECTED_COLLECTION_PROFILE_ID"
        const val COLLECTIONS = "COLLECTIONS"
    }

    object ChannelsParams {
        const val SELECTED_CID = "SELECTED_CID"
        const val CHANNELS_RESULT_KEY = "channels"
        const val CHANNEL_CIDS = "CHANNEL_CIDS"
    }

    object SettingsParams {
        const val EXTRA_DEBUG_ENABLED = "debug_enabled"
        const val EXTRA_OPEN_SECTION = "open_section"
        const val TRANSLATION_OPEN = "translation_open"
        /**
         * "hideToolbar" is shared with CustomerServiceParams and DeviceManagementParams, but
         * AccountDetailsParams.KEY_HIDE_TOOLBAR is "hide_toolbar", so a flag set under one
         * spelling is not seen under the other.
         */
        const val HIDE_TOOLBAR = "hideToolbar"
    }

    object SearchParams {
        const val EXTRA_OPENED_FROM_DOWNLOADED = "opened_from_downloaded"
        const val EXTRA_INITIAL_QUERY = "initial_query"
    }

    object CustomerServiceParams {
        const val HIDE_TOOLBAR = "hideToolbar"
    }

    object DeviceManagementParams {
        const val HIDE_TOOLBAR = "hideToolbar"
    }

    object AccountDetailsParams {
        const val KEY_NEED_SHOW_AVATAR = "need_show_avatar"
        const val KEY_HIDE_TOOLBAR = "hide_toolbar"
        const val ACCOUNT_UPDATE_KEY = "account_update_key"
        const val ACCOUNT_UPDATE_VALUE = "account_update_value"

        /**
         * "service_id" equals AccountsParams.EXTRA_SERVICE_ID, so the two constants name the same
         * entry.
         */
        const val KEY_SERVICE_ID = "service_id"
    }

    object GiftCampaignParams {
        const val EXTRA_CAMPAIGN_ID = "campaignId"
        /**
         * "cid" is the same key as MyLibraryParams.EXTRA_CID.
         */
        const val EXTRA_CAMPAIGN_CID = "cid"
    }

    object EditPersonalInfoParams {
        const val EXTRA_USER_INFO = "user_info"
    }

    object PaymentConfirmationParams {
        /**
         * The stored strings keep an "extra_" prefix, unlike most keys in this class.
         */
        const val EXTRA_SERVICE = "extra_service"
        const val EXTRA_CREATED_SERVICE = "extra_created_service"
    }

    object AccountsParams {
        const val EXTRA_SERVICE_ID = "service_id"
    }
}
