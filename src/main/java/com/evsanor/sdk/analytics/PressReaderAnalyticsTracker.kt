/*
 * Adapts the core reader's analytics callbacks to simpler hooks that an SDK client can override.
 * The class implements AnalyticsTracker by exposing a single anonymous CoreAnalyticsTracker. When
 * the core calls into it, it either forwards the event to one of this class's open methods or
 * keeps the event itself. Before forwarding, core model objects are turned into analytics values:
 * Newspaper and MyLibraryItem through toAnalyticsNewspaper or toAnalyticsMyLibraryItem, Article
 * through toAnalyticsArticle, and Collection, Service and enum arguments through their name or
 * value. Kept events either call the core interface's default through super or have empty bodies,
 * so they never reach a hook. No state is shared between calls.
 */
package com.evsanor.sdk.analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker as CoreAnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Open so that a client can subclass it and override only the hooks it cares about. Every hook
 * defaults to an empty body, so an unmodified instance records nothing.
 */
open class PressReaderAnalyticsTracker : AnalyticsTracker {
    // Adapts the core tracker callbacks to this class's overridable hooks
    override val tracker: CoreAnalyticsTracker = object : CoreAnalyticsTracker {

        // This four-argument overload defers to the core interface's default implementation and
        // has no hook of its own.
        override fun storiesNavigation(navigationType: String, direction: String, article: Article, isReplicaView: Boolean) {
            super.storiesNavigation(navigationType, direction, article, isReplicaView)
        }

        // The overload that also carries previousArticle has an empty body, so navigation events
        // reported this way are dropped here.
        override fun storiesNavigation(navigationType: String, direction: String, article: Article, previousArticle: Article?, isReplicaView: Boolean) {}

        override fun articleClosed() {
            super.articleClosed()
        }

        // The catalog path is passed through as given, with no conversion.
        override fun PR_Catalog(context: Activity, path: String) {
            this@PressReaderAnalyticsTracker.PR_Catalog(context, path)
        }

        override fun PR_SourceAndFeed() {
            super.PR_SourceAndFeed()
        }

        // The library item is converted before the hook sees it, so subclasses never handle
        // MyLibraryItem directly.
        override fun PR_Issue_Flow(context: Activity, newspaper: MyLibraryItem) {
            this@PressReaderAnalyticsTracker.PR_IssueFlow(context, newspaper.toAnalyticsMyLibraryItem())
        }

        // A catalog Newspaper is converted into the same TrackingIssue type that library items
        // become. One hook type therefore covers both sources.
        override fun PR_Issue_Order(context: Activity, newspaper: Newspaper) {
            this@PressReaderAnalyticsTracker.PR_IssueOrder(context, newspaper.toAnalyticsNewspaper())
        }

        override fun PR_Feed_Flow(context: Activity) {
            this@PressReaderAnalyticsTracker.PR_FeedFlow(context)
        }

        // The fromWidget flag is not forwarded, so the hook cannot tell widget opens from other
        // opens.
        override fun PR_Article_Text(context: Activity, article: Article, fromWidget: Boolean) {
            this@PressReaderAnalyticsTracker.PR_ArticleText(context, article.toAnalyticsArticle())
        }

        // campaignId is discarded, and only the converted library item reaches the hook.
        override fun PR_Replica(context: Activity, newspaper: MyLibraryItem, campaignId: String?) {
            this@PressReaderAnalyticsTracker.PR_Replica(context, newspaper.toAnalyticsMyLibraryItem())
        }

        override fun PR_Downloaded(context: Activity) {
            this@PressReaderAnalyticsTracker.PR_Downloaded(context)
        }

        // Only the collection's name is forwarded. The hook parameter is nullable, so it accepts a
        // null name.
        override fun PR_Bookmarks(context: Activity, collection: Collection) {
            this@PressReaderAnalyticsTracker.PR_Bookmarks(context, collection.name)
        }

        // The SearchContext enum is flattened to its value string, which keeps core types out of
        // the hook signature.
        override fun PR_Search(context: Activity, term: String, contextName: CoreAnalyticsTracker.SearchContext) {
            this@PressReaderAnalyticsTracker.PR_Search(context, term, contextName.value)
        }

        override fun PR_Search_Activated(context: Activity, term: String) {
            this@PressReaderAnalyticsTracker.PR_SearchActivated(context, term)
        }

        override fun PR_Search_Dropdown_Clicked(context: Activity, type: String, term: String) {
            this@PressReaderAnalyticsTracker.PR_SearchDropdownClicked(context, type, term)
        }

        override fun PR_Settings(section: String) {
            this@PressReaderAnalyticsTracker.PR_Settings(section)
        }

        // Account deletion results are dropped, since there is no corresponding hook.
        override fun PR_Account_Delete(result: Boolean) {}

        override fun PR_Accounts() {
            this@PressReaderAnalyticsTracker.PR_Accounts()
        }

        override fun PR_Listen(newspaper: Newspaper) {
            this@PressReaderAnalyticsTracker.PR_Listen(newspaper.toAnalyticsNewspaper())
        }

        override fun PR_Translate(from: String, to: String) {
            this@PressReaderAnalyticsTracker.PR_Translate(from, to)
        }

        // The auto-translate toggle is dropped here.
        override fun PR_Auto_Translated_On(on: Boolean) {}

        override fun PR_Comments(context: Activity, article: Article) {
            this@PressReaderAnalyticsTracker.PR_Comments(context, article.toAnalyticsArticle())
        }

        // The five-argument rich media event is left to the core interface's default
        // implementation.
        override fun richMediaTracking(category: MediaContent.MediaContentType, action: String, title: String, contentCategory: String, url: String) {
            super.richMediaTracking(category, action, title, contentCategory, url)
        }

        override fun PR_Signin_Form() {
            this@PressReaderAnalyticsTracker.PR_SigninForm()
        }

        // The core name login maps to the PR_Login hook, and the Service object is reduced to its
        // name string.
        override fun login(method: String, service: Service) {
            this@PressReaderAnalyticsTracker.PR_Login(method, service.name)
        }

        override fun PR_Signup_Form() {
            this@PressReaderAnalyticsTracker.PR_SignupForm()
        }

        // The core names sign_up and add_payment_info map onto camel-case PR_ hooks with their
        // arguments unchanged.
        override fun sign_up(method: String) {
            this@PressReaderAnalyticsTracker.PR_SignUp(method)
        }

        // Translated-issue and first-open events have empty bodies and reach no hook.
        override fun PR_Translated_Issue(issueCid: String, issueDate: String, to: String, from: String) {}

        override fun appFirstOpen() {}

        override fun PR_BillingInfo_Form() {
            this@PressReaderAnalyticsTracker.PR_BillingInfoForm()
        }

        override fun add_payment_info() {
            this@PressReaderAnalyticsTracker.PR_AddPaymentInfo()
        }

        // age is forwarded unchanged as an Int, with no range checking in this class.
        override fun PR_Issue_Date_Changed(age: Int) {
            this@PressReaderAnalyticsTracker.PR_IssueDateChanged(age)
        }

        override fun PR_Favorite_Added(newspaper: Newspaper) {
            this@PressReaderAnalyticsTracker.PR_FavoriteAdded(newspaper.toAnalyticsNewspaper())
        }

        override fun PR_Favorite_Removed(newspaper: Newspaper) {
            this@PressReaderAnalyticsTracker.PR_FavoriteRemoved(newspaper.toAnalyticsNewspaper())
        }

        // The subscribed flag travels alongside the converted newspaper so the hook can tell
        // enabling from disabling.
        override fun PR_AutoDownload_Switched(newspaper: Newspaper, subscribed: Boolean) {
            this@PressReaderAnalyticsTracker.PR_AutoDownloadSwitched(newspaper.toAnalyticsNewspaper(), subscribed)
        }

        // Bookmark changes are dropped, and only PR_Bookmarks with a collection name is forwarded.
        override fun bookmarkChanged(article: Article, action: String) {}

        // Payment restore defers to the core interface's default and never reaches a hook, so
        // orderId and receipt are not exposed to subclasses.
        override fun PR_Payment_Restore(orderId: String, receipt: String) {
            super.PR_Payment_Restore(orderId, receipt)
        }

        // The SharedContent enum is reduced to its name, together with the title as given.
        override fun PR_Shared(content: CoreAnalyticsTracker.SharedContent, title: String) {
            this@PressReaderAnalyticsTracker.PR_Shared(content.name, title)
        }

        // Unlike the five-argument overload above, this two-argument rich media variant does
        // nothing.
        override fun richMediaTracking(type: MediaContent.MediaContentType, action: String) {}

        // ecommerce_purchase maps to PR_Purchase, with value and currency passed through
        // unchanged.
        override fun ecommerce_purchase(value: Double, currency: String) {
            this@PressReaderAnalyticsTracker.PR_Purchase(value, currency)
        }

        // Subscription, bundle and single-issue purchase events, thresholds, onboarding,
        // interests, banners and email permission all have empty bodies in this block.
        override fun PR_PremiumSubscriptionPurchased() {}

        override fun PR_TrialSubscriptionStarted() {}

        override fun PR_Banner(card: CoreAnalyticsTracker.BannerType, action: CoreAnalyticsTracker.BannerAction, context: CoreAnalyticsTracker.BannerContext) {}

        override fun PR_UI_SubscribeToReadButton(copy: String) {}

        override fun PR_Main_Menu(selection: String) {
            this@PressReaderAnalyticsTracker.PR_MainMenu(selection)
        }

        override fun PR_All_Payment_Options() {
            this@PressReaderAnalyticsTracker.PR_AllPaymentOptions()
        }

        override fun PR_BundleSubscriptionPurchased() {}

        override fun PR_SingleIssuePurchased() {}

        override fun PR_Threshold_10issuesopen() {}

        override fun PR_Threshold_30articlesFeed() {}

        override fun PR_Threshold_10articlesFeed() {}

        override fun PR_Interests_Card() {}

        override fun PR_Onboarding_Titles(context: Activity) {}

        override fun PR_Onboarding_Interests(context: Activity) {}

        override fun PR_Onboarding_Finished() {}

        override fun PR_Interest_Added(interest: String) {}

        override fun PR_Interest_Removed(interest: String) {}

        override fun PR_Email_Permission(permission: String, isGranted: Boolean) {}

        override fun PR_Hotspot_Map(context: Activity) {}

        override fun PR_MySubscriptions(activity: Activity) {}

        // Replica page impressions defer to the core interface's default, while trackReplicaPage
        // just below does nothing.
        override fun BE_Replica_Page_Impression(item: MyLibraryItem?) {
            super.BE_Replica_Page_Impression(item)
        }

        override fun trackReplicaPage(libraryItem: MyLibraryItem?) {}

        // The PurchaseItem is discarded. The safe call means a null Newspaper reaches the hook as
        // null instead of being converted.
        override fun view_item(item: CoreAnalyticsTracker.PurchaseItem, content: Newspaper?) {
            this@PressReaderAnalyticsTracker.PR_PaymentViewItem(content?.toAnalyticsNewspaper())
        }

        // Same null handling as view_item: a missing newspaper arrives at PR_PaymentViewItemList
        // as null.
        override fun view_item_list(content: Newspaper?) {
            this@PressReaderAnalyticsTracker.PR_PaymentViewItemList(content?.toAnalyticsNewspaper())
        }

        override fun add_to_cart(item: CoreAnalyticsTracker.PurchaseItem, content: Newspaper?) {
            this@PressReaderAnalyticsTracker.PR_PaymentAddToCart(content?.toAnalyticsNewspaper())
        }

        // Payment confirmation display has an empty body and reaches no hook.
        override fun PR_Payment_Confirmation_Displayed(type: CoreAnalyticsTracker.PaymentConfirmationType) {}

        // Every screen_ callback in this run is a no-op, so screen views never reach a hook.
        override fun screen_welcome(context: Activity) {}

        override fun screen_home_latest_news(context: Activity) {}

        override fun screen_home_latest_issues(context: Activity) {}

        override fun screen_explore_online_stories(context: Activity) {}

        override fun screen_explore_publication_details(context: Activity) {}

        override fun screen_free_trial(context: Activity) {}

        override fun screen_auth_sign_in(context: Activity) {}

        override fun screen_auth_sign_up() {}

        override fun screen_user_subscriptions(context: Activity) {}

        override fun screen_expired_free_trial(context: Activity) {}

        override fun screen_explore_supplement_screen(context: Activity) {}

        override fun screen_auth_social_sign_up(context: Activity) {}

        override fun screen_splash(context: Activity) {}


        // All auto-translation pair events, including add, remove and pop-up actions, are dropped.
        override fun PR_Auto_Translation_Pair(isAdded: Boolean, to: String, from: String, flowType: CoreAnalyticsTracker.AutoTranslationPairFlowType) {}
        override fun PR_Auto_Translation_Pair_Remove(to: String, from: String, flowType: CoreAnalyticsTracker.AutoTranslationPairFlowType) {}
        override fun PR_Auto_Translation_Pair_PopUp(action: CoreAnalyticsTracker.AutoTranslationPairPopUpAction) {}
    }

