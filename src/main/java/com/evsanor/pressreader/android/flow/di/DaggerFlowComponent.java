/*
 * Builds the dependency graph for the flow screens from one CoreDependencies object and uses it to
 * fill injectable fields of several fragments. Builder checks that CoreDependencies was set.
 * FlowComponentImpl then wraps each needed CoreDependencies method in a Provider and feeds those
 * into per-ViewModel factories. It collects the factories into a map keyed by ViewModel class and
 * hands that map to a single cached ViewModelFactory. Each inject method writes that shared
 * factory, and for some fragments extra services read straight from CoreDependencies, into the
 * fragment.
 */
package com.evsanor.pressreader.android.flow.di;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.flow.BookmarksFragment;
import com.evsanor.pressreader.android.flow.BookmarksFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.CategoryFragment;
import com.evsanor.pressreader.android.flow.CategoryFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.NewsfeedFragment;
import com.evsanor.pressreader.android.flow.NewsfeedFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment;
import com.evsanor.pressreader.android.flow.articles.ArticleFragment;
import com.evsanor.pressreader.android.flow.articles.ArticleFragmentViewModel;
import com.evsanor.pressreader.android.flow.articles.ArticleFragmentViewModel_Factory;
import com.evsanor.pressreader.android.flow.articles.ArticleFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.articles.ArticleSimilarFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.base.FlowRouterViewModel;
import com.evsanor.pressreader.android.flow.base.FlowRouterViewModel_Factory;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel;
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel_Factory;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment_MembersInjector;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel;
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;
import com.evsanor.pressreader.android.reading.nativeflow.viewmodel.CategoryViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.viewmodel.CategoryViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The constructor is private, so a component is only obtained through builder().build().
 */
public final class DaggerFlowComponent {
  private DaggerFlowComponent() {
  }

  /**
   * Returns a new Builder on each call, so builders are never shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required dependency; calling build before coreDependencies throws
   * IllegalStateException from checkBuilderRequirement.
   */
  public static final class Builder {
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException; a second call replaces the earlier value,
     * and the method returns this for chaining.
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Each call makes a new FlowComponentImpl, so two builds share no providers and no
     * ViewModelFactory.
     */
    public FlowComponent build() {
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new FlowComponentImpl(coreDependencies);
    }
  }

  /**
   * Holds the wired providers; all of them are assigned in initialize, which the constructor
   * calls, so no provider field is null once construction returns.
   */
  private static final class FlowComponentImpl implements FlowComponent {
    /**
     * Kept for the ArticleFragment and BookmarksFragment injections, which read services from it
     * directly instead of through the provider fields.
     */
    private final CoreDependencies coreDependencies;

    private final FlowComponentImpl flowComponentImpl = this;

    /**
     * Each provider field is assigned once in initialize; the view model providers capture the
     * core providers as constructor arguments, so the assignment order there matters.
     */
    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<AdvertisementFramework> provideAdvertisementFrameworkProvider;

    private Provider<ArticlePreviewLayoutManager> provideUiArticlePreviewLayoutManagerProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<AutoTranslationRepository> provideAutoTranslationRepositoryProvider;

    private Provider<FlowRouterViewModel> flowRouterViewModelProvider;

    private Provider<ArticlesViewModel> articlesViewModelProvider;

    private Provider<HomeFeedViewModel> homeFeedViewModelProvider;

    private Provider<ArticleFragmentViewModel> articleFragmentViewModelProvider;

