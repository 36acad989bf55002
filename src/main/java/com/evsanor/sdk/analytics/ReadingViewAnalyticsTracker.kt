/*
 * Adapts the core reader's analytics callback interface to a small set of overridable hooks for a
 * host app. The tracker property is a single anonymous implementation of that core interface. Six
 * of its callbacks convert their core model (newspaper, library item or article) into a
 * TrackingIssue or TrackingArticle through the to-analytics extension calls, then call the
 * matching open hook. Every other callback has an empty body. A subclass overrides only the hooks
 * it needs, and because the hooks are open members of the outer instance, the core's calls reach
 * those overrides.
 */
package com.evsanor.sdk.analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker as CoreAnalyticsTracker

open class ReadingViewAnalyticsTracker: AnalyticsTracker {
    /**
     * Built once per tracker instance at construction. The anonymous object keeps a reference to
     * the enclosing instance, which is how the forwarding callbacks below reach the hooks and any
     * subclass overrides of them.
     */
    override val tracker: CoreAnalyticsTracker = object: CoreAnalyticsTracker {
            // Callbacks with an empty body, like this one, accept the event and ignore it, so the
            // core can call them with no effect on the host.
            override fun appFirstOpen() {}

            override fun login(method: String, service: Service) {}

            override fun PR_Accounts() {}

            override fun PR_All_Payment_Options() {}

            override fun PR_Feed_Flow(context: Activity) {}

            override fun PR_Issue_Order(context: Activity, newspaper: Newspaper) {}

            override fun PR_Hotspot_Map(context: Activity) {}

            override fun richMediaTracking(
                type: MediaContent.MediaContentType,
                action: String
            ) {}

            // Takes a catalog Newspaper, while the replica and issue-flow callbacks take a
            // MyLibraryItem. Both convert to TrackingIssue, so the hooks see one shape.
            override fun PR_Listen(newspaper: Newspaper) {
                trackListenView(newspaper.toAnalyticsNewspaper())
            }

            // Only the library item reaches trackOpenIssueForReading. The Activity and campaignId
            // are dropped, so a host cannot tell campaign-driven opens from others.
            override fun PR_Replica(context: Activity, newspaper: MyLibraryItem, campaignId: String?) {
                trackOpenIssueForReading(newspaper.toAnalyticsMyLibraryItem())
            }

            // Text-flow reading of an issue goes to trackIssueTextFlow, and the Activity is not
            // forwarded.
            override fun PR_Issue_Flow(context: Activity, newspaper: MyLibraryItem) {
                trackIssueTextFlow(newspaper.toAnalyticsMyLibraryItem())
            }

            // Arguments are passed by position, so from becomes languageFrom and to becomes
            // languageTo. Swapping them here would invert every reported language pair.
            override fun PR_Translate(from: String, to: String) {
                trackTranslated(from, to)
            }

            // Only PR_Translate reaches trackTranslated. The per-issue translation callback and
            // the auto-translation callbacks below are not forwarded.
            override fun PR_Translated_Issue(
                issueCid: String,
                issueDate: String,
                to: String,
                from: String
            ) {}

            override fun PR_Auto_Translated_On(on: Boolean) {}

            override fun PR_Auto_Translation_Pair(
                isAdded: Boolean,
                to: String,
                from: String,
                flowType: CoreAnalyticsTracker.AutoTranslationPairFlowType
            ) {}

            override fun PR_Auto_Translation_Pair_Remove(
                to: String,
                from: String,
                flowType: CoreAnalyticsTracker.AutoTranslationPairFlowType
            ) {}

            override fun PR_Auto_Translation_Pair_PopUp(
                action: CoreAnalyticsTracker.AutoTranslationPairPopUpAction
            ) {}

            override fun PR_Onboarding_Finished() {}

            override fun PR_Banner(
                card: CoreAnalyticsTracker.BannerType,
                action: CoreAnalyticsTracker.BannerAction,
                context: CoreAnalyticsTracker.BannerContext
            ) {}

            override fun PR_Interests_Card() {}

            override fun PR_Onboarding_Titles(context: Activity) {}

            override fun PR_Favorite_Added(newspaper: Newspaper) {}

            override fun PR_Favorite_Removed(newspaper: Newspaper) {}

            override fun PR_Email_Permission(permission: String, isGranted: Boolean) {}

            override fun PR_AutoDownload_Switched(newspaper: Newspaper, subscribed: Boolean) {}

            override fun PR_Interest_Added(interest: String) {}

            override fun PR_Interest_Removed(interest: String) {}

            override fun PR_Signin_Form() {}

            override fun PR_Signup_Form() {}

            override fun PR_Payment_Confirmation_Displayed(
                type: CoreAnalyticsTracker.PaymentConfirmationType
            ) {}

            override fun PR_BillingInfo_Form() {}

            override fun PR_MySubscriptions(activity: Activity) {}

            override fun PR_Issue_Date_Changed(age: Int) {}

            override fun PR_SingleIssuePurchased() {}

            override fun PR_TrialSubscriptionStarted() {}

            override fun PR_BundleSubscriptionPurchased() {}

            override fun PR_PremiumSubscriptionPurchased() {}

            override fun PR_Account_Delete(result: Boolean) {}

            override fun PR_Main_Menu(selection: String) {}

            override fun PR_Settings(section: String) {}

            override fun PR_Catalog(context: Activity, path: String) {}

            override fun PR_Downloaded(context: Activity) {}

            override fun PR_Onboarding_Interests(context: Activity) {}

            override fun PR_Search(
                context: Activity,
                term: String,
                contextName: CoreAnalyticsTracker.SearchContext
            ) {}

            override fun PR_Search_Activated(context: Activity, term: String) {}

            override fun PR_Shared(content: CoreAnalyticsTracker.SharedContent, title: String) {}

            override fun PR_Threshold_10articlesFeed() {}

            override fun PR_Threshold_10issuesopen() {}

            override fun PR_Threshold_30articlesFeed() {}

            override fun PR_Search_Dropdown_Clicked(
                context: Activity,
                type: String,
                term: String
            ) {}

            override fun PR_UI_SubscribeToReadButton(copy: String) {}

            override fun PR_Bookmarks(context: Activity, collection: Collection) {}

            override fun PR_Comments(context: Activity, article: Article) {}

            override fun add_to_cart(item: CoreAnalyticsTracker.PurchaseItem, content: Newspaper?) {}

            override fun add_payment_info() {}

            override fun ecommerce_purchase(value: Double, currency: String) {}

            override fun view_item(item: CoreAnalyticsTracker.PurchaseItem, content: Newspaper?) {}

            override fun view_item_list(content: Newspaper?) {}

            override fun sign_up(method: String) {}

            // Example: a null libraryItem gives trackIssuePage(null, 0). For a present item, the
            // safe calls pass its converted issue and currentPageNumber, and the elvis operator
            // supplies 0 only when that expression is null. The hook's issue parameter has to be
            // nullable to accept the first case.
            override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
                trackIssuePage(libraryItem?.toAnalyticsMyLibraryItem(), libraryItem?.currentPageNumber ?: 0)
            }