    /**
     * Hooks below receive converted values only. Overriding any of them is enough to start
     * receiving that event, and no ordering between hooks is enforced here.
     */
    open fun PR_Catalog(context: Activity, path: String) {}

    open fun PR_IssueFlow(context: Activity, trackingIssue: TrackingIssue) {}

    open fun PR_FeedFlow(context: Activity) {}

    open fun PR_ArticleText(context: Activity, article: TrackingArticle) {}

    open fun PR_Replica(context: Activity, trackingIssue: TrackingIssue) {}

    open fun PR_Downloaded(context: Activity) {}

    /**
     * Nullable because it receives Collection.name directly from the core collection.
     */
    open fun PR_Bookmarks(context: Activity, collection: String?) {}

    open fun PR_Search(context: Activity, term: String, contextName: String) {}

    open fun PR_SearchActivated(context: Activity, term: String) {}

    open fun PR_SearchDropdownClicked(context: Activity, type: String, term: String) {}

    open fun PR_Settings(section: String) {}

    open fun PR_Accounts() {}

    open fun PR_Listen(trackingIssue: TrackingIssue) {}

    open fun PR_Translate(from: String, to: String) {}

    open fun PR_Comments(context: Activity, article: TrackingArticle) {}

    open fun PR_IssueOrder(context: Activity, trackingIssue: TrackingIssue) {}