    /**
     * Raw-typed provider of a map from ViewModel class to a Provider of that ViewModel; it is the
     * only input given to ViewModelFactory.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Wrapped in DoubleCheck, so the first get builds one ViewModelFactory and every later get,
     * from any fragment this component injects, returns that same instance.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private FlowComponentImpl(CoreDependencies coreDependencies) {
      this.coreDependencies = coreDependencies;

      initialize(coreDependencies);
    }

    @SuppressWarnings("unchecked")
    private Provider mapOfClassOfAndProviderOfViewModel() {
      return MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(6)
          .put(FlowRouterViewModel.class, ((Provider) flowRouterViewModelProvider))
          .put(ArticlesViewModel.class, ((Provider) articlesViewModelProvider))
          .put(HomeFeedViewModel.class, ((Provider) homeFeedViewModelProvider))
          .put(ArticleFragmentViewModel.class, ((Provider) articleFragmentViewModelProvider))
          .put(DataProviderViewModel.class, ((Provider) DataProviderViewModel_Factory.create()))
          .put(CategoryViewModel.class, ((Provider) CategoryViewModel_Factory.create()))
          .build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreDependencies coreDependencies) {
      // Order matters here because each factory call receives the provider references as they
      // stand at that moment. Every core provider that a view model needs is therefore assigned on
      // an earlier line. The analytics and app configuration providers are shared, each feeding
      // three of the four view model factories.
      this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependencies);
      this.provideAdvertisementFrameworkProvider = new ProvideAdvertisementFrameworkProvider(coreDependencies);
      // For example, ArticlesViewModel_Factory takes the analytics and advertisement providers
      // assigned in the two steps just before it; swapping these lines would pass null references.
      this.articlesViewModelProvider = ArticlesViewModel_Factory.create(provideAnalyticsServiceProvider, provideAdvertisementFrameworkProvider);
      this.provideUiArticlePreviewLayoutManagerProvider = new ProvideUiArticlePreviewLayoutManagerProvider(coreDependencies);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependencies);
      this.flowRouterViewModelProvider = FlowRouterViewModel_Factory.create(provideUiArticlePreviewLayoutManagerProvider, provideAppConfigurationProvider);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependencies);
      this.homeFeedViewModelProvider = HomeFeedViewModel_Factory.create(provideAppConfigurationProvider, provideUserSettingsProvider, provideAnalyticsServiceProvider);
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependencies);
      this.provideAutoTranslationRepositoryProvider = new ProvideAutoTranslationRepositoryProvider(coreDependencies);
      this.articleFragmentViewModelProvider = ArticleFragmentViewModel_Factory.create(provideAppConfigurationProvider, provideServiceManagerProvider, provideAnalyticsServiceProvider, provideAdvertisementFrameworkProvider, provideAutoTranslationRepositoryProvider);
      // Built only after all four view model providers exist, since the map stores their
      // references at this point.
      this.mapOfClassOfAndProviderOfViewModelProvider = mapOfClassOfAndProviderOfViewModel();
      // Runs last, because ViewModelFactory_Factory needs the finished map provider.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Each public inject delegates to a private helper that sets the fragment's fields; the helper
     * returns the instance, but the return value is dropped here.
     */
    @Override
    public void inject(ArticleCategoryFragment articleCategoryFragment) {
      injectArticleCategoryFragment(articleCategoryFragment);
    }

    @Override
    public void inject(ArticleSimilarFragment articleSimilarFragment) {
      injectArticleSimilarFragment(articleSimilarFragment);
    }

    @Override
    public void inject(NewsfeedFragment newsfeedFragment) {
      injectNewsfeedFragment(newsfeedFragment);
    }

    @Override
    public void inject(FlowRouterFragment flowRouterFragment) {
      injectFlowRouterFragment(flowRouterFragment);
    }

    @Override
    public void inject(ArticleFragment articleFragment) {
      injectArticleFragment(articleFragment);
    }

    @Override
    public void inject(HomeFeedFragment homeFeedFragment) {
      injectHomeFeedFragment(homeFeedFragment);
    }

    @Override
    public void inject(BookmarksFragment bookmarksFragment) {
      injectBookmarksFragment(bookmarksFragment);
    }

    @Override
    public void inject(DataProviderFragment dataProviderFragment) {
      injectDataProviderFragment(dataProviderFragment);
    }