            // The fromWidget flag and the Activity are ignored, so article opens from a widget and
            // from anywhere else reach trackArticleView identically.
            override fun PR_Article_Text(context: Activity, article: Article, fromWidget: Boolean) {
                trackArticleView(article.toAnalyticsArticle())
            }

            // Story navigation and bookmark changes, like the screen callbacks that follow,
            // produce no hook call.
            override fun storiesNavigation(
                navigationType: String,
                direction: String,
                article: Article,
                previousArticle: Article?,
                isReplicaView: Boolean
            ) {}

            override fun bookmarkChanged(article: Article, action: String) {}

            override fun screen_splash(context: Activity) {}

            override fun screen_welcome(context: Activity) {}

            override fun screen_auth_sign_up() {}

            override fun screen_auth_social_sign_up(context: Activity) {}

            override fun screen_auth_sign_in(context: Activity) {}

            override fun screen_home_latest_issues(context: Activity) {}

            override fun screen_home_latest_news(context: Activity) {}

            override fun screen_explore_supplement_screen(context: Activity) {}

            override fun screen_expired_free_trial(context: Activity) {}

            override fun screen_explore_publication_details(context: Activity) {}

            override fun screen_free_trial(context: Activity) {}

            override fun screen_user_subscriptions(context: Activity) {}

            override fun screen_explore_online_stories(context: Activity) {}
        }

    /**
     * Hook for text-flow issue reading, called from PR_Issue_Flow. It is empty by default, so a
     * subclass overrides only what it reports.
     */
    open fun trackIssueTextFlow(issue: TrackingIssue) {}

    /**
     * Receives replica page events from trackReplicaPage. The issue may be null, and pageNumber is
     * 0 whenever libraryItem or its page number expression is null.
     */
    open fun trackIssuePage(issue: TrackingIssue?, pageNumber: Int) {}

    /**
     * Called from PR_Replica with the converted library item.
     */
    open fun trackOpenIssueForReading(issue: TrackingIssue) {}

    /**
     * Called from PR_Listen.
     */
    open fun trackListenView(issue: TrackingIssue) {}

    /**
     * Called from PR_Article_Text with the converted article.
     */
    open fun trackArticleView(article: TrackingArticle) {}

    /**
     * Called from PR_Translate with the language strings unchanged.
     */
    open fun trackTranslated(languageFrom: String, languageTo: String) {}
}
