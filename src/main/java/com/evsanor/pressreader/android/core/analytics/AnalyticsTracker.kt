/*
 * Declares a tracking contract for screens, purchases, search, translation, banners and reading
 * events in which every method has an empty default body, so an implementation overrides only the
 * events it reports and any other call does nothing. Nested enums pair each constant with a label
 * string in value, except SharedContent, which has none. PurchaseItem bundles the fields of one
 * offer passed to view_item and add_to_cart. The only default with behaviour is the four-argument
 * storiesNavigation, which forwards to the five-argument one with no previous article, so
 * overriding the five-argument form catches both.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Because no member is abstract, an implementing object compiles with no overrides at all and
 * silently drops every event.
 */
interface AnalyticsTracker {
    fun PR_Email_Permission(permission: String, isGranted :Boolean) {}
    /**
     * libraryItem is nullable here and in trackReplicaPage, so an override must handle an
     * impression that arrives without a library item.
     */
    fun BE_Replica_Page_Impression(libraryItem: MyLibraryItem?) {}
    fun PR_BillingInfo_Form() {}
    fun PR_Accounts() {}
    fun PR_Onboarding_Finished() {}
    fun PR_Onboarding_Interests(context: Activity) {}
    fun PR_Onboarding_Titles(context: Activity) {}
    fun PR_Main_Menu(selection: String) {}
    fun PR_MySubscriptions(activity: Activity) {}
    fun PR_All_Payment_Options() {}
    fun PR_Settings(section: String) {}
    fun PR_Signin_Form() {}
    fun PR_Signup_Form() {}
    /**
     * contextName is the nested SearchContext enum, and its value string is the label an
     * implementation can read.
     */
    fun PR_Search(context: Activity, term: String, contextName: SearchContext) {}
    fun PR_Search_Activated(context: Activity, term: String) {}
    fun PR_Search_Dropdown_Clicked(context: Activity, type: String, term: String) {}
    fun PR_Account_Delete(result: Boolean) {}
    fun PR_Issue_Order(context: Activity, newspaper: Newspaper) {}
    fun PR_Favorite_Added(newspaper: Newspaper) {}
    fun PR_Favorite_Removed(newspaper: Newspaper) {}
    fun PR_Issue_Date_Changed(age: Int) {}
    fun PR_Downloaded(context: Activity) {}
    fun PR_DownloadCompleted(item: MyLibraryItem) {}
    fun PR_Issue_Flow(context: Activity, newspaper: MyLibraryItem) {}
    fun PR_Listen(newspaper: Newspaper) {}
    fun PR_Comments(context: Activity, article: Article) {}
    fun PR_Bookmarks(context: Activity, collection: Collection) {}
    fun PR_Article_Text(context: Activity, article: Article, fromWidget: Boolean) {}
    fun PR_Feed_Flow(context: Activity) {}
    fun PR_SourceAndFeed() {}
    fun PR_Hotspot_Map(context: Activity) {}
    fun PR_Payment_Restore(contentId: String, contentName: String) {}
    fun PR_Threshold_10issuesopen() {}
    fun PR_Threshold_10articlesFeed() {}
    fun PR_Threshold_30articlesFeed() {}
    /**
     * campaignId is nullable, so replica opens with and without a campaign arrive through this
     * same method.
     */
    fun PR_Replica(context: Activity, newspaper: MyLibraryItem, campaignId: String?) {}
    fun PR_Catalog(context: Activity, path: String) {}
    fun PR_Translate(from: String, to: String) {}
    fun PR_Translated_Issue(issueCid: String, issueDate: String, to: String, from: String) {}
    fun PR_Banner(card: BannerType, action: BannerAction, context: BannerContext) {}
    fun PR_Payment_Confirmation_Displayed(type: PaymentConfirmationType) {}
    fun PR_Auto_Translation_Pair_PopUp(action: AutoTranslationPairPopUpAction) {}
    /**
     * Additions and removals may both pass through this method via isAdded, while
     * PR_Auto_Translation_Pair_Remove is a separate method; an implementation overriding only one
     * of them misses calls made through the other.
     */
    fun PR_Auto_Translation_Pair(
        isAdded: Boolean,
        to: String,
        from: String,
        flowType: AutoTranslationPairFlowType
    ) {}
    fun PR_Auto_Translation_Pair_Remove(
        to: String,
        from: String,
        flowType: AutoTranslationPairFlowType
    ) {}
    fun PR_Auto_Translated_On(on: Boolean) {}
    fun PR_Interests_Card() {}
    fun PR_Interest_Added(interest: String) {}
    fun PR_Interest_Removed(interest: String) {}
    fun PR_AutoDownload_Switched(newspaper: Newspaper, subscribed: Boolean) {}
    /**
     * This overload and the next are independent empty defaults, so overriding one leaves calls to
     * the other doing nothing.
     */
    fun richMediaTracking(
        type: MediaContent.MediaContentType,
        action: String
    ) {
    }

