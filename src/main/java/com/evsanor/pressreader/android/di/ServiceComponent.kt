/*
 * Defines the application-level Dagger component. It assembles the listed modules into one
 * singleton-scoped graph and also exposes whatever bindings CoreDependencies declares. The inject
 * overloads let objects created outside Dagger, such as views, popups and data providers, receive
 * their @Inject members after construction. ServiceInjection keeps a reference to a built instance
 * of this component.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.banners.TrialBannerController
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.Session
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.core.net.di.NetModule
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.SmartPopupWindow
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CollectionDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.ProfileFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleVotePresenter
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.ArticleCollectionsPresenter
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.PageSetCollectionsPresenter
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ViewModelModule::class,
        ServiceModule::class,
        PaymentFlowModule::class,
        NetModule::class,
        RepositoryModule::class,
        ApiModule::class,
        NavigationControllerModule::class,
        AdvertisementModule::class,
        SharingModule::class,
        ArticleLayoutManagerModule::class,
        BaseCoreModule::class
    ]
)
interface ServiceComponent : CoreDependencies {
    /** Core Injects **/
    fun inject(trialBannerController: TrialBannerController)
    fun inject(serviceReachability: ServiceReachability)
    fun inject(session: Session)
    fun inject(deviceAuthorizationChecker: DeviceAuthorizationChecker)
    /**
     * These take repository types and the ServiceLocator itself, so such objects can be built by
     * hand and then completed from the graph.
     */
    fun inject(repository: PageViewAnalyticsRepository)
    fun inject(repository: SubscriptionRepository)
    fun inject(locator: ServiceLocator)
    /* MyLibrary */
    fun inject(orderHelperBuilder: OrderHelperBuilder)
    /* UI Injects */
    fun inject(articleDetailsView: ArticleDetailsView)
    fun inject(window: SmartPopupWindow)
    fun inject(categoryDataProvider: CategoryDataProvider)
    fun inject(collectionDataProvider: CollectionDataProvider)
    fun inject(homeFeedDataProvider: HomeFeedDataProvider)
    fun inject(profileFeedDataProvider: ProfileFeedDataProvider)
    fun inject(textViewFeedDataProvider: TextViewFeedDataProvider)
    /**
     * The overload is chosen by the static type at the call site, so an AddCommentView reference
     * goes to this method, not the BaseCommentsThreadView one.
     */
    fun inject(commentsThreadView: AddCommentView)
    fun inject(commentsThreadView: BaseCommentsThreadView)
    fun inject(offlineActionsDataProvider: OfflineActionsDataProvider)
    fun inject(articleToolsBlock: ArticleToolsBlock)
    fun inject(articleVotePresenter: ArticleVotePresenter)
    fun inject(presenter: ArticleCollectionsPresenter)
    fun inject(presenter: PageSetCollectionsPresenter)
    fun inject(oAuthAuthorizationDialog: OAuthAuthorizationDialog)
}
