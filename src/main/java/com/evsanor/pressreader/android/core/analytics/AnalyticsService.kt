/*
 * Fans out analytics events to a set of trackers. Every tracker method here forwards the same
 * arguments to each tracker in one list, in list order, and returns nothing of its own. The list
 * is filled once from the injected set, may grow later through register, and every dispatch method
 * reads that same list. Events declared on AnalyticsTracker go to every tracker. Events from the
 * narrower interfaces (self-pub, search, books, car, widget, payment barrier, payment conversion,
 * adget) reach only trackers that implement that interface, chosen by a runtime type filter on
 * each call. Because this class implements all of those interfaces, callers can hold it under any
 * of them.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.AutoTranslationPairFlowType
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.AutoTranslationPairPopUpAction
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.BannerAction
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.BannerContext
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.BannerType
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PaymentConfirmationType
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.SearchContext
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.SharedContent
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope makes the injector hand the same instance to every caller in its component, so
 * trackers added through register see events from all code that sends them.
 */
@Singleton
class AnalyticsService
/**
 * JvmSuppressWildcards keeps the parameter type as Set<AnalyticsTracker> in the JVM signature
 * instead of Set<? extends AnalyticsTracker>, so it matches the set of trackers the injector
 * binds. An empty set is accepted and leaves every event undelivered until register adds a
 * tracker.
 */