    @Override
    public void inject(CategoryFragment categoryFragment) {
      injectCategoryFragment(categoryFragment);
    }

    /**
     * This helper and the ArticleSimilarFragment helper both go through
     * FlowRouterFragment_MembersInjector, so only the view model factory field declared for
     * FlowRouterFragment is set on them.
     */
    private ArticleCategoryFragment injectArticleCategoryFragment(ArticleCategoryFragment instance) {
      FlowRouterFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ArticleSimilarFragment injectArticleSimilarFragment(ArticleSimilarFragment instance) {
      FlowRouterFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private NewsfeedFragment injectNewsfeedFragment(NewsfeedFragment instance) {
      NewsfeedFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private FlowRouterFragment injectFlowRouterFragment(FlowRouterFragment instance) {
      FlowRouterFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Besides the shared ViewModelFactory, reads three services directly from CoreDependencies on
     * every injection, with no caching in this component. If any of those calls returns null,
     * checkNotNullFromComponent throws NullPointerException. The fragment is then left partly
     * injected, because the earlier fields were already set.
     */
    private ArticleFragment injectArticleFragment(ArticleFragment instance) {
      ArticleFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      ArticleFragment_MembersInjector.injectAdvertisementFramework(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
      ArticleFragment_MembersInjector.injectAdsRepository(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdsRepository()));
      ArticleFragment_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
      return instance;
    }

    private HomeFeedFragment injectHomeFeedFragment(HomeFeedFragment instance) {
      HomeFeedFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Gets no ViewModelFactory at all; its only injected field is UserSettings, fetched from
     * CoreDependencies at injection time.
     */
    private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
      BookmarksFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    private DataProviderFragment injectDataProviderFragment(DataProviderFragment instance) {
      DataProviderFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
      CategoryFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts one CoreDependencies method to a Provider, and get calls through each time without
     * storing the result. Whether callers see one instance or many therefore depends on
     * CoreDependencies. A null return throws NullPointerException. The six classes below follow
     * the same pattern for their own services.
     */
    private static final class ProvideAnalyticsServiceProvider implements Provider<AnalyticsService> {
      private final CoreDependencies coreDependencies;

      ProvideAnalyticsServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AnalyticsService get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService());
      }
    }

    private static final class ProvideAdvertisementFrameworkProvider implements Provider<AdvertisementFramework> {
      private final CoreDependencies coreDependencies;

      ProvideAdvertisementFrameworkProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AdvertisementFramework get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework());
      }
    }

    /**
     * In this component only FlowRouterViewModel_Factory takes this provider.
     */
    private static final class ProvideUiArticlePreviewLayoutManagerProvider implements Provider<ArticlePreviewLayoutManager> {
      private final CoreDependencies coreDependencies;

      ProvideUiArticlePreviewLayoutManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ArticlePreviewLayoutManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideUiArticlePreviewLayoutManager());
      }
    }

    private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {
      private final CoreDependencies coreDependencies;

      ProvideAppConfigurationProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AppConfiguration get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration());
      }
    }

    private static final class ProvideUserSettingsProvider implements Provider<UserSettings> {
      private final CoreDependencies coreDependencies;

      ProvideUserSettingsProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public UserSettings get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings());
      }
    }

    /**
     * ServiceManager is consumed here only by the ArticleFragmentViewModel factory.
     */
    private static final class ProvideServiceManagerProvider implements Provider<ServiceManager> {
      private final CoreDependencies coreDependencies;

      ProvideServiceManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ServiceManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager());
      }
    }

    /**
     * Used only by ArticleFragmentViewModel_Factory in this component.
     */
    private static final class ProvideAutoTranslationRepositoryProvider implements Provider<AutoTranslationRepository> {
      private final CoreDependencies coreDependencies;

      ProvideAutoTranslationRepositoryProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AutoTranslationRepository get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAutoTranslationRepository());
      }
    }
  }
}
