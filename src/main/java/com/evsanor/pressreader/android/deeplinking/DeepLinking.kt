/*
 * Turns an incoming Android Uri into a DeepLinkItem that names a screen or action, and applies
 * configuration changes along the way. Links with the https scheme are first rewritten by path
 * patterns into a command form: a path naming the command plus the original query. Some of those
 * rewrites need a catalog service lookup, which is why the whole flow is an RxJava Single. The
 * command form is then matched against the base commands, then the extra commands outside SDK
 * mode, then the OEM commands in smart edition mode, and the first non-null match wins. Settings
 * carried in the query are applied to every link, matched or not, and hotspot links also have
 * their access token applied before the result is emitted.
 */
package com.evsanor.pressreader.android.deeplinking

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.Type.Companion.toStringId
import android.net.Uri
import android.text.TextUtils
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import timber.log.Timber

/**
 * Holds no state of its own besides the injected collaborators, but each parse reads and may write
 * the shared AppConfiguration, so results depend on its current mode flags.
 */
class DeepLinking @Inject constructor(
    private val appConfiguration: AppConfiguration,
    private val myLibraryCatalog: MyLibraryCatalog,
    private val resourcesManager: ResourcesManager,
    private val serviceManager: ServiceManager,
    private val applyRadianAccessUseCase: ApplyRadianAccessUseCase
) {

    /**
     * Emits an empty wrapper for a null Uri. Otherwise it emits a wrapper around the parsed item,
     * whose value is null when no command matched. Parsing runs inside map after any https rewrite
     * finishes, so library lookups and configuration writes happen at subscription time, not when
     * this method is called.
     */
    fun parseDeepLinkCommand(deepCommandUri: Uri?): Single<NDWrapper<DeepLinkItem>> {

        if (deepCommandUri == null) {
            return Single.just(NDWrapper())
        }

        // Query parameters may carry credentials or tokens, so they are not logged
        Timber.tag(TAG).d("deepCommandUri: ${deepCommandUri.buildUpon().clearQuery().build()}")

        // Only the https scheme is rewritten. Custom-scheme links already carry the command in
        // their path or host and pass through unchanged.
        val uri = if (HTTPS_SCHEME == deepCommandUri.scheme) {
            convertHttpsLink(deepCommandUri)
        } else {
            Single.just(deepCommandUri)
        }

        return uri.map { NDWrapper(parseDeepLink(it)) }
            .flatMap {
                val deeplink = it.value
                if (deeplink != null && deeplink is DeepLinkItem.HotSpot) {
                    // For a hotspot link the use case must complete before the same wrapper is
                    // emitted, and an error from it fails the whole Single. The https lookups
                    // differ: they fall back to a partial Uri instead.
                    applyRadianAccessUseCase.invoke(deeplink.radiantAccessToken).toSingleDefault(it)
                } else {
                    Single.just(it)
                }
            }
            .observeOn(Schedulers.io())
    }

    /**
     * Resolves any pr_link redirect, then tries the three command groups in fixed priority, and
     * applies query settings last whatever the outcome.
     */
    private fun parseDeepLink(
        uri: Uri
    ): DeepLinkItem? {
        val resolvedUri = resolveUri(uri)

        // Both mode flags are read once before parsing, so the shared command, which sets SDK
        // mode, does not change which groups are tried for the same link.
        val sdkMode = appConfiguration.appMode.isSdkMode
        val smartEditionMode = appConfiguration.appMode.isSmartEdition

        var deepLinkCommand = parseBaseDeepLinks(
            resolvedUri
        )

        if (deepLinkCommand == null && !sdkMode) {
            deepLinkCommand = parseExtraDeepLinks(resolvedUri)
        }

        // Also reached when the extra group matched shared mode, since that handler returns null
        // after changing configuration.
        if (deepLinkCommand == null && smartEditionMode) {
            deepLinkCommand = parseOemDeepLinks(resolvedUri)
        }

        applySettingsChanges(resolvedUri)

        return deepLinkCommand
    }

    /**
     * Removes the google_index marker and every slash anywhere in the path. So /google_index/order
     * and /order both give order, and /books/42 gives books42. A null or empty path is returned as
     * is.
     */
    fun resolvePath(uri: Uri): String? {
        var path = uri.path
        if (!path.isNullOrEmpty()) {
            path = path.replace(COMMAND_GOOGLE_INDEX_PREFIX, "")
            path = path.replace("/", "")
        }
        return path
    }

    /**
     * A non-empty pr_link value replaces the whole Uri and drops the outer query. An absolute
     * value containing :// is parsed directly, while a relative one such as order?cid=x is joined
     * to the outer scheme and host.
     */
    private fun resolveUri(
        uriParam: Uri
    ): Uri {
        var uri = uriParam
        if (!TextUtils.isEmpty(uri.getQueryParameter("pr_link"))) {
            val resolvedLink = uri.getQueryParameter("pr_link")
            uri = if (resolvedLink?.contains("://") == true) {
                Uri.parse(resolvedLink)
            } else {
                Uri.parse(uri.scheme + "://" + uri.host + "/" + resolvedLink)
            }
        }
        return uri
    }

    /**
     * Runs for every link after parsing. A language value is forwarded even when empty, and
     * exit_button only when non-empty. wakelock turns forcing on only for the exact lowercase
     * value on, and nothing here turns a setting back off.
     */
    private fun applySettingsChanges(
        uri: Uri
    ) {
        uri.getQueryParameter("language")?.also { appConfiguration.forceLocale(it) }

        uri.getQueryParameter("exit_button")?.also { if (!TextUtils.isEmpty(it)) appConfiguration.sdkSettings.exitButtonText = it }

        if (ON == uri.getQueryParameter("wakelock")) {
            appConfiguration.sdkSettings.forceWakeLock = true
        }
    }

    private fun parseBaseDeepLinks(
        uri: Uri
    ): DeepLinkItem? {
        val command = resolvePath(uri).orEmpty()
        return when  {
            // Branch order decides conflicts. A jwt or token value makes any link a hotspot login
            // whatever its path, and jwt is preferred when both are present.
            !TextUtils.isEmpty(uri.getQueryParameter("jwt")) -> DeepLinkItem.HotSpot(uri.getQueryParameter("jwt")!!)
            !TextUtils.isEmpty(uri.getQueryParameter("token")) -> DeepLinkItem.HotSpot(uri.getQueryParameter("token")!!)
            COMMAND_DOWNLOAD.equals(command, true) -> downloadIntent(uri)
            // open without an article_id is treated as an order, so the later open branch only
            // sees links that carry one.
            COMMAND_ORDER.equals(command, true) || (COMMAND_OPEN.equals(command, true) && TextUtils.isEmpty(uri.getQueryParameter(ARG_ARTICLE_ID))) -> orderIntent(uri)
            COMMAND_PUBLICATIONS.equals(command, true) -> catalogIntent(uri)
            // A prefix test, because resolvePath joins the segments, as in books42. All
            // comparisons here ignore case.
            command.startsWith(COMMAND_BOOKS, true) -> booksIntent(uri)
            COMMAND_SEARCH.equals(command, true) -> searchIntent(uri)
            COMMAND_FIND_HOTSPOT.equals(command, true) || COMMAND_FIND_HOTSPOT_RAW.equals(command, true) -> DeepLinkItem.FindHotspot
            COMMAND_OPEN.equals(command, true) -> DeepLinkItem.Newsfeed(articleId = uri.getQueryParameter(ARG_ARTICLE_ID))
            else -> null
        }
    }

    /**
     * Only the Kyoskoymas build reads this group, and it matches on the host rather than the path.
     * So a link whose host is purchase opens the order flow.
     */
    private fun parseOemDeepLinks(uri: Uri): DeepLinkItem? {
        return if (appConfiguration.appBuild.isKyoskoymas && uri.host == "purchase") {
            orderIntentKym(uri)
        } else {
            null
        }
    }

    /**
     * command is null here when the Uri has no path; every equals then returns false and the
     * result is null. news_feed is the only command compared with case sensitivity.
     */
    private fun parseExtraDeepLinks(uri: Uri): DeepLinkItem? {
        val command = resolvePath(uri)
        return when {
            // With the hotspot map flag off, hotspot_map matches no later branch and yields null.
            COMMAND_HOTSPOT_MAP.equals(command, true) && appConfiguration.navigationOptions.isHotSpotMapEnabled -> hotspotIntent(uri)
            COMMAND_CHANNEL.equals(command, true) -> channelIntent(uri)
            COMMAND_SIGN_IN.equals(command, true) -> authenticationIntent(uri)
            // Changes configuration and yields no item.
            COMMAND_SHARED_MODE.equals(command, true) -> enableSharedMode()
            COMMAND_ISSUE_GIFT.equals(command, true) -> issueGiftIntent(uri)
            COMMAND_NEWSFEED == command -> newsfeedIntent(uri)
            COMMAND_OPEN_WEB_PAGE.equals(command, true) -> DeepLinkItem.WebPage(uri.getQueryParameter(ARG_COMMAND_URL))
            COMMAND_CAMPAIGN.equals(command, true) -> DeepLinkItem.CampaignLanding(uri.getQueryParameter(ARG_COMMAND_CAMPAIGN_ID))
            COMMAND_TRIAL_WELCOME.equals(command, true) || COMMAND_TRIAL_START.equals(command, true) -> {
                // Passes the command as written in the link, so its letter case is kept.
                DeepLinkItem.StartTrial(command)
            }
            // An iap-purchase link with a missing or empty product-id matches nothing.
            COMMAND_IAP_PURCHASE.equals(command, true) && uri.getQueryParameter(ARG_PRODUCT_ID).isNotNullNorEmpty() -> DeepLinkItem.IapPurchase(uri.getQueryParameter(ARG_PRODUCT_ID))
            else -> null
        }
    }

    /**
     * Copies the five filter values from the query. For each filter present it records a key, in
     * the order the names appear in the link: ?type=x&country=y gives publication_type, then
     * countrycode. A filter given twice yields one key and its first value, since the parameter
     * names are distinct.
     */
    private fun catalogIntent(
        uri: Uri
    ): DeepLinkItem.PublicationsCatalog {
        val catalogParamsKey = ArrayList<String>()
        var region: String? = null
        var country: String? = null
        var type: String? = null
        var language: String? = null
        var category: String? = null
        for (queryName in uri.queryParameterNames) {
            when {
                COMMAND_COUNTRY == queryName -> {
                    country = uri.getQueryParameter(queryName)
                    catalogParamsKey.add("countrycode")
                }
                COMMAND_REGION == queryName -> {
                    region = uri.getQueryParameter(queryName)
                    catalogParamsKey.add("region")
                }
                COMMAND_LANGUAGE == queryName -> {
                    language = uri.getQueryParameter(queryName)
                    catalogParamsKey.add("language_iso_code")
                }
                COMMAND_TYPE == queryName -> {
                    type = uri.getQueryParameter(queryName)
                    catalogParamsKey.add("publication_type")
                }
                COMMAND_CATEGORY == queryName -> {
                    category = uri.getQueryParameter(queryName)
                    catalogParamsKey.add("category")
                }
            }
        }

        // reloadCatalog counts only for the exact value 1; a value such as true leaves it false.
        return DeepLinkItem.PublicationsCatalog(
            country,
            region,
            type,
            language,
            category,
            (ONE == uri.getQueryParameter(ARG_RELOAD_CATALOG)),
            catalogParamsKey
        )
    }

    /**
     * A document-id parameter, even an empty one, takes precedence over cid and date. A matching
     * library item opens the reader by its id; otherwise the document is opened through the
     * publications flow.
     */
    private fun orderIntent(
        uri: Uri
    ): DeepLinkItem {
        val documentId = uri.getQueryParameter(ARG_DOCUMENT_ID)
        // Reader case
        if (documentId != null) {
            // The lookup key is doc_id_ followed by the raw id.
            val item = myLibraryCatalog.findItem("doc_id_" + documentId)
            return if (item != null) {
                DeepLinkItem.Reader(item.id!!)
            } else {
                DeepLinkItem.PublicationsWithDocument(documentId)
            }
        }

        //Regular case
        val cid = uri.getQueryParameter(ARG_CID) ?: uri.getQueryParameter(ARG_SP_CID)
        // cid falls back to spcontentid. A missing date becomes empty, which baseOrderIntent
        // treats as no date.
        val date = uri.getQueryParameter(ARG_DATE) ?: ""
        val forceDownload = uri.getQueryParameter(ARG_FORCE_DOWNLOAD)
        val reloadCatalog = uri.getQueryParameter(ARG_RELOAD_CATALOG)

        return baseOrderIntent(cid, date, forceDownload, reloadCatalog)
    }

    /**
     * Picks the screen from the library state. A semi-ready issue for the cid and date opens the
     * reader, and an issue that exists but is not semi-ready opens My Library. Anything else
     * starts a new order, including an empty cid or a missing or unparsable date.
     */
    private fun baseOrderIntent(cid: String?, date: String, forceDownload: String?, reloadCatalog: String?): DeepLinkItem {
        // The screens it opens read the date as yyyyMMdd (as the parse below), also when the link wrote 2026-12-11.
        val date = date.replace("/", "").replace("-", "")
        // A date that fails to parse is logged and treated as missing, so the link still opens the
        // order flow instead of failing.
        val selectedDate: Date? = if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat("yyyyMMdd", Locale.US).parse(date.replace("/", "").replace("-", ""))
            } catch (ex: Throwable) {
                Timber.e(ex)
                null
            }
        } else {
            null
        }

        // The library is searched only when there is both a cid and a parsed date.
        val item = if (!TextUtils.isEmpty(cid) && selectedDate != null) {
            myLibraryCatalog.findItem(cid, selectedDate)
        } else {
            null
        }

        return when {
            item?.isSemiReady == true -> DeepLinkItem.Reader(item.id!!)
            // The stripped date string is passed on, not the parsed Date, and both flags count
            // only when they are exactly 1.
            item?.isSemiReady == false -> DeepLinkItem.MyLibrary(cid, date, ONE == forceDownload, reloadCatalog == ONE)
            else -> DeepLinkItem.NewOrder(cid, date, ONE == forceDownload, reloadCatalog == ONE)
        }
    }

    /**
     * Same flow as orderIntent without the document case. It uses maincid as the cid fallback and
     * the order parameter as the force-download flag.
     */
    private fun orderIntentKym(
        uri: Uri
    ): DeepLinkItem {
        val cid = uri.getQueryParameter(ARG_CID) ?: uri.getQueryParameter(ARG_CID_56)
        val date = uri.getQueryParameter(ARG_DATE) ?: ""
        val forceDownload = uri.getQueryParameter(ARG_ORDER)
        val reloadCatalog = uri.getQueryParameter(ARG_RELOAD_CATALOG)

        return baseOrderIntent(cid, date, forceDownload, reloadCatalog)
    }

    /**
     * Goes straight to My Library without a library lookup. The date is passed as given, without
     * the separator stripping that baseOrderIntent does.
     */
    private fun downloadIntent(
        uri: Uri
    ): DeepLinkItem {
        val cid = uri.getQueryParameter(ARG_CID)
        val date = uri.getQueryParameter(ARG_DATE)
        val reloadCatalog = uri.getQueryParameter(ARG_RELOAD_CATALOG)

        return DeepLinkItem.MyLibrary(cid, date, reloadCatalog = ONE == reloadCatalog)
    }

    /**
     * The search text and the four map bounds are passed as raw strings. Absent ones are null, and
     * none are checked as numbers here.
     */
    private fun hotspotIntent(
        uri: Uri
    ): DeepLinkItem {
        val filter = uri.getQueryParameter("search")
        val northEastLat = uri.getQueryParameter("northEastLat")
        val northEastLng = uri.getQueryParameter("northEastLng")
        val southWestLat = uri.getQueryParameter("southWestLat")
        val southWestLng = uri.getQueryParameter("southWestLng")

        return DeepLinkItem.HotSpotMap(filter, northEastLat, northEastLng, southWestLat, southWestLng)
    }

    /**
     * The profile is always the fixed Bookmarks value, and only bookmarkId is read from the query;
     * a missing one is passed as null.
     */
    private fun channelIntent(
        uri: Uri
    ): DeepLinkItem {

        val profileId = "Bookmarks"
        val bookmarkId: String? = uri.getQueryParameter(ARG_COMMAND_BOOKMARK_ID)

        // screen is being opened with these params for getting info
        return DeepLinkItem.Newsfeed(profileId, null, bookmarkId)
    }

    /**
     * Yields an authorization item only while the primary account is not signed in; otherwise the
     * link is ignored. Every field may be null, and isNewUser is true only for 1.
     */
    private fun authenticationIntent(
        uri: Uri
    ): DeepLinkItem? {
        return if (!serviceManager.isPrimaryAuthorized) {
            val userName = uri.getQueryParameter("user-name")
            val password = uri.getQueryParameter("password")
            val server = uri.getQueryParameter("server")
            val authKey = uri.getQueryParameter(ARG_AUTH_KEY)
            val newUser = ONE == uri.getQueryParameter(ARG_IS_NEW_USER)
            val provider = uri.getQueryParameter(ARG_SIGN_IN_PROVIDER)
            DeepLinkItem.Authorization(userName, password, server, provider, authKey, newUser)
        } else {
            null
        }
    }

    /**
     * Switches configuration into SDK-style shared mode, with sharing, voting, comments, bookmarks
     * and account adding turned off, then returns null so no screen opens. Once isSdkMode reads
     * true, parseDeepLink skips this whole extra group, shared included.
     */
    private fun enableSharedMode(): DeepLinkItem? {
        appConfiguration.run {
            appMode.isSdkMode = true
            sdkSettings.allowAddAccount = false
            sdkSettings.disableSuggestInstallPressReader = true
            features.isHideSharing = true
            features.isVoteEnabled = false
            features.isCommentsEnabled = false
            features.isBookmarksEnabled = false
        }
        return null
    }

    private fun issueGiftIntent(
        uri: Uri
    ): DeepLinkItem {
        val bookmarkId = uri.getQueryParameter(ARG_COMMAND_BOOKMARK_ID)
        // The campaign id is read from campaignId, not from the id parameter that campaign links
        // use.
        val campaignId = uri.getQueryParameter("campaignId")
        val cid = uri.getQueryParameter(ARG_CID)

        return DeepLinkItem.Gift(cid, bookmarkId, campaignId)
    }

    private fun newsfeedIntent(
        uri: Uri
    ): DeepLinkItem {
        val articleId = uri.getQueryParameter(ARG_COMMAND_ARTICLE_ID)
        // fromWidget is false when absent and when the value is false or 0, ignoring case; any
        // other value counts as true.
        val fromWidget = uri.getBooleanQueryParameter(ARG_COMMAND_FROM_WIDGET, false)
        return DeepLinkItem.Newsfeed(articleId = articleId, fromWidget = fromWidget)
    }

    private fun searchIntent(
        uri: Uri
    ): DeepLinkItem.Search {
        // A missing term becomes an empty search string.
        return DeepLinkItem.Search(uri.getQueryParameter(ARG_COMMAND_TERM).orEmpty())
    }

    /**
     * Builds a Uri with no scheme or host, holding the original query plus a command path chosen
     * by the first path pattern that matches. The order of checks matters because the patterns
     * overlap. Paths that match nothing keep only the query, so only the jwt and token checks can
     * still produce an item.
     */
    private fun convertHttpsLink(deepCommandUri: Uri): Single<Uri> {
        return Single.just(deepCommandUri).flatMap {
            val result = Uri.Builder()
            // Copies one value per distinct name; for a name repeated in the link only its first
            // value is kept.
            for (name in it.queryParameterNames) {
                result.appendQueryParameter(name, it.getQueryParameter(name))
            }

            val path = it.path

            // An exact, case-insensitive match, so /hotspot/map/ with a trailing slash falls
            // through to the pattern checks.
            if (HOTSPOT_MAP_PATH.equals(path, true)) {
                result.path(COMMAND_HOTSPOT_MAP)
                return@flatMap Single.just(result.build())
            }

            if (path != null) {
                // /@name/rest gives profileId name and bookmarkId rest, which may be empty.
                val matcher = Pattern.compile(REGEX_CHANNEL).matcher(path)
                if (matcher.matches()) {
                    result.path(COMMAND_CHANNEL)
                        .appendQueryParameter(ARG_COMMAND_PROFILE_ID, matcher.group(1))
                        .appendQueryParameter(ARG_COMMAND_BOOKMARK_ID, matcher.group(2))

                    return@flatMap Single.just(result.build())
                }

                val catalogMatcher = Pattern.compile(REGEX_CATALOG, Pattern.CASE_INSENSITIVE).matcher(path)
                if (catalogMatcher.matches()) {
                    result.path(COMMAND_PUBLICATIONS)
                    // /catalog alone opens the unfiltered catalog. Any remainder, such as x/y, is
                    // sent to the catalog service as a navigation path to be turned into filters.
                    return@flatMap if (catalogMatcher.group(1).isNullOrEmpty()) {
                        Single.just(result.build())
                    } else {
                        resolveCatalogCategories(catalogMatcher.group(1), result)
                    }
                }

                val matcherIssue = Pattern.compile(REGEX_ISSUE, Pattern.CASE_INSENSITIVE).matcher(path)
                // A path like /xx/name or /xx/name/third, optionally ending in textview, is taken
                // as an issue. /campaign/abc also fits that pattern, so it is excluded here and
                // the campaign check below can see it. Four-segment article paths such as
                // /a/b/12/345 do not fit.
                if (matcherIssue.matches() && !Pattern.compile(REGEX_CAMPAIGN, Pattern.CASE_INSENSITIVE).matcher(path).matches()) {
                    return@flatMap resolveIssue(matcherIssue, result)
                }

                // Only the last number is used, as the articleId: /a/b/12/345 gives articleId 345.
                val matcherArticle = Pattern.compile(REGEX_ARTICLE, Pattern.CASE_INSENSITIVE).matcher(path)
                if (matcherArticle.matches()) {
                    result.path(COMMAND_NEWSFEED)
                    result.appendQueryParameter(ARG_COMMAND_ARTICLE_ID, matcherArticle.group(4))
                    return@flatMap Single.just(result.build())
                }

                val matcherCampaign = Pattern.compile(REGEX_CAMPAIGN, Pattern.CASE_INSENSITIVE).matcher(path)
                // /campaign/abc gives id abc; /campaign alone gives an empty id.
                if (matcherCampaign.matches()) {
                    result.path(COMMAND_CAMPAIGN)
                    result.appendQueryParameter(ARG_COMMAND_CAMPAIGN_ID, matcherCampaign.group(1))
                    return@flatMap Single.just(result.build())
                }
            }

            return@flatMap Single.just(result.build())
        }
    }

    /**
     * Looks up the publication by the first two path segments, using the service from
     * ServiceLocator. A found entry sets the path to open with its CID and no article_id, which
     * parseBaseDeepLinks routes to the order flow. A JSON null result leaves only the copied
     * query.
     */
    private fun resolveIssue(matcher: Matcher, result: Uri.Builder): Single<Uri> {
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        return CatalogService.resolveByCountryAndPublicationName(service, matcher.group(1), matcher.group(2)).map {
            if (!it.isJsonNull) {
                result.path(COMMAND_OPEN)
                result.appendQueryParameter(ARG_CID, it.asJsonObject["CID"].asString)
                // A third segment that is not all digits is not used as a date.
                if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                    result.appendQueryParameter(ARG_DATE, matcher.group(3))
                }
            }

            result.build()
        }.onErrorReturn {
            Timber.e(it)
            result.build()
        }
    }

    /**
     * The builder already carries the publications path, so a failed request or a non-array reply
     * still opens the unfiltered catalog.
     */
    private fun resolveCatalogCategories(urlPath: String, result: Uri.Builder): Single<Uri> {
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        return CatalogService.navigationPath(service, urlPath).map {
            if (it.isJsonArray) {
                // Elements are read in order. Each category element appends one filter parameter,
                // named like the keys catalogIntent reads. The first Publication element returns
                // at once with the order path and its cid.
                for (json in it.asJsonArray) {
                    val jsonObject = json.asJsonObject
                    when {
                        //end of category search
                        "Publication" == jsonObject["itemType"].asString -> {
                            result.path(COMMAND_ORDER)
                            result.appendQueryParameter(ARG_CID, jsonObject.getAsJsonObject("item").get("cid").asString)
                            return@map result.build()
                        }
                        //process categories path
                        else -> {
                            val rootZoneName = jsonObject.getAsJsonObject("root")["name"].asString
                            if (rootZoneName != null) {
                                when (rootZoneName) {
                                    "Countries" -> {
                                        val element = jsonObject.getAsJsonObject("item")["iso"]
                                        // A country entry with a null iso is treated as a region
                                        // and passed by name.
                                        if (element.isJsonNull) {
                                            result.appendQueryParameter(COMMAND_REGION, jsonObject.getAsJsonObject("item")["name"].asString)
                                        } else {
                                            result.appendQueryParameter(COMMAND_COUNTRY, element.asString)
                                        }
                                    }
                                    "Languages" -> result.appendQueryParameter(COMMAND_LANGUAGE, jsonObject.getAsJsonObject("item")["iso"].asString)
                                    "BaseContentCatalog" -> result.appendQueryParameter(COMMAND_CATEGORY, jsonObject.getAsJsonObject("item")["name"].asString)
                                    "PublicationTypes" -> {
                                        // Any publication type other than Newspapers becomes
                                        // Magazines.
                                        val type = if ("Newspapers" == jsonObject.getAsJsonObject("item")["name"].asString) {
                                            "Newspapers"
                                        } else {
                                            "Magazines"
                                        }
                                        result.appendQueryParameter(COMMAND_TYPE, type)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            result.build()
        }.onErrorReturn {
            Timber.e(it)
            result.build()
        }
    }

    /**
     * Segment counts come from the resolved Uri. /books with no query lists books, and /books/abc
     * with no query opens details for abc. Any query parameter, even an unrelated one, switches to
     * a filtered list.
     */
    private fun booksIntent(
        uri: Uri
    ): DeepLinkItem {
        return when {
            uri.pathSegments.size == 1 && uri.queryParameterNames.isEmpty() -> DeepLinkItem.BooksList
            uri.pathSegments.size == 2 && uri.queryParameterNames.isEmpty() -> DeepLinkItem.BookDetails(uri.pathSegments[1])
            else -> {
                // Ids that fail to parse as numbers become null rather than failing the link.
                val authorId = uri.getQueryParameter(ARG_COMMAND_AUTHOR)?.toIntOrNull()
                val rawSection = uri.getQueryParameter(ARG_COMMAND_SECTION)
                // A missing or unknown section falls back to ALL.
                val type = when (rawSection) {
                    "featured" -> NewspaperFilter.BooksFilter.Type.FEATURED
                    "recently-added" -> NewspaperFilter.BooksFilter.Type.JUST_ADDED
                    "recently-released" -> NewspaperFilter.BooksFilter.Type.NEWS_RELEASES
                    else -> NewspaperFilter.BooksFilter.Type.ALL
                }
                val typeName = resourcesManager.getString(type.toStringId())
                val categoryId = uri.getQueryParameter(ARG_COMMAND_CATEGORY)?.toIntOrNull()
                val seriesId = uri.getQueryParameter(ARG_COMMAND_SERIES)?.toIntOrNull()
                // The author value is set only when authorId parsed to a number.
                val author = if (authorId != null) "A01" else null
                val publisherId = uri.getQueryParameter(ARG_COMMAND_PUBLISHER)?.toIntOrNull()

                DeepLinkItem.PublicationsList(
                    newspaperFilter = createBooksFilter(
                        typeName,
                        NewspaperFilter.BooksFilter(type, categoryId, author, authorId, seriesId, publisherId)
                    )
                )
            }
        }
    }

    /**
     * Command names are compared against the path after resolvePath has stripped slashes and
     * google_index.
     */
    companion object {
        private const val TAG = "DeepLinking"

        const val COMMAND_SIGN_IN = "sign-in"
        const val COMMAND_REGISTER_OFFLINE_SERVER = "register-offline-server"
        const val COMMAND_TRIAL_WELCOME = "premiumtrial-details"
        const val COMMAND_TRIAL_START = "premiumtrial-try"
        private const val COMMAND_DOWNLOAD = "download"
        private const val COMMAND_ORDER = "order"
        private const val COMMAND_PUBLICATIONS = "publications"
        private const val COMMAND_HOTSPOT_MAP = "hotspot_map"
        private const val COMMAND_BOOKS = "books"
        private const val COMMAND_CHANNEL = "channel"
        private const val COMMAND_SHARED_MODE = "shared"
        private const val COMMAND_ISSUE_GIFT = "issue_gift"
        private const val COMMAND_NEWSFEED = "news_feed"
        private const val COMMAND_OPEN = "open"
        private const val COMMAND_OPEN_WEB_PAGE = "open-web-page"
        private const val COMMAND_CAMPAIGN = "campaign"
        private const val COMMAND_SEARCH = "search"
        private const val COMMAND_FIND_HOTSPOT = "find-hotspot"
        private const val COMMAND_FIND_HOTSPOT_RAW = "findhotspot"
        private const val COMMAND_IAP_PURCHASE = "iap-purchase"

        /**
         * Removed anywhere in the path, not only at its start.
         */
        private const val COMMAND_GOOGLE_INDEX_PREFIX = "google_index"

        /**
         * These names are read by catalogIntent and also written by resolveCatalogCategories.
         */
        private const val COMMAND_COUNTRY = "country"
        private const val COMMAND_REGION = "region"
        private const val COMMAND_TYPE = "type"
        private const val COMMAND_CATEGORY = "category"
        private const val COMMAND_LANGUAGE = "language"

        private const val ARG_COMMAND_URL = "url"
        private const val ARG_COMMAND_ARTICLE_ID = "articleId"
        private const val ARG_COMMAND_BOOKMARK_ID = "bookmarkId"
        private const val ARG_COMMAND_PROFILE_ID = "profileId"
        private const val ARG_COMMAND_CAMPAIGN_ID = "id"
        private const val ARG_COMMAND_FROM_WIDGET = "fromWidget"
        private const val ARG_COMMAND_AUTHOR = "author"
        private const val ARG_COMMAND_SECTION = "section"
        private const val ARG_COMMAND_PUBLISHER = "publisher"
        private const val ARG_COMMAND_CATEGORY = "category"
        private const val ARG_COMMAND_SERIES = "series"
        private const val ARG_COMMAND_TERM = "term"

        const val ARG_ARTICLE_ID = "article_id"
        private const val ARG_CID = "cid"
        private const val ARG_CID_56 = "maincid"
        private const val ARG_SP_CID = "spcontentid"
        private const val ARG_DATE = "date"
        private const val ARG_FORCE_DOWNLOAD = "forceDownload"
        private const val ARG_ORDER = "order"
        private const val ARG_DOCUMENT_ID = "document-id"
        private const val ARG_AUTH_KEY = "authKey"
        private const val ARG_IS_NEW_USER = "isNewUser"
        const val ARG_SIGN_IN_PROVIDER = "provider"
        private const val ARG_RELOAD_CATALOG = "reloadCatalog"

        private const val ARG_PRODUCT_ID = "product-id"

        private const val HTTPS_SCHEME = "https"

        /**
         * Compared, ignoring case, against the whole https path.
         */
        private const val HOTSPOT_MAP_PATH = "/hotspot/map"

        /**
         * Flag values are compared exactly, so values such as On, true or yes do not count.
         */
        private const val ON = "on"
        private const val ONE = "1"

        /**
         * Each pattern must match the whole path because matches() is used; this one needs an @
         * right after the first slash.
         */
        private const val REGEX_CHANNEL = "/@([^/]+)/?(.*)"
        private const val REGEX_CATALOG = "/catalog/?(.*)"
        /**
         * The third segment may be any text, and the trailing textview is optional, so a
         * two-segment path such as /xx/name also fits.
         */
        private const val REGEX_ISSUE = "/([^/]+)/([^/]+)/?([^/]*)/?(textview)?"
        private const val REGEX_ARTICLE = "/([^/]+)/([^/]+)/(\\d+)/(\\d+)"
        private const val REGEX_CAMPAIGN = "/campaign/?(.*)"
    }
}