@Inject
constructor(registeredTrackers: Set<@JvmSuppressWildcards AnalyticsTracker>) : AnalyticsTracker,
   SelfPubAnalyticsTracker,
   SearchAnalyticsTracker,
   BooksAnalyticsTracker,
   AndroidAutoAnalyticsTracker,
   WidgetAnalyticsTracker,
   PaymentBarrierPopupAnalyticsTracker,
   PaymentConversionAnalyticsTracker,
   AdgetAnalyticsTracker {
   // This is an ordered, mutable copy of the trackers that dispatch walks front to back. Injected
   // trackers come first, in the set's iteration order, followed by any added through register.
   // Because it is a list, it keeps duplicates: a tracker registered twice, or registered after it
   // already arrived in the injected set, receives each event twice.
   private val trackers: MutableList<AnalyticsTracker> = mutableListOf()


   // Copies the injected set once at construction, so later additions go into this list and leave
   // the injected set as it was.
   init {
      trackers.addAll(registeredTrackers)
   }

   // Each forwarding method calls the trackers one after another on the calling thread. If one
   // tracker throws, forEach stops there, trackers later in the list miss the event, and the
   // exception reaches the caller.
   override fun PR_All_Payment_Options() {
      trackers.forEach { it.PR_All_Payment_Options() }
   }

   override fun appFirstOpen() {
      trackers.forEach { it.appFirstOpen() }
   }

   // The nullable content is passed through as given, so each tracker decides what to do when no
   // newspaper is supplied.
   override fun view_item(item: PurchaseItem, content: Newspaper?) {
      trackers.forEach { it.view_item(item, content) }
   }

   override fun view_item_list(content: Newspaper?) {
      trackers.forEach { it.view_item_list(content) }
   }

   override fun add_to_cart(item: PurchaseItem, content: Newspaper?) {
      trackers.forEach { it.add_to_cart(item, content) }
   }

   override fun PR_Translate(from: String, to: String) {
      trackers.forEach { it.PR_Translate(from, to) }
   }

   override fun ecommerce_purchase(value: Double, currency: String) {
      trackers.forEach { it.ecommerce_purchase(value, currency) }
   }

   override fun PR_SingleIssuePurchased() {
      trackers.forEach { it.PR_SingleIssuePurchased() }
   }

   override fun PR_TrialSubscriptionStarted() {
      trackers.forEach { it.PR_TrialSubscriptionStarted() }
   }

   override fun PR_PremiumSubscriptionPurchased() {
      trackers.forEach { it.PR_PremiumSubscriptionPurchased() }
   }

   override fun PR_BundleSubscriptionPurchased() {
      trackers.forEach { it.PR_BundleSubscriptionPurchased() }
   }

   override fun PR_Interest_Added(interest: String) {
      trackers.forEach { it.PR_Interest_Added(interest) }
   }

   override fun PR_Interest_Removed(interest: String) {
      trackers.forEach { it.PR_Interest_Removed(interest) }
   }

   override fun PR_Interests_Card() {
      trackers.forEach { it.PR_Interests_Card() }
   }

   // Banner type, action and context are forwarded together in one call, so every tracker gets all
   // three values for the same banner event.
   override fun PR_Banner(card: BannerType, action: BannerAction, context: BannerContext) {
      trackers.forEach { it.PR_Banner(card, action, context) }
   }

   override fun PR_Favorite_Added(newspaper: Newspaper) {
      trackers.forEach { it.PR_Favorite_Added(newspaper) }
   }

   override fun PR_AutoDownload_Switched(newspaper: Newspaper, subscribed: Boolean) {
      trackers.forEach { it.PR_AutoDownload_Switched(newspaper, subscribed) }
   }

   override fun PR_Shared(content: SharedContent, title: String) {
      trackers.forEach { it.PR_Shared(content, title) }
   }

   override fun PR_Favorite_Removed(newspaper: Newspaper) {
      trackers.forEach { it.PR_Favorite_Removed(newspaper) }
   }

   override fun PR_BillingInfo_Form() {
      trackers.forEach { it.PR_BillingInfo_Form() }
   }

   override fun add_payment_info() {
      trackers.forEach { it.add_payment_info() }
   }

   override fun PR_Issue_Date_Changed(age: Int) {
      trackers.forEach { it.PR_Issue_Date_Changed(age) }
   }

   override fun sign_up(method: String) {
      trackers.forEach { it.sign_up(method) }
   }

   override fun PR_Signup_Form() {
      trackers.forEach { it.PR_Signup_Form() }
   }

   override fun login(method: String, service: Service) {
      trackers.forEach { it.login(method, service) }
   }

   override fun PR_Listen(newspaper: Newspaper) {
      trackers.forEach { it.PR_Listen(newspaper) }
   }

   // Events that take an Activity hand the same Activity reference to every tracker, so trackers
   // needing a screen context get it from the caller rather than from this service.
   override fun PR_Comments(context: Activity, article: Article) {
      trackers.forEach { it.PR_Comments(context, article) }
   }

   override fun PR_Article_Text(context: Activity, article: Article, fromWidget: Boolean) {
      trackers.forEach { it.PR_Article_Text(context, article, fromWidget) }
   }

   override fun PR_Feed_Flow(context: Activity) {
      trackers.forEach { it.PR_Feed_Flow(context) }
   }

   override fun PR_Onboarding_Interests(context: Activity) {
      trackers.forEach { it.PR_Onboarding_Interests(context) }
   }

   override fun PR_Onboarding_Titles(context: Activity) {
      trackers.forEach { it.PR_Onboarding_Titles(context) }
   }

   override fun PR_Onboarding_Finished() {
      trackers.forEach { it.PR_Onboarding_Finished() }
   }

   // The library item and the nullable campaignId are forwarded unchanged to every tracker. No
   // check is made here for a missing campaign.
   override fun PR_Replica(context: Activity, newspaper: MyLibraryItem, campaignId: String?) {
      trackers.forEach { it.PR_Replica(context, newspaper, campaignId) }
   }

   override fun PR_Issue_Flow(context: Activity, newspaper: MyLibraryItem) {
      trackers.forEach { it.PR_Issue_Flow(context, newspaper) }
   }

   override fun PR_Issue_Order(context: Activity, newspaper: Newspaper) {
      trackers.forEach { it.PR_Issue_Order(context, newspaper) }
   }

   override fun PR_Accounts() {
      trackers.forEach { it.PR_Accounts() }
   }

   override fun PR_Catalog(context: Activity, path: String) {
      trackers.forEach { it.PR_Catalog(context, path) }
   }

   override fun PR_Signin_Form() {
      trackers.forEach { it.PR_Signin_Form() }
   }

   override fun PR_Downloaded(context: Activity) {
      trackers.forEach { it.PR_Downloaded(context) }
   }

   override fun PR_Settings(section: String) {
      trackers.forEach { it.PR_Settings(section) }
   }

   override fun PR_Search(context: Activity, term: String, contextName: SearchContext) {
      trackers.forEach { it.PR_Search(context, term, contextName) }
   }

   override fun PR_Search_Activated(context: Activity, term: String) {
      trackers.forEach { it.PR_Search_Activated(context, term) }
   }

   override fun PR_Search_Dropdown_Clicked(context: Activity, type: String, term: String) {
      trackers.forEach { it.PR_Search_Dropdown_Clicked(context, type, term) }
   }

   override fun PR_Hotspot_Map(context: Activity) {
      trackers.forEach { it.PR_Hotspot_Map(context) }
   }

   override fun PR_Bookmarks(context: Activity, collection: Collection) {
      trackers.forEach { it.PR_Bookmarks(context, collection) }
   }

   // The action string is forwarded without validation, so the set of accepted values is decided
   // by the callers and the trackers.
   override fun bookmarkChanged(article: Article, action: String) {
      trackers.forEach { it.bookmarkChanged(article, action) }
   }

   override fun PR_Email_Permission(permission: String, isGranted: Boolean) {
      trackers.forEach { it.PR_Email_Permission(permission, isGranted) }
   }

   override fun PR_Payment_Confirmation_Displayed(type: PaymentConfirmationType) {
      trackers.forEach { it.PR_Payment_Confirmation_Displayed(type) }
   }

   override fun PR_Main_Menu(selection: String) {
      trackers.forEach { it.PR_Main_Menu(selection) }
   }

   override fun trackReplicaPage(libraryItem: MyLibraryItem?) {
      trackers.forEach { it.trackReplicaPage(libraryItem) }
   }

   override fun screen_splash(context: Activity) {
      trackers.forEach { it.screen_splash(context) }
   }

   override fun screen_auth_sign_in(context: Activity) {
      trackers.forEach { it.screen_auth_sign_in(context) }
   }

   override fun screen_auth_sign_up() {
      trackers.forEach { it.screen_auth_sign_up() }
   }

   override fun screen_auth_social_sign_up(context: Activity) {
      trackers.forEach { it.screen_auth_social_sign_up(context) }
   }

   override fun screen_welcome(context: Activity) {
      trackers.forEach { it.screen_welcome(context) }
   }

   override fun screen_free_trial(context: Activity) {
      trackers.forEach { it.screen_free_trial(context) }
   }

   override fun screen_expired_free_trial(context: Activity) {
      trackers.forEach { it.screen_expired_free_trial(context) }
   }

   override fun screen_home_latest_issues(context: Activity) {
      trackers.forEach { it.screen_home_latest_issues(context) }
   }

   override fun screen_home_latest_news(context: Activity) {
      trackers.forEach { it.screen_home_latest_news(context) }
   }

   override fun screen_explore_publication_details(context: Activity) {
      trackers.forEach { it.screen_explore_publication_details(context) }
   }

   override fun screen_explore_online_stories(context: Activity) {
      trackers.forEach { it.screen_explore_online_stories(context) }
   }

   override fun screen_explore_supplement_screen(context: Activity) {
      trackers.forEach { it.screen_explore_supplement_screen(context) }
   }

   override fun screen_explore_editions_screen(context: Activity) {
      trackers.forEach { it.screen_explore_editions_screen(context) }
   }

   override fun screen_user_subscriptions(context: Activity) {
      trackers.forEach { it.screen_user_subscriptions(context) }
   }

   override fun PR_MySubscriptions(activity: Activity) {
      trackers.forEach { it.PR_MySubscriptions(activity) }
   }

   // There are two storiesNavigation overloads, and this one also carries the previously shown
   // article, which may be null. Each overload forwards to the tracker overload with the same
   // parameter list, so trackers can tell which variant the caller used.
   override fun storiesNavigation(
      navigationType: String,
      direction: String,
      article: Article,
      previousArticle: Article?,
      isReplicaView: Boolean
   ) {
      trackers.forEach { it.storiesNavigation(navigationType, direction, article, previousArticle, isReplicaView) }
   }

   override fun storiesNavigation(
      navigationType: String,
      direction: String,
      article: Article,
      isReplicaView: Boolean
   ) {
      trackers.forEach { it.storiesNavigation(navigationType, direction, article, isReplicaView) }
   }

   override fun articleClosed() {
      trackers.forEach { it.articleClosed() }
   }


   // Unlike the surrounding methods, this overload does not iterate the trackers itself. Instead
   // it calls the implementation inherited from an implemented interface, so whether and how the
   // five-argument event reaches the trackers is decided there.
   override fun richMediaTracking(
      contentType: MediaContent.MediaContentType,
      action: String,
      issueDate: String,
      issueSlug: String,
      pageNumber: String
   ) {
      super.richMediaTracking(contentType, action, issueDate, issueSlug, pageNumber)
   }

   // This short form of the rich media event carries only the content type and action, and it is
   // delivered to every tracker.
   override fun richMediaTracking(type: MediaContent.MediaContentType, action: String) {
      trackers.forEach { it.richMediaTracking(type, action) }
   }

   override fun PR_Threshold_10articlesFeed() {
      trackers.forEach { it.PR_Threshold_10articlesFeed() }
   }

   override fun PR_Threshold_30articlesFeed() {
      trackers.forEach { it.PR_Threshold_30articlesFeed() }
   }

   override fun PR_Threshold_10issuesopen() {
      trackers.forEach { it.PR_Threshold_10issuesopen() }
   }

   override fun PR_UI_SubscribeToReadButton(copy: String) {
      trackers.forEach { it.PR_UI_SubscribeToReadButton(copy) }
   }

   // Events from the narrower interfaces are filtered with filterIsInstance, which builds a new
   // list of matching trackers on each call. Trackers that implement only AnalyticsTracker are
   // skipped, and if none match, the call does nothing.
   override fun PR_SponsorPDF_tap_Carousel(activity: Activity, listPosition: Int, title: String) {
      trackers.filterIsInstance<SelfPubAnalyticsTracker>()
         .forEach { it.PR_SponsorPDF_tap_Carousel(activity, listPosition, title) }
   }

   override fun PR_SponsorPDF_tap_WelcomeMessage(listPosition: Int, title: String) {
      trackers.filterIsInstance<SelfPubAnalyticsTracker>()
         .forEach { it.PR_SponsorPDF_tap_WelcomeMessage(listPosition, title) }
   }

   override fun PR_DownloadCompleted(item: MyLibraryItem) {
      trackers.forEach { it.PR_DownloadCompleted(item) }
   }

   override fun BE_Replica_Page_Impression(libraryItem: MyLibraryItem?) {
      trackers.forEach { it.BE_Replica_Page_Impression(libraryItem) }
   }

   // Search result and tab events go only to SearchAnalyticsTracker implementers. By contrast,
   // PR_Search, PR_Search_Activated and PR_Search_Dropdown_Clicked above are sent to every
   // tracker.
   override fun PR_Search_Results() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Results() }
   }

   override fun PR_Search_Publication_Click(allTab: Boolean) {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Publication_Click(allTab) }
   }

   override fun PR_Search_Publication_SeeAll_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Publication_SeeAll_Click() }
   }

   override fun PR_Search_Publication_Tab_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Publication_Tab_Click() }
   }

   override fun PR_SearchBookClick(allTab: Boolean) {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_SearchBookClick(allTab) }
   }

   override fun PR_SearchBookSeeAllClick() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_SearchBookSeeAllClick() }
   }

   override fun PR_SearchBookTabClick() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_SearchBookTabClick() }
   }

   override fun PR_Search_Interest_Click(allTab: Boolean) {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Interest_Click(allTab) }
   }

   override fun PR_Search_Interest_SeeAll_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Interest_SeeAll_Click() }
   }

   override fun PR_Search_Interest_Tab_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Interest_Tab_Click() }
   }

   override fun PR_Search_Article_Click(allTab: Boolean) {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Article_Click(allTab) }
   }

   override fun PR_Search_Article_SeeAll_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Article_SeeAll_Click() }
   }

   override fun PR_Search_Article_Tab_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Article_Tab_Click() }
   }

   // totalArticleCount and allTab are passed unchanged with no range check here, so a zero or
   // negative count reaches the trackers as given.
   override fun PR_Search_Article_Loaded(totalArticleCount: Int, allTab: Boolean) {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_Article_Loaded(totalArticleCount, allTab) }
   }

   override fun PR_Search_History_Term_Click() {
      trackers.filterIsInstance<SearchAnalyticsTracker>()
         .forEach { it.PR_Search_History_Term_Click() }
   }

   // Parameters arrive as to then from, the reverse of PR_Translate, and are forwarded in that
   // same order. Callers must therefore follow each signature's own order, or the two languages
   // end up swapped in the tracked data.
   override fun PR_Translated_Issue(issueCid: String, issueDate: String, to: String, from: String) {
      trackers.forEach { it.PR_Translated_Issue(issueCid, issueDate, to, from) }
   }

   override fun PR_Auto_Translated_On(on: Boolean) {
      trackers.forEach { it.PR_Auto_Translated_On(on) }
   }

   // isAdded and flowType are forwarded together with the language pair, so trackers record adding
   // or not adding a pair as one event.
   override fun PR_Auto_Translation_Pair(isAdded: Boolean, to: String, from: String, flowType: AutoTranslationPairFlowType) {
      trackers.forEach { it.PR_Auto_Translation_Pair(isAdded, to, from, flowType) }
   }

   override fun PR_Auto_Translation_Pair_Remove(to: String, from: String, flowType: AutoTranslationPairFlowType) {
      trackers.forEach { it.PR_Auto_Translation_Pair_Remove(to, from, flowType) }
   }

   override fun PR_Auto_Translation_Pair_PopUp(action: AutoTranslationPairPopUpAction) {
      trackers.forEach { it.PR_Auto_Translation_Pair_PopUp(action) }
   }

   override fun PR_SourceAndFeed() {
      trackers.forEach { it.PR_SourceAndFeed() }
   }

   override fun PR_Account_Delete(result: Boolean) {
      trackers.forEach { it.PR_Account_Delete(result) }
   }

   override fun PR_Payment_Restore(contentId: String, contentName: String) {
      trackers.forEach { it.PR_Payment_Restore(contentId, contentName) }
   }

   // Book events reach only BooksAnalyticsTracker implementers, and the id, author and title are
   // forwarded as given.
   override fun PR_Book_Order(bookId: Int, bookAuthor: String, bookTitle: String) {
      trackers.filterIsInstance<BooksAnalyticsTracker>()
         .forEach { it.PR_Book_Order(bookId, bookAuthor, bookTitle) }
   }

   override fun PR_Book_Read(bookId: Int, bookAuthor: String, bookTitle: String) {
      trackers.filterIsInstance<BooksAnalyticsTracker>()
         .forEach { it.PR_Book_Read(bookId, bookAuthor, bookTitle) }
   }

   override fun PR_BookLimitMessage() {
      trackers.filterIsInstance<BooksAnalyticsTracker>()
         .forEach { it.PR_BookLimitMessage() }
   }

   // Car screen events are limited to AndroidAutoAnalyticsTracker implementers. Trackers without
   // that interface never see them, even if they receive the similar PR_Feed_Flow or PR_Downloaded
   // events above.
   override fun PR_Car_MyLibrary() {
      trackers.filterIsInstance<AndroidAutoAnalyticsTracker>()
         .forEach { it.PR_Car_MyLibrary() }
   }

   override fun PR_Car_Catalog(screenName: String) {
      trackers.filterIsInstance<AndroidAutoAnalyticsTracker>()
         .forEach { it.PR_Car_Catalog(screenName) }
   }

   override fun PR_Car_Downloaded() {
      trackers.filterIsInstance<AndroidAutoAnalyticsTracker>()
         .forEach { it.PR_Car_Downloaded() }
   }

   override fun PR_Car_Feed_Flow() {
      trackers.filterIsInstance<AndroidAutoAnalyticsTracker>()
         .forEach { it.PR_Car_Feed_Flow() }
   }

   // The cid string is forwarded without any lookup or check, so an empty or unknown id reaches
   // the car trackers unchanged.
   override fun PR_Car_Listen(cid: String) {
      trackers.filterIsInstance<AndroidAutoAnalyticsTracker>()
         .forEach { it.PR_Car_Listen(cid) }
   }

   // The widget type and action use the nested types of WidgetAnalyticsTracker, and the event goes
   // only to its implementers.
   override fun PR_Widget(widgetType: WidgetAnalyticsTracker.WidgetType, widgetAction: WidgetAnalyticsTracker.WidgetAction) {
      trackers.filterIsInstance<WidgetAnalyticsTracker>()
         .forEach { it.PR_Widget(widgetType, widgetAction) }
   }

   // campaignId may be null and is forwarded unchanged to AdgetAnalyticsTracker implementers.
   override fun PR_GiftedIssueAdget(campaignId: String?) {
      trackers.filterIsInstance<AdgetAnalyticsTracker>()
         .forEach { it.PR_GiftedIssueAdget(campaignId) }
   }

   // duration is a Long passed through without conversion or range check, alongside the same
   // nullable campaignId as the adget event above.
   override fun PR_GiftedIssueVideoPlayed(duration: Long, campaignId: String?) {
      trackers.filterIsInstance<AdgetAnalyticsTracker>().forEach { it.PR_GiftedIssueVideoPlayed(duration, campaignId) }
   }

   // Appends a tracker after all injected and previously registered ones, and events sent before
   // this call are not replayed to it. The Boolean result is that of MutableList.add, which is
   // true for a list even when the tracker is already present, so it cannot signal a duplicate.
   fun register(tracker: AnalyticsTracker) = trackers.add(tracker)

   // Payment barrier popup events go only to PaymentBarrierPopupAnalyticsTracker implementers. The
   // issue title is the only data passed here, and the other three popup events carry none.
   override fun paymentPopupBarrierShown(issueTitle: String) {
      trackers.filterIsInstance<PaymentBarrierPopupAnalyticsTracker>()
         .forEach { it.paymentPopupBarrierShown(issueTitle) }
   }

   override fun paymentPopupBarrierCanceled() {
      trackers.filterIsInstance<PaymentBarrierPopupAnalyticsTracker>()
         .forEach { it.paymentPopupBarrierCanceled() }
   }

   override fun paymentPopupBarrierPositiveButtonClick() {
      trackers.filterIsInstance<PaymentBarrierPopupAnalyticsTracker>()
         .forEach { it.paymentPopupBarrierPositiveButtonClick() }
   }

   override fun paymentPopupBarrierNegativeButtonClick() {
      trackers.filterIsInstance<PaymentBarrierPopupAnalyticsTracker>()
         .forEach { it.paymentPopupBarrierNegativeButtonClick() }
   }

   // Each conversion step, from landing to confirmed subscription, is a separate call to
   // PaymentConversionAnalyticsTracker implementers. This class keeps no state between the steps,
   // so the order of steps and how they pair up are left to callers and trackers.
   override fun landingOpened() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.landingOpened() }
   }

   override fun registrationSubmitted() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.registrationSubmitted() }
   }

   override fun registrationConfirmed() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.registrationConfirmed() }
   }

   override fun paymentLandingOpened() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.paymentLandingOpened() }
   }

   override fun subscriptionSubmitted() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.subscriptionSubmitted() }
   }

   override fun subscriptionConfirmed() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.subscriptionConfirmed() }
   }

   // errorShown carries no detail, so the trackers learn only that an error appeared somewhere in
   // the conversion flow.
   override fun errorShown() {
      trackers.filterIsInstance<PaymentConversionAnalyticsTracker>()
         .forEach { it.errorShown() }
   }
}
