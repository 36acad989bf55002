/*
 * Names the query keys, nested parameter keys and fixed values used to build requests against the
 * v2/search path. Callers take both the keys and the allowed values from here, so every search
 * request spells them the same way.
 */
package com.evsanor.pressreader.android.core.net

// region keys for urls

const val SEARCH_PATH = "v2/search"
// endregion

// region keys for search query

const val SEARCH_QUERY_KEY = "Query"
const val SEARCH_LIMIT_QUERY_KEY = "Limit"
const val SEARCH_SORT_ORDER_QUERY_KEY = "SortOrder"
const val SEARCH_COUNTRY_QUERY_KEY = "Countries"
const val SEARCH_LANGUAGE_QUERY_KEY = "Languages"
const val SEARCH_AUTHOR_QUERY_KEY = "Author"
const val SEARCH_CONTINUATION_TOKEN_QUERY_KEY = "ContinuationToken"
const val SEARCH_DOCUMENT_TYPE_KEY = "DocumentsType"
const val SEARCH_START_DATE_QUERY_KEY = "StartDate"
const val SEARCH_END_DATE_QUERY_KEY = "EndDate"
const val SEARCH_HIDE_SAME_QUERY_KEY = "HideSame"
const val SEARCH_PERIOD_QUERY_KEY = "Period"
const val SEARCH_SHORT_TEXT_LENGTH_KEY = "ShortTextLength"
// endregion

// region search queries keys

const val SEARCH_ADDITIONAL_SEARCH_FIELDS_KEY = "AdditionalFields"
/**
 * Keys in this group are lower camel case, while the query keys above are capitalized, so a key
 * must come from the group that matches where it is used.
 */
const val SEARCH_ARTICLE_SEARCH_FIELDS_KEY = "ArticleSearchFields"
const val SEARCH_AUTHOR_PARAM_KEY = "author"
const val SEARCH_COUNTRY_PARAM_KEY = "countries"
const val SEARCH_LANGUAGE_PARAM_KEY = "languages"
const val SEARCH_DATE_PARAM_KEY = "date"
const val SEARCH_HIDE_SAME_PARAM_KEY = "hideSimilar"
const val SEARCH_START_PARAM_KEY = "start"
const val SEARCH_STOP_PARAM_KEY = "stop"
// endregion

// region values in search query

const val SEARCH_RELEVANCE_TYPE = "Relevance"
/**
 * Values are plain strings. ARTICLE_DOCUMENT_TYPE is the string "1", not a number.
 */
const val SEARCH_DATE_TYPE = "Date"
const val SEARCH_DATE_ALL_TYPE = "AllTime"
const val SEARCH_FIELDS_ALL_TYPE = "All"
const val ARTICLE_DOCUMENT_TYPE = "1"
// endregion