    open fun PR_SigninForm() {}

    /**
     * service is the name string taken from the core Service argument.
     */
    open fun PR_Login(method: String, service: String) {}

    open fun PR_SignupForm() {}

    open fun PR_SignUp(method: String) {}

    open fun PR_BillingInfoForm() {}

    open fun PR_AddPaymentInfo() {}

    open fun PR_IssueDateChanged(age: Int) {}

    open fun PR_FavoriteAdded(trackingIssue: TrackingIssue) {}

    open fun PR_FavoriteRemoved(trackingIssue: TrackingIssue) {}

    open fun PR_AutoDownloadSwitched(trackingIssue: TrackingIssue, subscribed: Boolean) {}

    open fun PR_Shared(content: String, title: String) {}

    /**
     * Receives the purchase amount and currency exactly as the core passed them to
     * ecommerce_purchase.
     */
    open fun PR_Purchase(value: Double, currency: String) {}

    open fun PR_MainMenu(selection: String) {}

    open fun PR_AllPaymentOptions() {}

    /**
     * These three payment hooks get null whenever the core event carried no newspaper, so
     * overrides must handle a null content.
     */
    open fun PR_PaymentViewItem(content: TrackingIssue?) {}

    open fun PR_PaymentViewItemList(content: TrackingIssue?) {}

    open fun PR_PaymentAddToCart(content: TrackingIssue?) {}
}
