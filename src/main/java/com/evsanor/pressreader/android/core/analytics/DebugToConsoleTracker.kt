/*
 * Turns every analytics event from three tracker interfaces into one debug log line under the tag
 * "Analytics", so events can be read in the console without sending anything to a backend. Each
 * method builds its line from the event name followed by space-separated fields, or a "key=value"
 * list, taken from its arguments; many arguments are accepted but never read. HotzoneController is
 * the only collaborator, and only the two sponsor PDF methods read it. The class keeps no state of
 * its own between calls, so the methods can be called in any order and any number of times. Output
 * shows only if a Timber tree has been planted.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import javax.inject.Inject
import timber.log.Timber

class DebugToConsoleTracker @Inject constructor(
    private val hotzoneController: HotzoneController
) : AnalyticsTracker, SelfPubAnalyticsTracker, SearchAnalyticsTracker {

    /**
     * Each Timber call below sets this tag just before logging, so every line from this class can
     * be filtered under one tag.
     */
    private val TAG = "Analytics"

    override fun appFirstOpen() {
        Timber.tag(TAG).d("app_opened")
    }

    /**
     * Logs item id, name and category value, then three content fields. A null content, or a null
     * field inside it, prints a placeholder, so the line always has the same number of parts. For
     * example, with no newspaper the line ends with "<NO CONTENT_ID> <NO CONTENT_NAME> <NO
     * CONTENT_CATEGORY>".
     */
    override fun view_item(item: AnalyticsTracker.PurchaseItem, content: Newspaper?) {
        Timber.tag(TAG).d(
            "view_item " +
                    item.itemId +
                    " " +
                    item.itemName +
                    " " +
                    item.itemCategory.value +
                    " " +
                    (content?.cid ?: "<NO CONTENT_ID>") +
                    " " +
                    (content?.slug ?: "<NO CONTENT_NAME>") +
                    " " +
                    (content?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>")
        )
    }

    /**
     * Field order is id, name, category value, price, currency, quantity, total value, then the
     * same three content fields or placeholders as view_item. Price and value go through
     * String.format("%.2f") without an explicit locale, so the device locale picks the decimal
     * separator: 4.5 may print as "4.50" or "4,50".
     */
    override fun add_to_cart(item: AnalyticsTracker.PurchaseItem, content: Newspaper?) {
        Timber.tag(TAG).d(
            "add_to_cart " +
                    item.itemId +
                    " " +
                    item.itemName +
                    " " +
                    item.itemCategory.value +
                    " " +
                    String.format("%.2f", item.price) +
                    " " +
                    "${item.currency}" +
                    " " +
                    item.quantity +
                    " " +
                    String.format("%.2f", item.value) +
                    " " +
                    (content?.cid ?: "<NO CONTENT_ID>") +
                    " " +
                    (content?.slug ?: "<NO CONTENT_NAME>") +
                    " " +
                    (content?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>")
        )
    }

    /**
     * Logs only the content triple, with the same placeholder rule as view_item when content or
     * one of its fields is null.
     */
    override fun view_item_list(content: Newspaper?) {
        Timber.tag(TAG).d(
            "view_item_list " +
                    (content?.cid ?: "<NO CONTENT_ID>") +
                    " " +
                    (content?.slug ?: "<NO CONTENT_NAME>") +
                    " " +
                    (content?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>")
        )
    }

    /**
     * Rounds the value to two decimals with the device's default locale. For example, 12.5 and
     * "USD" give "ecommerce_purchase 12.50 USD".
     */
    override fun ecommerce_purchase(value: Double, currency: String) {
        Timber.tag(TAG).d("ecommerce_purchase " + String.format("%.2f", value) + " $currency")
    }

    /**
     * This and the next three purchase events take no arguments, so each logs just its name.
     */
    override fun PR_SingleIssuePurchased() {
        Timber.tag(TAG).d("PR_SingleIssuePurchased")
    }

    override fun PR_TrialSubscriptionStarted() {
        Timber.tag(TAG).d("PR_TrialSubscriptionStarted")
    }

    override fun PR_PremiumSubscriptionPurchased() {
        Timber.tag(TAG).d("PR_PremiumSubscriptionPurchased")
    }

    override fun PR_BundleSubscriptionPurchased() {
        Timber.tag(TAG).d("PR_BundleSubscriptionPurchased")
    }

    /**
     * The activity is not read. The hotspot id and industry come from hotzoneController.lastStatus
     * at the moment of the call, not from the arguments.
     */
    override fun PR_SponsorPDF_tap_Carousel(activity: Activity, listPosition: Int, title: String) {
        // A null or empty status id becomes "0", so the line always has a value. A status id of ""
        // logs "hotspotId=0".
        val hotspotId = hotzoneController.lastStatus.id.let {
            if (!it.isNullOrEmpty()) it else "0"
        }
        // The status category gets the same null or empty fallback to "0" as the id, and is logged
        // as "industry".
        val industry = hotzoneController.lastStatus.category.let {
            if (!it.isNullOrEmpty()) it else "0"
        }
        Timber.tag(TAG).d(
            "PR_SponsorPDF_tap_Carousel for $title, listPosition=$listPosition, hotspotId=$hotspotId, industry=$industry "
        )
    }

    /**
     * Same lookup and "0" fallback as the carousel event, but without an activity parameter. Only
     * the log text differs.
     */
    override fun PR_SponsorPDF_tap_WelcomeMessage(listPosition: Int, title: String) {
        val hotspotId = hotzoneController.lastStatus.id.let {
            if (!it.isNullOrEmpty()) it else "0"
        }
        val industry = hotzoneController.lastStatus.category.let {
            if (!it.isNullOrEmpty()) it else "0"
        }
        Timber.tag(TAG).d(
            "PR_SponsorPDF_tap_WelcomeMessage for $title, listPosition=$listPosition, hotspotId=$hotspotId, industry=$industry "
        )
    }

    /**
     * Logs the action string before the article slug, for example "PR_Bookmark_Changed <action>
     * for <slug>".
     */
    override fun bookmarkChanged(article: Article, action: String) {
        Timber.tag(TAG).d("PR_Bookmark_Changed $action for ${article.slug}")
    }

    override fun PR_Translate(from: String, to: String) {
        Timber.tag(TAG).d("PR_Translate $from to $to")
    }

    override fun PR_Interest_Added(interest: String) {
        Timber.tag(TAG).d("PR_Interest_Added $interest")
    }

    override fun PR_Interest_Removed(interest: String) {
        Timber.tag(TAG).d("PR_Interest_Removed $interest")
    }

    override fun PR_Interests_Card() {
        Timber.tag(TAG).d("PR_Interests_Card")
    }

    /**
     * The Boolean prints as "true" or "false" after the permission name.
     */
    override fun PR_Email_Permission(permission: String, isGranted: Boolean) {
        Timber.tag(TAG).d("PR_Email_Permission $permission $isGranted")
    }

    override fun PR_Banner(
        card: AnalyticsTracker.BannerType,
        action: AnalyticsTracker.BannerAction,
        context: AnalyticsTracker.BannerContext
    ) {
        // Banner type, action and context are each logged through their value property, not their
        // enum names.
        Timber.tag(TAG).d("PR_Banner ${card.value} ${action.value} ${context.value}")
    }

    override fun PR_Favorite_Added(newspaper: Newspaper) {
        Timber.tag(TAG).d("PR_Favorite_Added ${newspaper.slug}")
    }

    override fun PR_Favorite_Removed(newspaper: Newspaper) {
        Timber.tag(TAG).d("PR_Favorite_Removed ${newspaper.slug}")
    }

    /**
     * Logs the newspaper slug and the new subscription flag.
     */
    override fun PR_AutoDownload_Switched(newspaper: Newspaper, subscribed: Boolean) {
        Timber.tag(TAG).d("PR_AutoDownload_Switched ${newspaper.slug} $subscribed")
    }

    override fun PR_Listen(newspaper: Newspaper) {
        Timber.tag(TAG).d("screen_PR_Listen ${newspaper.slug}")
    }

    /**
     * Lines starting with "screen_" mark screen views. Here only the article slug is logged, and
     * the activity is not read.
     */
    override fun PR_Comments(context: Activity, article: Article) {
        Timber.tag(TAG).d("screen_PR_Comments ${article.slug}")
    }

    override fun PR_Signup_Form() {
        Timber.tag(TAG).d("event_PR_Signup_Form")
    }

    override fun PR_Signin_Form() {
        Timber.tag(TAG).d("event_PR_Signin_Form")
    }

    /**
     * Only the method is logged. The service argument does not appear in the line.
     */
    override fun login(method: String, service: Service) {
        Timber.tag(TAG).d("event_login method=$method")
    }

    override fun sign_up(method: String) {
        Timber.tag(TAG).d("event_sign_up  method=$method")
    }

    override fun PR_Onboarding_Interests(context: Activity) {
        Timber.tag(TAG).d("screen_PR_Onboarding_Interests")
    }

    /**
     * The shared content is logged through its string form, not a value property as PR_Banner
     * uses.
     */
    override fun PR_Shared(content: AnalyticsTracker.SharedContent, title: String) {
        Timber.tag(TAG).d("PR_Shared $content $title")
    }

    override fun PR_Onboarding_Titles(context: Activity) {
        Timber.tag(TAG).d("screen_PR_Onboarding_Titles")
    }

    override fun PR_Onboarding_Finished() {
        Timber.tag(TAG).d("PR_Onboarding_Finished")
    }

    override fun PR_BillingInfo_Form() {
        Timber.tag(TAG).d("PR_BillingInfo_Form")
    }

    override fun add_payment_info() {
        Timber.tag(TAG).d("add_payment_info")
    }

    /**
     * Adds "fromWidget=true/false" after the slug, so opens from the widget can be told apart from
     * in-app opens.
     */
    override fun PR_Article_Text(context: Activity, article: Article, fromWidget: Boolean) {
        Timber.tag(TAG).d("screen_PR_Article_Text ${article.slug} fromWidget=$fromWidget")
    }

    /**
     * The search context is logged through its string form after "on", for example
     * "screen_PR_Search news on <context>".
     */
    override fun PR_Search(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) {
        Timber.tag(TAG).d("screen_PR_Search $term on $contextName")
    }

    override fun PR_Search_Activated(context: Activity, term: String) {
        Timber.tag(TAG).d("PR_Search_Activated $term")
    }

    /**
     * Type comes before term in the line, which is the reverse of the parameter order a reader
     * might expect from the other search events.
     */
    override fun PR_Search_Dropdown_Clicked(context: Activity, type: String, term: String) {
        Timber.tag(TAG).d("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun PR_Search_Results() {
        Timber.tag(TAG).d("PR_Search_Results")
    }

    /**
     * allTab is logged as "true" or "false". The same flag appears in the book, interest and
     * article click events below.
     */
    override fun PR_Search_Publication_Click(allTab: Boolean) {
        Timber.tag(TAG).d("PR_Search_Publication_Click $allTab")
    }

    override fun PR_Search_Publication_SeeAll_Click() {
        Timber.tag(TAG).d("PR_Search_Publication_SeeAll_Click")
    }

    override fun PR_Search_Publication_Tab_Click() {
        Timber.tag(TAG).d("PR_Search_Publication_Tab_Click")
    }

    /**
     * The book search events below log the fixed strings in their Timber calls. These strings do
     * not always match the method names exactly.
     */
    override fun PR_SearchBookClick(allTab: Boolean) {
        Timber.tag(TAG).d("PR_SearchBookClick $allTab")
    }

    override fun PR_SearchBookSeeAllClick() {
        Timber.tag(TAG).d("PR_Search_BookSeeAllClick")
    }

    override fun PR_SearchBookTabClick() {
        Timber.tag(TAG).d("PR_SearchBookTabClick")
    }

    override fun PR_Search_Interest_Click(allTab: Boolean) {
        Timber.tag(TAG).d("PR_Search_Interest_Click $allTab")
    }

    override fun PR_Search_Interest_SeeAll_Click() {
        Timber.tag(TAG).d("PR_Search_Interest_SeeAll_Click")
    }

    override fun PR_Search_Interest_Tab_Click() {
        Timber.tag(TAG).d("PR_Search_Interest_Tab_Click")
    }

    override fun PR_Search_Article_Click(allTab: Boolean) {
        Timber.tag(TAG).d("PR_Search_Article_Click $allTab")
    }

    override fun PR_Search_Article_SeeAll_Click() {
        Timber.tag(TAG).d("PR_Search_Article_SeeAll_Click")
    }

    override fun PR_Search_Article_Tab_Click() {
        Timber.tag(TAG).d("PR_Search_Article_Tab_Click")
    }

    /**
     * Logs the total article count before the allTab flag, for example "PR_Search_Article_Loaded
     * 25 false".
     */
    override fun PR_Search_Article_Loaded(totalArticleCount: Int, allTab: Boolean) {
        Timber.tag(TAG).d("PR_Search_Article_Loaded $totalArticleCount $allTab")
    }

    override fun PR_Search_History_Term_Click() {
        Timber.tag(TAG).d("PR_Search_History_Term_Click")
    }

    override fun PR_Hotspot_Map(context: Activity) {
        Timber.tag(TAG).d("screen_PR_Hotspot_Map")
    }

    /**
     * Logs the collection's name. The activity is not read.
     */
    override fun PR_Bookmarks(context: Activity, collection: Collection) {
        Timber.tag(TAG).d("screen_PR_Bookmarks ${collection.name}")
    }

    override fun PR_Feed_Flow(context: Activity) {
        Timber.tag(TAG).d("screen_PR_Feed_Flow")
    }

    override fun PR_Catalog(context: Activity, path: String) {
        Timber.tag(TAG).d("screen_PR_Catalog $path")
    }

    override fun PR_Issue_Order(context: Activity, newspaper: Newspaper) {
        Timber.tag(TAG).d("screen_PR_Issue_Order ${newspaper.slug}")
    }

    override fun PR_Accounts() {
        Timber.tag(TAG).d("screen_PR_Accounts")
    }

    /**
     * Both replica and issue flow read the slug from the library item's issue. campaignId is not
     * logged, so a null campaign id makes no difference here.
     */
    override fun PR_Replica(context: Activity, newspaper: MyLibraryItem, campaignId: String?) {
        Timber.tag(TAG).d("screen_PR_Replica ${newspaper.issue.slug}")
    }

    override fun PR_Issue_Flow(context: Activity, newspaper: MyLibraryItem) {
        Timber.tag(TAG).d("screen_PR_Issue_Flow ${newspaper.issue.slug}")
    }

    override fun PR_Downloaded(context: Activity) {
        Timber.tag(TAG).d("screen_PR_Downloaded")
    }

    override fun PR_Settings(section: String) {
        Timber.tag(TAG).d("screen_PR_Settings $section")
    }

    /**
     * The age integer is logged as passed, as "age=<n>".
     */
    override fun PR_Issue_Date_Changed(age: Int) {
        Timber.tag(TAG).d("PR_Issue_Date_Changed age=$age")
    }

    override fun PR_All_Payment_Options() {
        Timber.tag(TAG).d("PR_All_Payment_Options")
    }

    override fun PR_Main_Menu(selection: String) {
        Timber.tag(TAG).d("PR_Main_Menu $selection")
    }

    /**
     * Logged with a colon after the event name, unlike most other lines in this class.
     */
    override fun PR_Payment_Confirmation_Displayed(type: AnalyticsTracker.PaymentConfirmationType) {
        Timber.tag(TAG).d("PR_Payment_Confirmation_Displayed: ${type.value}")
    }

    /**
     * The library item is nullable and never read, so null and non-null calls produce the same
     * line.
     */
    override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
        Timber.tag(TAG).d("trackReplicaPage")
    }

    /**
     * The screen_* views from here on log only a fixed name. Their Activity argument, where
     * present, is unused.
     */
    override fun screen_splash(context: Activity) {
        Timber.tag(TAG).d("screen_splash")
    }

    override fun screen_auth_sign_in(context: Activity) {
        Timber.tag(TAG).d("screen_auth_sign_in")
    }

    override fun screen_auth_sign_up() {
        Timber.tag(TAG).d("screen_auth_sign_up")
    }

    override fun screen_auth_social_sign_up(context: Activity) {
        Timber.tag(TAG).d("screen_auth_social_sign_up")
    }

    override fun screen_welcome(context: Activity) {
        Timber.tag(TAG).d("screen_welcome")
    }

    override fun screen_free_trial(context: Activity) {
        Timber.tag(TAG).d("screen_free_trial")
    }

    override fun screen_expired_free_trial(context: Activity) {
        Timber.tag(TAG).d("screen_expired_free_trial")
    }

    override fun screen_home_latest_issues(context: Activity) {
        Timber.tag(TAG).d("screen_home_latest_issues")
    }

    override fun screen_home_latest_news(context: Activity) {
        Timber.tag(TAG).d("screen_home_latest_news")
    }

    /**
     * Logs a "screen_" name, although the method name does not start with one.
     */
    override fun PR_MySubscriptions(activity: Activity) {
        Timber.tag(TAG).d("screen_PR_MySubscriptions")
    }

    override fun screen_explore_publication_details(context: Activity) {
        Timber.tag(TAG).d("screen_explore_publication_details")
    }

    override fun screen_explore_online_stories(context: Activity) {
        Timber.tag(TAG).d("screen_explore_online_stories")
    }

    override fun screen_explore_supplement_screen(context: Activity) {
        Timber.tag(TAG).d("screen_explore_supplement_screen")
    }

    override fun screen_explore_editions_screen(context: Activity) {
        Timber.tag(TAG).d("screen_explore_editions_screen")
    }

    override fun screen_user_subscriptions(context: Activity) {
        Timber.tag(TAG).d("screen_user_subscriptions")
    }

    /**
     * This overload also takes the previous article. Both overloads log only the navigation type
     * and direction, so their lines look the same.
     */
    override fun storiesNavigation(navigationType: String, direction: String, article: Article, previousArticle: Article?, isReplicaView: Boolean) {
        Timber.tag(TAG).d("storiesNavigation $navigationType $direction")
    }

    /**
     * Same output as the overload above. The article and replica flag are not included.
     */
    override fun storiesNavigation(navigationType: String, direction: String, article: Article, isReplicaView: Boolean) {
        Timber.tag(TAG).d("storiesNavigation $navigationType $direction")
    }

    /**
     * The media type is logged through its string form, followed by the action.
     */
    override fun richMediaTracking(type: MediaContent.MediaContentType, action: String) {
        Timber.tag(TAG).d("richMediaTracking $type $action")
    }

    /**
     * The threshold events carry no data. Each logs only its own name.
     */
    override fun PR_Threshold_10articlesFeed() {
        Timber.tag(TAG).d("PR_Threshold_10articlesFeed")
    }

    override fun PR_Threshold_30articlesFeed() {
        Timber.tag(TAG).d("PR_Threshold_30articlesFeed")
    }

    override fun PR_Threshold_10issuesopen() {
        Timber.tag(TAG).d("PR_Threshold_10issuesopen")
    }

    override fun PR_UI_SubscribeToReadButton(copy: String) {
        Timber.tag(TAG).d("PR_UI_SubscribeToReadButton $copy")
    }

    /**
     * The translation events from here on log only their names. Languages, issue details, flags,
     * flow types and actions are all left out of the line.
     */
    override fun PR_Translated_Issue(issueCid: String, issueDate: String, to: String, from: String) {
        Timber.tag(TAG).d("PR_Translated_Issue")
    }

    override fun PR_Auto_Translated_On(on: Boolean) {
        Timber.tag(TAG).d("PR_Auto_Translated_On")
    }

    override fun PR_Auto_Translation_Pair(isAdded: Boolean, to: String, from: String, flowType: AnalyticsTracker.AutoTranslationPairFlowType) {
        Timber.tag(TAG).d("PR_Auto_Translation_Pair")
    }

    override fun PR_Auto_Translation_Pair_Remove(to: String, from: String, flowType: AnalyticsTracker.AutoTranslationPairFlowType) {
        Timber.tag(TAG).d("PR_Auto_Translation_Pair_Remove")
    }

    override fun PR_Auto_Translation_Pair_PopUp(action: AnalyticsTracker.AutoTranslationPairPopUpAction) {
        Timber.tag(TAG).d("PR_Auto_Translation_Pair_PopUp")
    }

    override fun PR_SourceAndFeed() {
        Timber.tag(TAG).d("PR_SourceAndFeed")
    }

    /**
     * The result flag is not logged, so a success and a failure produce the same line.
     */
    override fun PR_Account_Delete(result: Boolean) {
        Timber.tag(TAG).d("PR_Account_Delete")
    }

    /**
     * Logs the content id and the content name in that order after the event name.
     */
    override fun PR_Payment_Restore(contentId: String, contentName: String) {
        Timber.tag(TAG).d("PR_Payment_Restore $contentId $contentName")
    }
}