    /**
     * issueDate, issueSlug and pageNumber are all passed as strings, so any formatting is up to
     * the caller.
     */
    fun richMediaTracking(
        contentType: MediaContent.MediaContentType,
        action: String,
        issueDate: String,
        issueSlug: String,
        pageNumber: String
    ) {
    }

    /**
     * Receives previousArticle as null whenever the caller used the four-argument overload below.
     */
    fun storiesNavigation(navigationType: String, direction: String, article: Article, previousArticle: Article?, isReplicaView: Boolean) {

    }

    fun storiesNavigation(navigationType: String, direction: String, article: Article, isReplicaView: Boolean) {

        // Forwards with previousArticle set to null, so an override of the five-argument method
        // sees both kinds of call; overriding this overload instead would leave direct
        // five-argument calls unreported.
        storiesNavigation(navigationType, direction, article, null,isReplicaView)
    }

    fun bookmarkChanged(article: Article, action: String) {
    }

    fun PR_PremiumSubscriptionPurchased() {}
    fun PR_TrialSubscriptionStarted() {}
    fun PR_SingleIssuePurchased() {}
    fun PR_BundleSubscriptionPurchased() {}
    fun view_item_list(content: Newspaper?) {}
    fun view_item(
        item: PurchaseItem,
        content: Newspaper?
    ) {}
    fun add_to_cart(
        item: PurchaseItem,
        content: Newspaper?
    ) {}
    fun add_payment_info() {}
    /**
     * The amount and currency arrive as separate values, with no PurchaseItem attached.
     */
    fun ecommerce_purchase(
        value: Double,
        currency: String
    ) {}

    fun trackReplicaPage(libraryItem: MyLibraryItem?) {}
    fun screen_splash(context: Activity) {}
    fun screen_welcome(context: Activity) {}
    fun screen_home_latest_issues(context: Activity) {}
    fun screen_home_latest_news(context: Activity) {}
    fun screen_auth_social_sign_up(context: Activity) {}
    fun screen_auth_sign_in(context: Activity) {}
    fun screen_auth_sign_up() {}
    /**
     * login takes the Service in addition to the method string, while sign_up below takes only the
     * method.
     */
    fun login(method: String, service: Service) {
    }

    fun sign_up(method: String) {
    }

    fun screen_free_trial(context: Activity) {}
    fun PR_UI_SubscribeToReadButton(copy: String) {}

    fun screen_user_subscriptions(context: Activity) {}
    fun screen_expired_free_trial(context: Activity) {}
    fun screen_explore_editions_screen(context: Activity) {}
    fun screen_explore_publication_details(context: Activity) {}
    fun screen_explore_online_stories(context: Activity) {}
    fun screen_explore_supplement_screen(context: Activity) {}
    fun appFirstOpen() {}
    fun PR_Shared(content: SharedContent, title: String) {}

    fun articleClosed() {}
    /**
     * Each value string is the label an implementation can report; the constant names themselves
     * differ from these labels.
     */
    enum class PaymentConfirmationType(val value: String) {
        SingleCopy("Single Copy"),
        BundleSubscription("Bundle"),
        PremiumSubscription("Subscription")
    }

    enum class BannerContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts")
    }

    enum class BannerAction(val value: String) {
        Close("close"),
        Proceed("proceed"),
        Presented("presented")
    }

    enum class BannerType(val value: String) {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books")
    }

    enum class AutoTranslationPairFlowType(val value: String) {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    enum class AutoTranslationPairPopUpAction(val value: String) {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied")
    }

    enum class SearchContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        /**
         * This is an enum entry of SearchContext and not the imported catalog Newspaper class,
         * which the Newspaper parameters in this interface still refer to.
         */
        Newspaper("Issue replica")
    }

    /**
     * Unlike the other enums, this one carries no value string, so an implementation must derive
     * its own label, for example from name.
     */
    enum class SharedContent {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * Equality and hashCode include offerPosition and offerText, which are var, so changing them
     * after the item is put in a hash-based collection changes its hash. price, quantity and value
     * are stored independently, and nothing here checks that value equals price times quantity.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: PurchaseItemCategory,
        val price: Double,
        val currency: String,
        val quantity: Int,
        val value: Double,
        val isPremium: Boolean,
        var offerPosition: Int? = null,
        var offerText: String? = null
    )

    /**
     * Unknown gives callers a category to pass when an offer is neither a subscription nor a
     * single copy.
     */
    enum class PurchaseItemCategory(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown")
    }
}
